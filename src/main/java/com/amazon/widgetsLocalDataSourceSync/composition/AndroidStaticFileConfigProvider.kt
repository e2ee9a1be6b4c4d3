/*
 * Loads a widget's CompositionConfig from a JSON raw resource in the app package, choosing the
 * resource by the request's namespace. getWidgetsCompositionConfigFromId builds a provider and a
 * request context for a package id and asks for the config. getCompositionConfig derives the
 * resource name, reads the file as text through getResourceAsText, and parses it with
 * JSONConverter.
 */
package com.amazon.widgetsLocalDataSourceSync.composition

import android.content.Context
import android.content.res.Resources
import android.util.Log
import com.garmenex.video.content.composition.ConfigProvider
import com.garmenex.video.content.model.CompositionConfig
import com.garmenex.video.content.model.RequestContext
import com.garmenex.video.content.util.JSONConverter
import java.io.IOException
import java.util.Locale

class AndroidStaticFileConfigProvider(
  private val resources: Resources,
  private val packageName: String
) : ConfigProvider {

  override fun getCompositionConfig(requestContext: RequestContext): CompositionConfig? {
    // raw resource name: lowercased namespace with dots replaced by underscores
    val filename = requestContext.namespace.lowercase(Locale.ROOT).replace(".", "_")

    return try {
      val catalogRawJson = getResourceAsText(resources, filename, packageName)

      if (catalogRawJson.isNotEmpty()) {
        JSONConverter.convertJSONToObject(catalogRawJson, CompositionConfig::class.java) as CompositionConfig
      } else {
        Log.e(TAG, "Fail to read $filename from resource")
        null
      }
    } catch (aex: Throwable) {
      Log.e(TAG, "Exception while retrieving widget definition from configuration($filename)", aex)
      null
    }
  }

  companion object {

    private val TAG: String = AndroidStaticFileConfigProvider::class.java.simpleName

    @Throws(IOException::class)
    internal fun getResourceAsText(resources: Resources, path: String, packageName: String): String {
      // getIdentifier returns 0 when no raw resource has this name, and openRawResource then
      // throws Resources.NotFoundException; use closes the reader after reading.
      val resourceId = resources.getIdentifier(path, "raw", packageName)

      return resources.openRawResource(resourceId).bufferedReader().use { it.readText() }
    }

    fun getWidgetsCompositionConfigFromId(context: Context, packageId: String): CompositionConfig? {
      val provider = AndroidStaticFileConfigProvider(context.resources, context.packageName)
      val requestContext = RequestContextFactory.getRequestContext(context, packageId)

      return provider.getCompositionConfig(requestContext)
    }
  }
}
