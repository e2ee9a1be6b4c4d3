/*
 * Tracks the current scroll direction and classifies each update by whether the direction changed
 * and whether the ad overlay was showing. Until the Completable from init is subscribed,
 * mDirection is null. In that state the first setDirection call always reports a change.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider.Direction;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdState;

import io.reactivex.Completable;

public class DirectionHandler {
    private @DirectionChange
    int mDirectionChangeType;
    private Direction mDirection;

    public Direction getDirection() {
        return mDirection;
    }

    public @DirectionChange
    int getDirectionChangeType() {
        return mDirectionChangeType;
    }

    public Completable init() {
        return Completable.fromAction(() -> {
            mDirection = Direction.FORWARD;
            mDirectionChangeType = DirectionChange.IDLE;
        });
    }

    /**
     * The comparison reads the old mDirection before the final assignment, so the order of these
     * steps matters. For example, stored FORWARD, new FORWARD and overlay SHOWING gives
     * NOT_CHANGED_SHOWING. An overlay state not listed yields IDLE but still stores the new
     * direction.
     */
    public void setDirection(Direction newDirection, int overlayState) {
        // Overlay state 3 counts as showing; states 1, 2 and 4 as not showing
        switch (overlayState) {
            case AdState.SHOWING:
                mDirectionChangeType = (mDirection != newDirection) ? DirectionChange.CHANGED_SHOWING : DirectionChange.NOT_CHANGED_SHOWING;
                break;
            case AdState.NOT_READY:
            case AdState.READY:
            case AdState.SHOWN:
                mDirectionChangeType = (mDirection != newDirection) ? DirectionChange.CHANGED_NOT_SHOWING : DirectionChange.NOT_CHANGED_NOT_SHOWING;
                break;
            default:
                mDirectionChangeType = DirectionChange.IDLE;
                break;
        }
        mDirection = newDirection;
    }
}
