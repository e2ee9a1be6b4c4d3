package com.garmenex.video.content.action;

import com.garmenex.video.content.model.ActionType;

/**
 * Picks the {@link ActionBuilder} for an item's selection action.
 */
public interface ActionBuilderFactory {

    ActionBuilder getActionBuilder(ActionType actionType);
}
