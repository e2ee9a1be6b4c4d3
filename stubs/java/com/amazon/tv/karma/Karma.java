// Stand-in for the device configuration service (com.amazon.tv.karma.Karma). The voice-assistant
// experience comes from the global setting "karma_alexa_experience" (a Contract.AlexaExperience
// name; FULL when unset).
package com.amazon.tv.karma;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Karma {
    public static final String SETTING_ALEXA_EXPERIENCE = "karma_alexa_experience";

    private final Context context;

    private Karma(Context context) {
        this.context = context;
    }

    public static Karma getInstance(Context context) {
        return new Karma(context);
    }

    public Contract.AlexaExperience getAlexaExperience() {
        String value = Settings.Global.getString(context.getContentResolver(), SETTING_ALEXA_EXPERIENCE);
        Contract.AlexaExperience experience = value == null ? Contract.AlexaExperience.FULL : Contract.AlexaExperience.valueOf(value);
        Log.i("Stub", "Karma.getAlexaExperience = " + experience);
        return experience;
    }
}
