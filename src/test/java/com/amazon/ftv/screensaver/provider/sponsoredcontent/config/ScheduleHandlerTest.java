/*
 * Tests how ScheduleHandler classifies the ad experience and computes the next ad delay as its
 * config and the direction handler's state change. setUp installs a fresh graph, initializes its
 * direction handler and builds a schedule handler over the graph's metrics helper. It also keeps
 * that handler's config object. Tests then change the config in place and move the direction
 * handler, and the handler's answers follow both without any re-applying.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider.Direction;
import com.amazon.ftv.screensaver.framework.TestHost;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredTestGraph;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.component.ApplicationComponent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionChange;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ad schedule: ad UX type, next-ad delays by direction change, and the position in a group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleHandlerTest {
    /**
     * These three fields are rebuilt in setUp before every test.
     */
    private ScheduleHandler scheduleHandler;
    private DirectionHandler directionHandler;
    private ScheduleConfig config;

    @Before
    public void setUp() {
        ApplicationComponent component = SponsoredTestGraph.install(new TestHost(RuntimeEnvironment.getApplication()));
        directionHandler = component.getDirectionHandler();
        directionHandler.init().blockingAwait();
        scheduleHandler = new ScheduleHandler(component.getMetricsHelper());
        // The same config object is kept and changed in place; the assertions show the handler
        // reads these changes directly.
        config = scheduleHandler.getConfig();
    }

    @Test
    public void adUxTypeFollowsTheScheduleAgainstTheSessionLength() {
        // The ad UX type is judged against the expected session length. An interval of session+1
        // leaves room for a single group, so it reads "Frontloading" with no first delay and
        // "DelayedFrontloading" with a 1000 ms first delay. An interval of 1000 fits several
        // groups and gives "Interspersing", and an ad duration of 0 disables the experience.
        long session = scheduleHandler.getExpectedSessionDuration();
        config.setFirstAdDelay(0);
        config.setAdGroupInterval(session + 1);
        assertEquals("Frontloading", scheduleHandler.getAdUxType());
        config.setFirstAdDelay(1000);
        assertEquals("DelayedFrontloading", scheduleHandler.getAdUxType());
        config.setAdGroupInterval(1000);
        assertEquals("Interspersing", scheduleHandler.getAdUxType());
        config.setEachAdDuration(0);
        assertEquals("AdExperienceDisabled", scheduleHandler.getAdUxType());
        // With each ad lasting 0, the handler also reports itself disabled.
        assertTrue(!scheduleHandler.isEnabled());
    }

    @Test
    public void nextAdDelayFollowsTheDirectionChange() {
        // First ad at 3000 ms, groups every 48000 ms, two ads per group. Before any direction is
        // set, the delay is the first-ad delay.
        config.setFirstAdDelay(3000);
        config.setAdGroupInterval(48000);
        config.setNumOfAdPerGroup(2);
        assertEquals(3000, scheduleHandler.getNextAdDelay());

        // Moving forward in the same direction while showing gives the group interval of 48000.
        // After one ad appears the group's second ad is due at 0, and after the second the group
        // is done and the delay is 48000 again.
        directionHandler.setDirection(Direction.FORWARD, 3);
        assertEquals(DirectionChange.NOT_CHANGED_SHOWING, directionHandler.getDirectionChangeType());
        assertEquals(48000, scheduleHandler.getNextAdDelay());
        scheduleHandler.onItemAppear(null);
        assertEquals(0, scheduleHandler.getNextAdDelay());
        scheduleHandler.onItemAppear(null);
        assertEquals(48000, scheduleHandler.getNextAdDelay());

        // With nothing showing and no direction change, the delay is a little under 48000, so it
        // counts down from the group start.
        scheduleHandler.onItemDisappear(null);
        directionHandler.setDirection(Direction.FORWARD, 1);
        assertEquals(DirectionChange.NOT_CHANGED_NOT_SHOWING, directionHandler.getDirectionChangeType());
        assertTrue(scheduleHandler.getNextAdDelay() > 47000);

        // A direction change while nothing is showing brings the next ad to under 1000 ms. Setting
        // a 10000 ms cadence then makes it 0.
        directionHandler.setDirection(Direction.BACKWARDS, 2);
        assertEquals(DirectionChange.CHANGED_NOT_SHOWING, directionHandler.getDirectionChangeType());
        assertTrue(scheduleHandler.getNextAdDelay() < 1000);
        scheduleHandler.setCadenceInterval(10000);
        assertEquals(0, scheduleHandler.getNextAdDelay());

        // After one more backward move and an appear, the handler is at index 1 of the group with
        // the next ad due at 0. Skipping the rest of the group returns the full 48000 interval.
        directionHandler.setDirection(Direction.BACKWARDS, 3);
        scheduleHandler.onItemAppear(null);
        assertEquals(1, scheduleHandler.getNextIndex());
        assertEquals(0, scheduleHandler.getNextAdDelay());
        assertEquals(48000, scheduleHandler.skipCurrentAdGroupAndGetNextDelay());
    }
}
