/*
 * Receives configuration broadcasts and copies their hint settings into the shared
 * HintsConfigProvider singleton. onReceive ignores intents that carry no action. Otherwise
 * updateHintsConfig reads two boolean extras and a serialized string-to-long map, converts the map
 * through HintConfigHelper into enum keys, and writes all three values to the provider.
 */
package com.amazon.cues.client.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.cues.client.HintConfigHelper;
import com.amazon.cues.client.hintcontext.HintsConfigProvider;

import java.util.HashMap;
import java.util.Map;

public class HintsConfigBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = HintsConfigBroadcastReceiver.class.getSimpleName();

    private static final String IS_INSTA_HINTS_ENABLED = "isInstaHintsEnabled";
    private static final String HINTS_CONTINUATION_ENABLED = "hintsContinuationEnabled";
    private static final String HINTS_DELAY_CONFIG = "hintsDelayConfig";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            updateHintsConfig(intent);
        }
    }

    private void updateHintsConfig(Intent intent) {
        // A missing extra reads as false, so a broadcast that omits a flag switches that feature
        // off instead of keeping its previous value.
        boolean instaHintsEnabled = intent.getBooleanExtra(IS_INSTA_HINTS_ENABLED, false);
        boolean hintsConEnabled = intent.getBooleanExtra(HINTS_CONTINUATION_ENABLED, false);
        HashMap<String, Long> hintDelayConfigMap =
                (HashMap<String, Long>) intent.getSerializableExtra(HINTS_DELAY_CONFIG);
        Map<HintDelayConfig, Long> hintDelayConfig =
                HintConfigHelper.getHintDelayConfig(hintDelayConfigMap);

        Log.d(TAG, "Received broadcast intent "
                + "instaHintsEnabled:" + instaHintsEnabled
                + " hintsContinuationEnabled:" + hintsConEnabled
                + " hintDelayConfigMap: " + hintDelayConfig.toString());

        // This broadcast does not carry the Cues state, so the provider keeps whatever Cues value
        // it already held.
        HintsConfigProvider hintsConfigProvider = HintsConfigProvider.getInstance();
        hintsConfigProvider.setHintsContinuationState(hintsConEnabled);
        hintsConfigProvider.setInstaHintsState(instaHintsEnabled);
        hintsConfigProvider.setHintDelayConfigMap(hintDelayConfig);
    }
}
