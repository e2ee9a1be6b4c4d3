// Stand-in for the APL renderer's per-document options (com.amazon.apl.android.APLOptions): the data retriever,
// extension registration, user-event callback and visual-context listener a document is rendered with.
package com.amazon.apl.android;

import com.amazon.apl.android.dependencies.IContentDataRetriever;
import com.amazon.apl.android.dependencies.ISendEventCallbackV2;
import com.amazon.apl.android.dependencies.IVisualContextListener;
import com.amazon.apl.android.extension.IExtensionRegistration;

public final class APLOptions {
    private final IContentDataRetriever mContentDataRetriever;
    private final IExtensionRegistration mExtensionRegistration;
    private final ISendEventCallbackV2 mSendEventCallbackV2;
    private final IVisualContextListener mVisualContextListener;

    private APLOptions(Builder builder) {
        mContentDataRetriever = builder.mContentDataRetriever;
        mExtensionRegistration = builder.mExtensionRegistration;
        mSendEventCallbackV2 = builder.mSendEventCallbackV2;
        mVisualContextListener = builder.mVisualContextListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public IContentDataRetriever getContentDataRetriever() {
        return mContentDataRetriever;
    }

    public IExtensionRegistration getExtensionRegistration() {
        return mExtensionRegistration;
    }

    public ISendEventCallbackV2 getSendEventCallbackV2() {
        return mSendEventCallbackV2;
    }

    public IVisualContextListener getVisualContextListener() {
        return mVisualContextListener;
    }

    public static final class Builder {
        private IContentDataRetriever mContentDataRetriever;
        private IExtensionRegistration mExtensionRegistration;
        private ISendEventCallbackV2 mSendEventCallbackV2;
        private IVisualContextListener mVisualContextListener;

        public Builder contentDataRetriever(IContentDataRetriever retriever) {
            mContentDataRetriever = retriever;
            return this;
        }

        public Builder extensionRegistration(IExtensionRegistration registration) {
            mExtensionRegistration = registration;
            return this;
        }

        public Builder sendEventCallbackV2(ISendEventCallbackV2 callback) {
            mSendEventCallbackV2 = callback;
            return this;
        }

        public Builder visualContextListener(IVisualContextListener listener) {
            mVisualContextListener = listener;
            return this;
        }

        public APLOptions build() {
            return new APLOptions(this);
        }
    }
}
