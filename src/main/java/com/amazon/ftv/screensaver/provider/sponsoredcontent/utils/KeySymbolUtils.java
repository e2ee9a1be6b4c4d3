/*
 * Looks up, for a fixed set of Android key codes, a display symbol string and a string resource
 * that describes the key. The table is built once into a static SparseArray keyed by key code.
 * Both getters return null for any key code not in it.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import android.util.SparseArray;
import android.view.KeyEvent;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.R;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NonNull;

public final class KeySymbolUtils {
    private static final SparseArray<KeyInfo> KEY_INFO_MAP = initMap();

    /**
     * Eleven key codes are mapped, each to its symbol and its description resource.
     */
    private static SparseArray<KeyInfo> initMap() {
        String symbolHome="\uf104";
        String symbolFastForward="\uf105";
        String symbolPlayPause="\uf106";
        String symbolRewind="\uf107";
        String symbolBack="\uf108";
        String symbolMenu="\uf109";
        String symbolUp="\uf110";
        String symbolRight="\uf111";
        String symbolDown="\uf112";
        String symbolCenter="\uf113";
        String symbolLeft="\uf123";

        SparseArray<KeyInfo> map = new SparseArray<>();
        map.put(KeyEvent.KEYCODE_HOME, new KeyInfo(symbolHome, R.string.keycode_home_text));
        map.put(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, new KeyInfo(symbolFastForward, R.string.keycode_media_fast_forward_text));
        map.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyInfo(symbolPlayPause, R.string.keycode_media_play_pause_text));
        map.put(KeyEvent.KEYCODE_MEDIA_REWIND, new KeyInfo(symbolRewind, R.string.keycode_media_rewind_text));
        map.put(KeyEvent.KEYCODE_BACK, new KeyInfo(symbolBack, R.string.keycode_back_text));
        map.put(KeyEvent.KEYCODE_MENU, new KeyInfo(symbolMenu, R.string.keycode_menu_text));

        map.put(KeyEvent.KEYCODE_DPAD_UP, new KeyInfo(symbolUp, R.string.keycode_dpad_up_text));
        map.put(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyInfo(symbolRight, R.string.keycode_dpad_right_text));
        map.put(KeyEvent.KEYCODE_DPAD_DOWN, new KeyInfo(symbolDown, R.string.keycode_dpad_down_text));
        map.put(KeyEvent.KEYCODE_DPAD_CENTER, new KeyInfo(symbolCenter, R.string.keycode_dpad_center_text));
        map.put(KeyEvent.KEYCODE_DPAD_LEFT, new KeyInfo(symbolLeft, R.string.keycode_dpad_left_text));

        return map;
    }

    public static String getSymbol(int keycode) {
        KeyInfo keyInfo = KEY_INFO_MAP.get(keycode);
        return keyInfo == null ? null : keyInfo.getSymbol();
    }

    /**
     * Returns a boxed Integer so that null can signal an unmapped key code. Unboxing the result
     * into an int without a null check would throw.
     */
    public static Integer getDescriptionResId(int keycode) {
        KeyInfo keyInfo = KEY_INFO_MAP.get(keycode);
        return keyInfo == null ? null : keyInfo.getDescriptionResId();
    }

    private KeySymbolUtils() {
    }

    @Data
    @AllArgsConstructor
    public static class KeyInfo {
        @NonNull
        private String symbol;

        @NonNull
        private Integer descriptionResId;
    }
}
