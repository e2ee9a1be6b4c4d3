package com.amazon.kso.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats a log line as "messageId: message", followed by the parameters in brackets. A
 * Throwable among the parameters is left out, since Logger hands it to android.util.Log itself.
 */
public final class LogFormattedMessage {

    private LogFormattedMessage() {
    }

    public static String toDPFormat(String messageId, String message, Object... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(messageId).append(": ").append(message);
        if (params != null) {
            List<Object> values = new ArrayList<>();
            for (Object param : params) {
                if (!(param instanceof Throwable)) {
                    values.add(param);
                }
            }
            if (!values.isEmpty()) {
                builder.append(' ').append(values);
            }
        }
        return builder.toString();
    }
}
