/*
 * Reads an Android system property by loading android.os.SystemProperties through reflection and
 * invoking its static get(String) method. A missing class, a missing method or denied access is
 * logged and yields null. An InvocationTargetException thrown by the invoked method is not caught
 * and reaches the caller.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

import java.lang.reflect.InvocationTargetException
import kotlin.jvm.Throws
import timber.log.Timber

/**
 * Provides access to System Properties through reflection on android.os.SystemProperties
 */
object SystemPropertyProvider {
    @JvmStatic
    @Throws(InvocationTargetException::class)
    fun getSystemProperty(
            systemPropertyName: String): String? {
        // Stays null unless the invoke succeeds, so every caught failure returns null.
        var systemProperty: String? = null
        try {
            val systemProperties = Class.forName(SYSTEM_PROPERTIES_CLASS)
            val get = systemProperties.getMethod(
                    SYSTEM_PROPERTIES_GET_METHOD, String::class.java)

            // The receiver is null because get is static, and the cast keeps a null result as
            // null.
            systemProperty = get.invoke(null, systemPropertyName) as String?
        } catch (e: ClassNotFoundException) {
            Timber.e("Couldn't find class $SYSTEM_PROPERTIES_CLASS, ${e.message}")
        } catch (e: NoSuchMethodException) {
            Timber.e("Method $SYSTEM_PROPERTIES_GET_METHOD is not available, ${e.message}")
        } catch (e: IllegalAccessException) {
            Timber.e(
                    "Access denied for $systemPropertyName, ${e.message}")
        }
        return systemProperty
    }

    private const val SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties"
    private const val SYSTEM_PROPERTIES_GET_METHOD = "get"
}
