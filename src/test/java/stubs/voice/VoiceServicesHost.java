package stubs.voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;

import java.io.File;

/** Plays the device for tests: lists the voice service stand-ins and hands them to bindService. */
public final class VoiceServicesHost {
    private VoiceServicesHost() {
    }

    public static VoiceServices install(Application app, File packagesRoot) {
        VoiceServices services = new VoiceServices(packagesRoot, 3);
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
}
