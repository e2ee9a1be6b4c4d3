/*
 * Builds the same one-entry action map for every content item: the deep-linking protocol key maps
 * to a single play-video action whose value is the item's action content.
 */
package com.amazon.widgetsLocalDataSourceSync.action

import com.garmenex.video.content.action.ActionBuilder
import com.garmenex.video.content.model.ActionType
import com.garmenex.video.content.model.ContentItem

/**
 * ActionBuilder to handle the direct URI scenario.
 */
class DeepLinkActionBuilder : ActionBuilder {

  override fun build(contentItem: ContentItem)
      : HashMap<String, Map<String, String>>? {

    return hashMapOf(
        ActionType.Protocol.DEEP_LINKING.value to mapOf(
            ActionType.PLAY_VIDEO_ACTION.value to contentItem.getActionContent()))
  }
}
