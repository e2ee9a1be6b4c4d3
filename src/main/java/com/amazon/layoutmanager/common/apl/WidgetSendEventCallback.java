/*
 * Converts a SendEvent from a widget's APL document into a WidgetUserEventPayload and routes it
 * through the WidgetUserEventHandler singleton. The interaction mode is read case-insensitively
 * from the options and defaults to INLINE. A STANDARD request is downgraded to INLINE outside
 * accessibility mode when the interaction content provider returns a row for the widget whose
 * value is not 1. STANDARD events go to sendUserEvent, and all others go to handleUserEvent
 * together with the widget.
 */
package com.amazon.layoutmanager.common.apl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.amazon.apl.android.dependencies.ISendEventCallbackV2;
import com.amazon.layoutmanager.common.apl.service.PresentationUtils;
import com.amazon.layoutmanager.common.csm.WidgetUserEventHandler;
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper;
import com.amazon.layoutmanager.common.model.Widget;
import com.amazon.layoutmanager.common.payload.WidgetUserEventPayload;
import com.amazon.layoutmanager.common.provider.InteractionContentProvider;
import com.amazon.layoutmanager.common.utils.AccessibilityModeObserver;
import com.amazon.layoutmanager.common.utils.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** A callback used for handling user interaction/events with widgets. */
public class WidgetSendEventCallback implements ISendEventCallbackV2 {
    private static final String TAG =
            "[com.amazon.widgets]" + WidgetSendEventCallback.class.getSimpleName();

    /**
     * Used whenever the options give no mode, give a null mode or give a value other than INLINE
     * or STANDARD.
     */
    private static final WidgetUserEventPayload.InteractionModes DEFAULT_INTERACTION_MODE =
            WidgetUserEventPayload.InteractionModes.INLINE;

    private final Widget mWidget;
    private final ContentResolver mContentResolver;
    private final AccessibilityModeObserver mAccessibilityModeObserver;

    public WidgetSendEventCallback(
            Widget widget,
            ContentResolver contentResolver,
            AccessibilityModeObserver accessibilityModeObserver) {
        this.mWidget = widget;
        this.mContentResolver = contentResolver;
        this.mAccessibilityModeObserver = accessibilityModeObserver;
    }

    @Override
    public void onSendEvent(
            Object[] args,
            Map<String, Object> fields,
            Map<String, Object> extra,
            Map<String, Object> options) {
        // The timestamp is taken on entry, before the content provider query, so it reflects when
        // the event arrived.
        long timestamp = System.currentTimeMillis();
        String presentationId =
                PresentationUtils.INSTANCE.createWidgetPresentationUri(mWidget);

        // Counted on every call, before the mode is resolved or the handler is checked, so this
        // count includes events that are later dropped.
        MinervaMetricsHelper.Companion
                .recordWidgetCounterMetric(mWidget, "user_event_success_count", "qlg1i6le", 1L);

        WidgetUserEventPayload.InteractionModes interactionMode = createInteractionMode(options);
        // Outside accessibility mode, fall back to INLINE unless interaction is enabled for this widget
        if (interactionMode == WidgetUserEventPayload.InteractionModes.STANDARD
                && !mAccessibilityModeObserver.getAccessibilityMode()){
            // The widget's id is passed as the selection string. A null cursor or an empty result
            // leaves STANDARD unchanged.
            Cursor cursor = mContentResolver.query(InteractionContentProvider.Companion
                    .getContentProviderUri(), new String[] { "interaction" },
                    mWidget.getId(), null, null);
            try{
                if (cursor != null && cursor.moveToFirst()) {
                    // Only a value of exactly 1 keeps STANDARD; any other value, for example 0,
                    // switches this event to INLINE and records the conversion metric.
                    int retrivedInt = cursor.getInt(cursor.getColumnIndex("interaction"));
                    if (retrivedInt != 1) {
                        interactionMode = WidgetUserEventPayload.InteractionModes.INLINE;
                        MinervaMetricsHelper.Companion.recordWidgetCounterMetric(mWidget,
                            "user_event_converted_to_inline_count", "qlg1i6le", 1L);
                    }
                }
            } finally {
                // The cursor is closed in finally so it is released even if reading the column
                // throws.
                if (cursor != null) {
                    cursor.close();
                }

            }
        }

        // The args, fields and extra maps are copied into JSON containers for the payload, and the
        // resolved mode is stored with the widget ids and the entry timestamp.
        WidgetUserEventPayload userEventPayload =
                new WidgetUserEventPayload(
                        new JSONArray(Arrays.asList(args)),
                        new JSONObject(fields),
                        new JSONObject(extra),
                        interactionMode,
                        presentationId,
                        mWidget.getClientId(),
                        mWidget.getWidgetId(),
                        mWidget.getId(),
                        timestamp);

        // Singleton handler for user events.
        WidgetUserEventHandler widgetUserEventHandler = WidgetUserEventHandler.Companion.getInstance();
        // Without a handler instance the event is only logged and lost; the success counter has
        // already been recorded.
        if (widgetUserEventHandler != null) {
            // When interaction mode is standard, event is sent directly.
            if (interactionMode == WidgetUserEventPayload.InteractionModes.STANDARD) {
                LogUtils.info(this, "Interaction Mode is STANDARD, sending event directly.");
                widgetUserEventHandler.sendUserEvent(userEventPayload);
            } else {
                LogUtils.info(this,"Interaction Mode is not STANDARD, handling event in WidgetUserEventHandler.");
                widgetUserEventHandler.handleUserEvent(mWidget, userEventPayload);
            }
        } else {
            LogUtils.error(this, "Failed to send user event");
        }
    }

    WidgetUserEventPayload.InteractionModes createInteractionMode(Map<String, Object> options) {
        Map<String, Object> lowerOptions = rebuildMapLowercaseKeys(options);
        WidgetUserEventPayload.InteractionModes interactionMode = DEFAULT_INTERACTION_MODE; // Default
        // Keys were lowercased, so "InteractionMode" and "interactionmode" both match. If both
        // keys are present, interactionMode wins, and a null value under it falls through to
        // InteractionModality. For example, {"InteractionMode": "standard"} gives STANDARD, while
        // {"interactionModality": "voice"} gives INLINE with a warning.
        if (lowerOptions.containsKey("interactionMode".toLowerCase())
                || lowerOptions.containsKey("InteractionModality".toLowerCase())) {
            // We can/should expect mode to be a string
            Object mode = lowerOptions.get("interactionMode".toLowerCase());
            if (mode == null) {
                mode = lowerOptions.get("InteractionModality".toLowerCase());
            }

            if (mode == null) {
                Log.w(TAG, "Could not read interaction mode. Defaulting to \"INLINE\"");
            } else {
                // Uppercasing makes the value check case-insensitive, and the equality check
                // ensures valueOf only receives a name that exists, so it cannot throw here. A
                // non-string value is compared through its toString.
                String modeStr = mode.toString().toUpperCase();
                if (modeStr.equals(WidgetUserEventPayload.InteractionModes.INLINE.toString())
                        || modeStr.equals(WidgetUserEventPayload.InteractionModes.STANDARD.toString())) {
                    interactionMode = WidgetUserEventPayload.InteractionModes.valueOf(modeStr);
                } else {
                    Log.w(TAG, "Requested interaction mode not supported. Defaulting to \"INLINE\"");
                }
            }
        }
        return interactionMode;
    }

    /** Returns new map with all lowercase keys. */
    private Map<String, Object> rebuildMapLowercaseKeys(Map<String, Object> ogMap) {
        // A null options map yields an empty map, which makes createInteractionMode return the
        // default.
        Map<String, Object> newMap = new HashMap<>();
        if (ogMap == null) {
            return newMap;
        }

        for(Map.Entry<String, Object> entry: ogMap.entrySet()) {
            // When two keys differ only in case, the entry visited later overwrites the earlier
            // one, so the iteration order of the input map decides which value survives.
            if (newMap.containsKey(entry.getKey().toLowerCase())) {
                Log.wtf(TAG, "Unexpected key clash, there are two matching keys with different "
                        + "casing in the map.");
            }
            newMap.put(entry.getKey().toLowerCase(), entry.getValue());
        }

        return newMap;
    }

}
