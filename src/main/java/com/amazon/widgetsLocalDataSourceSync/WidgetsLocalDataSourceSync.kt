/*
 * Pushes content items for one widget package into a data store. getDataToPush loads the package's
 * composition config, builds a composition with LiveTVContentOrganizer, and turns its pages into
 * widget content carrying deep-link actions. pushContent then takes region and access from the
 * config's additionalParams and passes the converted pages to DataStoreUtils. Each failure path
 * logs and reports false with an InvalidArgumentError through the optional callback.
 */
package com.amazon.widgetsLocalDataSourceSync

import android.content.Context
import android.util.Log
import com.garmenex.video.content.model.ContentItem
import com.garmenex.video.content.model.ContentPage
import com.garmenex.video.content.model.widget.WidgetContentItem
import com.amazon.alexa.datastore.client.error.DataStoreError
import com.amazon.widgetsLocalDataSourceSync.action.DeepLinkActionBuilderFactory
import com.amazon.widgetsLocalDataSourceSync.composition.AndroidStaticFileConfigProvider
import com.amazon.widgetsLocalDataSourceSync.composition.LiveTVContentOrganizer
import com.amazon.widgetsLocalDataSourceSync.composition.LocalCompositionBuilder
import com.amazon.widgetsLocalDataSourceSync.composition.RequestContextFactory
import com.amazon.widgetsLocalDataSourceSync.model.asDataStoreItem
import com.amazon.widgetsLocalDataSourceSync.transformer.WidgetContentTransformer
import com.amazon.widgetsLocalDataSourceSync.utils.DataStoreUtils

class WidgetsLocalDataSourceSync private constructor() {

  companion object {

    /**
     * Returns nothing; the outcome reaches the caller only through callBack, which is handed to
     * DataStoreUtils for the write or receives onWriteFinish(false, error) directly on the early
     * exits.
     */
    fun pushContent(
            context: Context,
            packageId: String,
            items: List<ContentItem>,
            callBack: DataStoreUtils.DataStoreUtilsCallback? = null) {

      Log.i(TAG, "Start refresh for: $packageId ${items.joinToString()}")

      val data = getDataToPush(context, packageId, items)

      // Null here covers a package with no composition config, since getDataToPush returns null in
      // that case; the push is abandoned before any data store work starts.
      if(data == null) {
        val requestContext = RequestContextFactory.getRequestContext(context, packageId)
        callBack?.onWriteFinish(
          false,
          DataStoreError(
            DataStoreError.ErrorCode.InvalidArgumentError,
            "Widget with packageId: $packageId fail to create content for:${requestContext.namespace}"
          )
        )
        Log.e(TAG, "Widget with packageId: $packageId not found")
        return
      }

      val compositionConfig =
              AndroidStaticFileConfigProvider.getWidgetsCompositionConfigFromId(context, packageId)

      if(compositionConfig != null) {

        // A region value that is present but not a String makes this cast throw ClassCastException
        // instead of taking the null branch.
        val region = compositionConfig.additionalParams["region"] as String?

        if(region == null) {
          val requestContext = RequestContextFactory.getRequestContext(context, packageId)
          callBack?.onWriteFinish(
                  false,
                  DataStoreError(
                          DataStoreError.ErrorCode.InvalidArgumentError,
                          "Region not found for Widget with packageId: $packageId not found for this device namespace: ${requestContext.namespace}"
                  )
          )
          Log.e(TAG, "Widget with packageId: $packageId region not found")
          return
        }

        // Access may be null and is forwarded as is; unlike region, its absence does not stop the
        // write.
        val access = compositionConfig.additionalParams["access"] as String?

        val dataStoreUtils = DataStoreUtils(context, callBack)
        // The pages are converted by asDataStoreItem and then written under the config's namespace
        // and contentKey in the region read above.
        val localData = data.asDataStoreItem()
        dataStoreUtils.writeItemToDataStore(
                localData,
          region,
                compositionConfig.namespace,
                compositionConfig.contentKey,
                "",
          access
        )
        return
      }

      // Reached when the config lookup in this method yields null even though getDataToPush
      // produced data; the message also reports the target device type.
      val requestContext = RequestContextFactory.getRequestContext(context, packageId)
      callBack?.onWriteFinish(
              false,
              DataStoreError(
                DataStoreError.ErrorCode.InvalidArgumentError,
                "Widget with packageId: $packageId not found for this device namespace: ${requestContext.namespace}" +
                "  device: ${requestContext.targetDeviceType}"

              )
      )
      Log.e(TAG, "Widget with packageId: $packageId not found for this device")
    }

    /**
     * Returns the widget pages for the items, or null when the package has no composition config;
     * the request context is built from the config itself rather than from packageId.
     */
    internal fun getDataToPush(
      context: Context,
      packageId: String,
      items: List<ContentItem>
    ): List<ContentPage<WidgetContentItem>>? {

      val compositionConfig =
        AndroidStaticFileConfigProvider.getWidgetsCompositionConfigFromId(context, packageId)
      if (compositionConfig != null) {

        val requestContext = RequestContextFactory.getRequestContext(context, compositionConfig)

        val composition =
          LocalCompositionBuilder(
            AndroidStaticFileConfigProvider(context.resources, context.packageName),
            items,
            LiveTVContentOrganizer()
          ).getComposition(requestContext)

        val actionBuilderFactory = DeepLinkActionBuilderFactory()

        val transformer = WidgetContentTransformer(actionBuilderFactory)
        return transformer.transformPages(composition)

      } else {
        return null
      }
    }

    private val TAG: String = WidgetsLocalDataSourceSync::class.java.simpleName
  }
}
