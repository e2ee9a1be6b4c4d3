/*
 * Hands out a new DeepLinkActionBuilder on every call and ignores actionType, including null, so
 * every item gets a deep-link play action.
 */
package com.amazon.widgetsLocalDataSourceSync.action

import com.garmenex.video.content.action.ActionBuilder
import com.garmenex.video.content.action.ActionBuilderFactory
import com.garmenex.video.content.model.ActionType

class DeepLinkActionBuilderFactory : ActionBuilderFactory {

  override fun getActionBuilder(actionType: ActionType?): ActionBuilder {
    return DeepLinkActionBuilder()
  }
}
