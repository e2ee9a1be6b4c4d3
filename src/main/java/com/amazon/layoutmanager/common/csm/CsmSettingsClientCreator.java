package com.amazon.layoutmanager.common.csm;

import amazon.speech.simclient.settings.ISettingsClient;

import android.content.Context;

/** Interface for creating a CSM settings client. */
interface CsmSettingsClientCreator {
    /**
     * @param context context used to create the client.
     * @return the created settings client.
     */
    ISettingsClient execute(Context context);
}
