/*
 * Holds the dynamic-art flag and, whenever it is set, reports a screensaver capability to the
 * CapabilityHub reached through AmbientLibrary's component. The capability is rebuilt from the
 * current flag on each set. The hub therefore sees an empty profile list when the flag is off and
 * a list holding DYNAMIC when it is on.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.model.AlexaCapability;
import com.amazon.ftv.ambient.ambientphotos.model.ScreensaverConfigurations;

import java.util.ArrayList;
import java.util.List;

public class DynamicArtFeatureCheck {
    private static final String TAG = "AmbientPhotos-DynamicArtFeatureCheck";
    /**
     * False until setDynamicArtFeatureFlag is first called.
     */
    private boolean isDynamicArtEnabled;

    private static final String ALEXA_SCREENSAVER_VERSION = "1.1";
    private static final String ALEXA_SCREENSAVER_INTERFACE = "Alexa.Screensaver.Photos";

    public DynamicArtFeatureCheck() {
    }

    public boolean getDynamicArtFeatureFlag() {
        return isDynamicArtEnabled;
    }

    private AlexaCapability createScreensaverCapability() {
        List<String> profiles = new ArrayList<>();

        // Example: disabled yields an empty list rather than null, and enabled yields a
        // one-element list.
        if(isDynamicArtEnabled) {
            profiles.add("DYNAMIC");
        }

        ScreensaverConfigurations screensaverConfigurations = new ScreensaverConfigurations(profiles);

        return new AlexaCapability(ALEXA_SCREENSAVER_INTERFACE, ALEXA_SCREENSAVER_VERSION, screensaverConfigurations);
    }

    @SuppressLint("LongLogTag")
    public void setDynamicArtFeatureFlag(boolean isDynamicArtEnabled) {
        // Stored before the null checks, so the getter returns the new value even when reporting
        // fails and the method returns early.
        this.isDynamicArtEnabled = isDynamicArtEnabled;

        AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null){
            Log.e(TAG, "AmbientComponent is Null, failed to report capability");
            return;
        }

        CapabilityHub capabilityHub = ambientComponent.getCapabilityHub();

        if (capabilityHub == null){
            Log.e(TAG, "CapabilityHub is Null, failed to report capability");
            return;
        }

        capabilityHub.updateScreensaverExpCapability(createScreensaverCapability());
    }
}
