package stubs.voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Plays the device for tests: lists the voice service stand-ins and hands them to bindService. */
public final class VoiceServicesHost {
    private VoiceServicesHost() {
    }

    public static VoiceServices install(Application app, File packagesRoot) {
        VoiceServices services = new VoiceServices(packagesRoot, 3);
        // As on a device, unbindService calls no onServiceDisconnected: Robolectric's call made the
        // package-manager connector rebind after a test's teardown, late into the next test.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        for (VoiceServices.Binding binding : services.bindings()) {
            if (binding.resolvable) {
                shadowOf(app.getPackageManager()).addServiceIfNotPresent(binding.componentName);
                shadowOf(app.getPackageManager()).addIntentFilterForService(binding.componentName,
                        new IntentFilter(binding.action));
            }
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    binding.intent, binding.componentName, binding.binder);
        }
        return services;
    }

    /** Lists the voice-hints provider stand-in and gives it the hints of a JSON list (id, caption, description, locale, title). */
    public static void serveHints(Application app, File hints) throws IOException, JSONException {
        ProviderInfo info = new ProviderInfo();
        info.authority = HintsProviderStandIn.AUTHORITY;
        info.packageName = "stubs.voice";
        info.name = HintsProviderStandIn.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.setupContentProvider(HintsProviderStandIn.class, HintsProviderStandIn.AUTHORITY);
        JSONArray list = new JSONArray(new String(Files.readAllBytes(hints.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < list.length(); i++) {
            JSONObject hint = list.getJSONObject(i);
            HintsProviderStandIn.addHint(hint.getString("id"), hint.getString("caption"), hint.getString("description"),
                    hint.getString("locale"), hint.getString("title"));
        }
    }
}
