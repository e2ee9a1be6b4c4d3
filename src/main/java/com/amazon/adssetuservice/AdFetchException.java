/*
 * An AdsSetuException that carries three extra strings (identifier, originalUUID and statusCode)
 * along with an optional message and cause. When Gson builds one from JSON, the nested GsonReader
 * reads the message and the three strings by key, and the cause is never read.
 */
package com.amazon.adssetuservice;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * Gson cannot reflect over Throwable's own fields on Java 17, so it reads this error through
 * {@link GsonReader}, field by field.
 */
@JsonAdapter(AdFetchException.GsonReader.class)
public class AdFetchException extends AdsSetuException {

    public AdFetchException() {
    }

    public AdFetchException(final Throwable original) {
        super();
        // Throwable accepts initCause only once per instance, so these constructors first call
        // super() or super(msg) and then attach the cause.
        super.initCause(original);
    }

    public AdFetchException(final String msg) {
        super(msg);
    }

    public AdFetchException(final String msg, final Throwable original) {
        super(msg);
        super.initCause(original);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public String getOriginalUUID() {
        return originalUUID;
    }

    public void setOriginalUUID(final String originalUUID) {
        this.originalUUID = originalUUID;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(final String statusCode) {
        this.statusCode = statusCode;
    }
    private String identifier;

    private String originalUUID;

    private String statusCode;

    private static final long serialVersionUID = -1L;

    static class GsonReader implements JsonDeserializer<AdFetchException> {
        @Override
        public AdFetchException deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // getAsJsonObject throws when the element is an array or primitive, so only a JSON
            // object is accepted.
            JsonObject object = json.getAsJsonObject();
            AdFetchException exception = new AdFetchException(string(object, "message"));
            exception.setIdentifier(string(object, "identifier"));
            exception.setOriginalUUID(string(object, "originalUUID"));
            exception.setStatusCode(string(object, "statusCode"));
            return exception;
        }

        private static String string(JsonObject object, String name) {
            JsonElement value = object.get(name);
            // A missing key and an explicit JSON null both give null, while a primitive is turned
            // into its text, so a statusCode of the number 404 becomes the string "404".
            return (value == null || value.isJsonNull()) ? null : value.getAsString();
        }
    }
}
