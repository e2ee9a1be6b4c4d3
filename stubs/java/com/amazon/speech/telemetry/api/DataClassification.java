// Stand-in for the voice-service telemetry SDK's data classification (private library).
package com.amazon.speech.telemetry.api;

public enum DataClassification {
    PUBLIC
}
