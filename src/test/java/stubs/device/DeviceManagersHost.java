/*
 * Registers four manager objects as system services on the application's base context through
 * Robolectric's context shadow, so later getSystemService lookups under those names return them.
 */
package stubs.device;

import android.app.Application;
import android.content.Context;

import amazon.app.AmazonActivityManager;
import amazon.os.AmazonUserManager;

import com.amazon.android.hardware.input.AmazonInputManager;
import com.android.server.power.AmazonPowerManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/** Plays the device for tests: its activity, power, input and user managers as system services. */
public final class DeviceManagersHost {
    private DeviceManagersHost() {
    }

    public static void install(Application app) {
        // The shadow of the base context is used because that is where setSystemService lives, and
        // the application delegates its service lookups to that context.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(Context.ACTIVITY_SERVICE, new AmazonActivityManager(app));
        // Power and input are registered under literal names, not Context constants, so a lookup
        // must use exactly these strings.
        context.setSystemService("amazonpowermanagerservice", new AmazonPowerManager(app));
        context.setSystemService("amazon_input", new AmazonInputManager(app));
        context.setSystemService(Context.USER_SERVICE, new AmazonUserManager(app));
    }
}
