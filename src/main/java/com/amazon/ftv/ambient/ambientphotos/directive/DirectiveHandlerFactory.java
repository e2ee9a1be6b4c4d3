package com.amazon.ftv.ambient.ambientphotos.directive;

import timber.log.Timber;

/** This factory chooses the appropriate directive handler to respond to the directive.*/
public class DirectiveHandlerFactory {

    /**
     * Returns a fresh handler on every call. Unknown names are logged and give null, and a null
     * name throws NullPointerException from the switch.
     */
    public DirectiveHandler createHandler(String directiveName) {
        switch (directiveName) {
            case "SetActiveProviderId":
                return new AlexaProviderSettingsDirectiveHandler();
            case "SetProviderCollections":
                return new AlexaCollectionSettingsDirectiveHandler();

            default:
                Timber.e("Unsupported directive!");
                return null;
        }
    }
}
