// The device's voice-assistant, UI-controller, data-store and package-manager services as stand-ins, with
// the bind intents their clients use, for the host (launcher or test) to hand to bindService.
package stubs.voice;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.amazon.alexa.datastore.service.client.DataStoreServiceStandIn;
import com.amazon.alexa.datastore.service.client.IDataStoreService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class VoiceServices {
    /**
     * One service: the action its client binds with, a component name for it, its binder, and the explicit
     * intent the client binds with. When {@code resolvable}, the host also lists the component as a service
     * answering the action, so that the client finds it and aims its intent at it.
     */
    public static final class Binding {
        public final String action;
        public final ComponentName componentName;
        public final IBinder binder;
        public final Intent intent;
        public final boolean resolvable;

        Binding(String action, IBinder binder) {
            this.action = action;
            this.componentName = new ComponentName("stubs.voice", binder.getClass().getName());
            this.binder = binder;
            this.intent = new Intent(action).setComponent(componentName);
            this.resolvable = true;
        }

        Binding(Intent intent, IBinder binder) {
            this.action = intent.getAction();
            this.componentName = new ComponentName("stubs.voice", binder.getClass().getName());
            this.binder = binder;
            this.intent = intent;
            this.resolvable = false;
        }
    }

    public final DisplayServiceStandIn display = new DisplayServiceStandIn();
    public final PresentationServiceStandIn presentation = new PresentationServiceStandIn();
    public final DeviceStateServiceStandIn deviceState = new DeviceStateServiceStandIn();
    public final EndpointStateServiceStandIn endpointState;
    public final ContextServiceStandIn context = new ContextServiceStandIn();
    public final EventServiceStandIn events = new EventServiceStandIn();
    public final UIStateServerStandIn uiState = new UIStateServerStandIn();
    public final DirectiveServerStandIn directives = new DirectiveServerStandIn();
    public final DataStoreServiceStandIn dataStore = new DataStoreServiceStandIn();
    public final CapabilityServiceStandIn capabilities = new CapabilityServiceStandIn();
    public final PackageManagerServiceStandIn packageManager;

    /**
     * @param packagesRoot folder the package-manager stand-in serves packages from
     * @param endpointStateServerVersion version the endpoint-state stand-in reports
     */
    public VoiceServices(File packagesRoot, int endpointStateServerVersion) {
        endpointState = new EndpointStateServiceStandIn(endpointStateServerVersion);
        packageManager = new PackageManagerServiceStandIn(packagesRoot);
    }

    public List<Binding> bindings() {
        List<Binding> bindings = new ArrayList<>();
        bindings.add(new Binding(DisplayServiceStandIn.ACTION, display));
        bindings.add(new Binding(PresentationServiceStandIn.ACTION, presentation));
        bindings.add(new Binding(DeviceStateServiceStandIn.ACTION, deviceState));
        bindings.add(new Binding(EndpointStateServiceStandIn.ACTION, endpointState));
        bindings.add(new Binding(ContextServiceStandIn.ACTION, context));
        bindings.add(new Binding(EventServiceStandIn.ACTION, events));
        bindings.add(new Binding(UIStateServerStandIn.ACTION, uiState));
        bindings.add(new Binding(DirectiveServerStandIn.ACTION, directives));
        bindings.add(new Binding(amazon.speech.simclient.capability.CapabilityClient.BIND_ACTION, capabilities));
        bindings.add(new Binding(IDataStoreService.BIND_ACTION, dataStore));
        bindings.add(new Binding(new Intent(PackageManagerServiceStandIn.ACTION)
                .setPackage(PackageManagerServiceStandIn.PACKAGE), packageManager));
        return bindings;
    }
}
