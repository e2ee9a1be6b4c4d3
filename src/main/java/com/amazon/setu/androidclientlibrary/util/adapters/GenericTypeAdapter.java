package com.amazon.setu.androidclientlibrary.util.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads and writes an abstract model type (placement, ad, presentation data) through its concrete
 * class, which travels in the JSON object as "__type" in the service's "namespace#Name" form.
 */
public class GenericTypeAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {

    private static final String TYPE = "__type";

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Serialized as the runtime class, so the concrete fields are written.
        JsonObject jsonObject = context.serialize(src, src.getClass()).getAsJsonObject();
        Class<?> clazz = src.getClass();
        jsonObject.addProperty(TYPE, clazz.getPackage().getName() + "#" + clazz.getSimpleName());
        return jsonObject;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement type = jsonObject.get(TYPE);
        if (type == null) {
            throw new JsonParseException("Missing " + TYPE + " for " + typeOfT);
        }
        String className = type.getAsString().replace('#', '.');
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new JsonParseException("Unknown " + TYPE + " " + className, e);
        }
        if (!(typeOfT instanceof Class) || !((Class<?>) typeOfT).isAssignableFrom(clazz)) {
            throw new JsonParseException(className + " is not a " + typeOfT);
        }
        return context.deserialize(jsonObject, clazz);
    }
}
