// Stand-in for the Nexus metrics recorder client (com.amazon.client.metrics.nexus), which is not
// available here: events are logged (tag Stub) and kept in memory, nothing is uploaded.
package com.amazon.client.metrics.nexus;

import android.content.Context;

public final class RecorderConfig {
    private final Context mContext;
    private final String mProducerId;

    private RecorderConfig(Context context, String producerId) {
        mContext = context;
        mProducerId = producerId;
    }

    public static Builder newBuilder(Context context, String producerId) {
        return new Builder(context, producerId);
    }

    public Context getContext() {
        return mContext;
    }

    public String getProducerId() {
        return mProducerId;
    }

    public static final class Builder {
        private final Context mContext;
        private final String mProducerId;

        Builder(Context context, String producerId) {
            mContext = context;
            mProducerId = producerId;
        }

        public RecorderConfig build() {
            return new RecorderConfig(mContext, mProducerId);
        }
    }
}
