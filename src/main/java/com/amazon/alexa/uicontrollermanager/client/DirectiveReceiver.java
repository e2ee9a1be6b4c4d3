package com.amazon.alexa.uicontrollermanager.client;

import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective;
import com.amazon.alexa.uicontrollermanager.api.directive.model.ErrorType;

import java.util.Map;

/**
 * Client application of UICM should implement this interface to receive and handle Directive.
 *
 */
public abstract class DirectiveReceiver {

    /**
     * One callback is built for each received directive. onComplete and onCancel forward that
     * directive's ID to DirectiveClient. onError forwards only the error type and message.
     */
    public interface CompletionCallback {
        /**
         * Complete the directive.
         *
         * @param fields any useful information to be sent back with the directive completion
         */
        void onComplete(Map<String, String> fields);

        /** Cancel the directive. */
        void onCancel();

        /**
         * Report error with respect to specific error types for directive failures.
         *
         * @param errorType error type of a failure
         * @param errorMsg error message of a failure
         */
        void onError(ErrorType errorType, String errorMsg);
    }

    /**
     * This function will be invoked when a directive is received.
     *
     * @param directive the directive received from simclient.
     * @param completionCallback a callback function used to discard or complete the directive.
     */
    public abstract void actionOnUiElement(
            ActionOnUiElementDirective directive, CompletionCallback completionCallback);
}
