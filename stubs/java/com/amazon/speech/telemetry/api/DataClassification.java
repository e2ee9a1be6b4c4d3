// Stand-in for the telemetry SDK's data classification (com.amazon.speech.telemetry.api.DataClassification).
package com.amazon.speech.telemetry.api;

public enum DataClassification {
    PUBLIC
}
