package com.amazon.ftv.ambient.ambientphotos.utils;

import com.google.gson.Gson;

/**
 * Gson-based JSON conversion shared by the settings, directive and cache classes.
 */
public final class JsonUtil {

  private static final Gson GSON = new Gson();

  private JsonUtil() {
  }

  /**
   * @throws com.google.gson.JsonIOException if the object cannot be written
   */
  public static String serialize(final Object object) {
    return GSON.toJson(object);
  }

  /**
   * @throws com.google.gson.JsonSyntaxException if json is not a valid representation of clazz
   */
  public static <T> T deserialize(final String json, final Class<T> clazz) {
    return GSON.fromJson(json, clazz);
  }
}
