package stubs.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.amazon.fwp.service.DirectiveRouterService;
import com.amazon.tv.ftvambient.widgets.service.IPresentationService;
import com.amazon.tv.ftvambient.widgets.service.PresentationService;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the system for the widget rows: creates the app's own services the widget controller binds
 * (its presentation service and the layout manager's directive router) and hands their binders to
 * bindService, as the system would. Call it after the voice service stand-ins are installed.
 */
public final class WidgetServicesHost {
    /** The router holds its service weakly; this keeps it alive as the system would. */
    private static DirectiveRouterService directiveRouterService;
    /** The app's services created so far, by class name: a later start reaches the live one, as on a device. */
    public static final Map<String, Service> CREATED = new HashMap<>();

    private WidgetServicesHost() {
    }

    public static void install(Application app) {
        CREATED.clear();
        Intent presentation = new Intent(app, PresentationService.class).setAction(IPresentationService.class.getName());
        PresentationService service = Robolectric.buildService(PresentationService.class, presentation).create().get();
        CREATED.put(PresentationService.class.getName(), service);
        shadowOf(app).setComponentNameAndServiceForBindService(presentation.getComponent(), service.onBind(presentation));
        directiveRouterService = installDirectiveRouter(app);
    }

    /**
     * Creates the layout manager's directive router and hands its binder to bindService for the
     * client that looks it up by action. The router holds its service weakly: the caller keeps the
     * returned service alive as the system would.
     */
    public static DirectiveRouterService installDirectiveRouter(Application app) {
        Intent router = new Intent("com.amazon.fwp.service.DirectiveRouterService").setPackage(app.getPackageName());
        DirectiveRouterService service = Robolectric.buildService(DirectiveRouterService.class, router).create().get();
        CREATED.put(DirectiveRouterService.class.getName(), service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(router,
                new ComponentName(app, DirectiveRouterService.class), service.onBind(router));
        return service;
    }
}
