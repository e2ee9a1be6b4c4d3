package com.amazon.alexa.datastore.client;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Values are distinct powers of two (1, 2, 4, 8), so several types can be OR-ed into one int mask.
 * For example, OBJECT_ADDED | OBJECT_UPDATED is 5.
 */
public enum NotificationType {
    // Possible element was added to the store
    OBJECT_ADDED(1 << 0),
    // Possible element was removed from the store
    OBJECT_REMOVED(1 << 1),
    // Possible element was updated in the store
    OBJECT_UPDATED(1 << 2),
    // Returns current value without any update
    CURRENT_VALUE(1 << 3);

    /**
     * Keyed by the bit value. It is filled once in the static block below, before any lookup can
     * run.
     */
    private static final Map<Integer,NotificationType> map = new HashMap<Integer,NotificationType>();
    static {
        for (NotificationType notificationType : NotificationType.values()) {
            map.put(notificationType.notificationType, notificationType);
        }
    }

    private final int notificationType;

    private NotificationType(int notificationTypeValue) {
        this.notificationType = notificationTypeValue;
    }

    /**
     * Maps a single bit back to its constant, so valueOf(4) returns OBJECT_UPDATED. A combined
     * mask such as 3, or any unknown value, returns null.
     */
    public static NotificationType valueOf(int notificationType) {
        return map.get(notificationType);
    }

    /**
     * Every type except CURRENT_VALUE. Each call builds a new set.
     */
    public static EnumSet<NotificationType> changes() {
        return EnumSet.of(NotificationType.OBJECT_ADDED,
            NotificationType.OBJECT_REMOVED,
            NotificationType.OBJECT_UPDATED);
    }

    public static EnumSet<NotificationType> all() {
        return EnumSet.allOf(NotificationType.class);
    }

    public int getNotificationType() {
        return notificationType;
    }
}
