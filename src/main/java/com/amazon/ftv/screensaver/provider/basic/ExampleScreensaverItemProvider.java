/*
 * Supplies screensaver items built on demand rather than from a fetched list, so initial loading
 * completes at once and items are always reported available. Each checkout creates a new
 * ExampleScreensaverItem whose id comes from a running index that moves with the browsing
 * direction. Its time on screen is whatever cadence was last set. Enabling or disabling the
 * provider notifies subscribers through a subject.
 */
package com.amazon.ftv.screensaver.provider.basic;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

/**
 * An example {@link ScreensaverItemProvider}.
 */
public class ExampleScreensaverItemProvider implements ScreensaverItemProvider {

    private static final long DEFAULT_INITIAL_DELAY = 0L;
    private static final long DEFAULT_MIN_TIME_ON_SCREEN = TimeUnit.SECONDS.toMillis(7);

    private boolean shouldShuffle = false;
    private int index = 0;
    private long timeOnScreen = DEFAULT_MIN_TIME_ON_SCREEN;

    private boolean isEnabled = true;
    /**
     * A PublishSubject does not replay, so a subscriber only hears about enable changes made after
     * it subscribes.
     */
    private final Subject<ScreensaverItemProvider> onEnableSubject = PublishSubject.create();
    private final ScreensaverContext screensaverContext;

    public ExampleScreensaverItemProvider(ScreensaverContext screensaverContext) {
        this.screensaverContext = screensaverContext;
    }

    @Override
    public boolean isShuffled() {
        return shouldShuffle;
    }

    @Override
    public void setIsShuffled(boolean value) {
        shouldShuffle = value;
    }

    @Override
    public Completable fetchInitialItems(ScreensaverCollection items) {
        return Completable.complete();
    }

    @Override
    public boolean hasItemsAvailable() {
        return true;
    }

    @Override
    public ScreensaverItem checkoutItem(Direction sourceDirection) {
        // Forward takes the current index, then increments it; backward yields index minus 2, then
        // decrements. Example: after forward ids 0, 1, 2 the index is 3, so backward gives 1 and
        // leaves 2, and the next backward gives 0.
        int thisIndex = sourceDirection == Direction.FORWARD ? index++ : index-- - 2;
        return new ExampleScreensaverItem(this, screensaverContext, thisIndex, DEFAULT_INITIAL_DELAY, timeOnScreen);
    }

    @Override
    public void prepItemForCheckout(Direction sourceDirection) {

    }

    @Override
    public void returnItem(ScreensaverItem viewObject) {

    }

    @Override
    public void setCadenceInterval(long timeInMS) {
       // Only items checked out after this call use the new interval.
       timeOnScreen = timeInMS;
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        // Setting the current value returns early, so subscribers see only real changes.
        if(isEnabled == enabled) {
            return;
        }
        isEnabled = enabled;
        onEnableSubject.onNext(this);
    }

    @Override
    public Observable<ScreensaverItemProvider> getOnEnableObservable() {
        return onEnableSubject;
    }
}
