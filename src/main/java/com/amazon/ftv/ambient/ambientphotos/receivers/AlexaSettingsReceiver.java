/*
 * Receives a broadcast carrying a directive and passes its payload to a handler chosen by the
 * directive name. It first clears a launcher cache, then checks that the device supports the
 * ambient feature. The namespace, name and payload come either from three string extras or from a
 * Directive decoded from the intent. The cache is cleared on every broadcast, before the support
 * check, so devices without the feature still clear it.
 */
package com.amazon.ftv.ambient.ambientphotos.receivers;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.ambient.service.AmbientManager;
import com.amazon.ftv.ambient.ambientphotos.directive.DirectiveHandler;
import com.amazon.ftv.ambient.ambientphotos.directive.DirectiveHandlerFactory;
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherCacheManipulationService;

import timber.log.Timber;

/**
 * Alexa directive listener.  Triggers handling of Alexa directives sent from the device.
 */
public class AlexaSettingsReceiver extends BroadcastReceiver {

    /**
     * The system feature for ambient
     */
    private static final String SYSTEM_FEATURE_AMBIENT = "com.fireos.sdk.amazon_ambient_service";

    /**
     * Picks the handler from the directive name; a null result means the name is not handled.
     */
    private final DirectiveHandlerFactory directiveHandlerFactory;
    private final LauncherCacheManipulationService launcherCacheManipulationService;

    /**
     * Android creates receivers through the public no-argument constructor, so default
     * collaborators are built here.
     */
    public AlexaSettingsReceiver() {
        this(new DirectiveHandlerFactory(), new LauncherCacheManipulationService());
    }

    /**
     * Package-private, letting code in the same package supply its own factory and cache service.
     */
    AlexaSettingsReceiver(DirectiveHandlerFactory directiveHandlerFactory, LauncherCacheManipulationService launcherCacheManipulationService) {
        this.directiveHandlerFactory = directiveHandlerFactory;
        this.launcherCacheManipulationService = launcherCacheManipulationService;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // clear cache
        launcherCacheManipulationService.clearCacheOnBackgroundSettingsChanged(context);

        // Both the package manager feature and AmbientManager must report support; if either does
        // not, processing stops after the cache has already been cleared.
        if (!context.getPackageManager().hasSystemFeature(SYSTEM_FEATURE_AMBIENT) ||
                !AmbientManager.getAmbientManager(context).isAmbientSupported()) {
            Timber.e("Ambient feature not found on this device");
            return;
        }

        // Filled from one of two sources below; all three must be non-null before dispatch.
        String namespace;
        String name;
        String payload;

        // First, try to process intent with extras
        if (intent.hasExtra("directiveNamespace") && 
            intent.hasExtra("directiveName") && 
            intent.hasExtra("directivePayload")) {
            
            namespace = intent.getStringExtra("directiveNamespace");
            // This path is taken only when all three keys are present; a key present with a null
            // value still gets here and is stopped by the null check below.
            name = intent.getStringExtra("directiveName");
            payload = intent.getStringExtra("directivePayload");
            Timber.d("Received intent data from extras");
        } else {
            // Otherwise read the directive carried by the intent
            final Directive directive;
            try {
                // Used when any of the three extras is missing; a decoding exception and a null
                // directive both end processing with an error log.
                directive = DirectiveIntent.fromIntent(intent);
                if (directive == null) {
                    Timber.e("Received intent with no directive. Processing canceled.");
                    return;
                }
                namespace = directive.getNamespace();
                name = directive.getName();
                payload = directive.getPayload();
                Timber.d("Received intent:" + intent.getAction());
            } catch (Exception e) {
                Timber.e(e, "Error extracting directive from intent");
                return;
            }
        }
        
        // Validate that we have all required data
        if (namespace == null || name == null || payload == null) {
            Timber.e("Intent does not contain the required data." );
            return;
        }
        // Only the name selects the handler; the namespace is checked for presence but plays no
        // part in the choice.
        DirectiveHandler directiveHandler = directiveHandlerFactory.createHandler(name);
        // A name with no handler drops the broadcast without logging.
        if (directiveHandler != null) {
            directiveHandler.handle(context, payload);
        }
    }
}
