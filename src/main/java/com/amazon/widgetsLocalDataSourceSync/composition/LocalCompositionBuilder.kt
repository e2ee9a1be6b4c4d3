/*
 * Assembles a Composition for a request. It loads the config through its ConfigProvider, passes
 * the content items to the ContentOrganizer under the key local, and titles the result with the
 * config's contentName.
 */
package com.amazon.widgetsLocalDataSourceSync.composition

import android.util.Log
import com.garmenex.video.content.composition.CompositionBuilder
import com.garmenex.video.content.composition.ConfigProvider
import com.garmenex.video.content.model.Composition
import com.garmenex.video.content.model.ContentItem
import com.garmenex.video.content.model.RequestContext
import com.garmenex.video.content.organizer.ContentOrganizer

class LocalCompositionBuilder(
  private val configProvider: ConfigProvider,
  private var contentItems: List<ContentItem>,
  private val contentOrganizer: ContentOrganizer = LocalContentOrganizer()
) : CompositionBuilder {

  fun getComposition(context: RequestContext): Composition {
    val compositionConfig = configProvider.getCompositionConfig(context)
    Log.i(
      TAG,
      "DefaultCompositionBuilder contentItems: $contentItems compositionConfig: $compositionConfig"
    )

    if (compositionConfig == null) {
      Log.e(
        TAG,
        "Missing composition config for namespace: ${context.namespace}," +
          "content-key: ${context.contentKey}"
      )
      // Without a config, the composition keeps the request's namespace and has no pages, so
      // callers get an empty result rather than null.
      return Composition.builder().namespace(context.namespace).pages(emptyList()).build()
    }

    val contentPages =
      contentOrganizer.curate(mapOf("local" to contentItems), compositionConfig)

    Log.i(
      TAG,
      "Content items for requestId: ${context.requestId} ," +
        "namespace: ${context.namespace} ," +
        "content-key: ${context.contentKey}  => $contentPages"
    )

    return Composition.builder()
      .title(compositionConfig.contentName)
      .namespace(compositionConfig.namespace)
      .pages(contentPages)
      .build()
  }

  companion object {
    private val TAG: String = LocalCompositionBuilder::class.java.simpleName
  }
}
