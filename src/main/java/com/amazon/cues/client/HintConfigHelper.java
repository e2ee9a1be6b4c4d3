package com.amazon.cues.client;

import com.amazon.cues.client.config.HintDelayConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helper to return HintConfig object.
 */
public final class HintConfigHelper {
    private HintConfigHelper() { }

    /**
     * Filters Map of Key-value(string -> Long) to Map of Key-value HintDelayConfig -> Long
     *
     * @param hintDelayTimeoutMap Map of key-value
     * @return Hint delay config map
     */
    public static Map<HintDelayConfig, Long> getHintDelayConfig(Map<String, Long>
                                                         hintDelayTimeoutMap) {
        Map<HintDelayConfig, Long> configMap = new HashMap<>();
        // Keys are matched to enum names ignoring case, so "abc" and "ABC" both match ABC; keys
        // that differ only in case collapse into one entry. Keys matching no enum value are
        // dropped, and a null map yields an empty result.
        TreeMap<String, Long> caseInsensitiveMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if(hintDelayTimeoutMap != null) {
            caseInsensitiveMap.putAll(hintDelayTimeoutMap);
        }

        for (HintDelayConfig type: HintDelayConfig.values()) {
            if (caseInsensitiveMap.containsKey(type.toString())) {
                configMap.put(type, caseInsensitiveMap.get(type.toString()));
            }
        }
        return configMap;
    }
}
