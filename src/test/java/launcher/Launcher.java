package launcher;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.android.hardware.input.AmazonInputManager;
import com.amazon.tv.ftvambient.AmbientApplication;
import com.amazon.tv.ftvambient.service.DeviceStateManipulator;
import com.amazon.tv.ftvambient.utils.ShadowFeatureVersionPackageManager;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import stubs.blackbird.BlackbirdAdService;
import stubs.device.DeviceFeatures;
import stubs.device.DeviceJobs;
import stubs.device.DeviceManagersHost;
import stubs.firecard.CardAgentProvider;
import stubs.identity.SignInHost;
import stubs.server.AdServerRoute;
import stubs.server.AplPackageRoutes;
import stubs.server.BackgroundContentRoutes;
import stubs.server.LocalServer;
import stubs.server.ScreensaverRoutes;
import stubs.voice.VoiceServicesHost;
import stubs.widgets.WidgetServicesHost;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The program's start under Robolectric, its host here (left out of the normal test run).
 * mvn -B test -Dtest=Launcher [-Dstart=component|action] [-Dkind=activity|service|broadcast]
 *     [-Dkeys=DPAD_RIGHT,MENU,...] [-Dseconds=N] [-Daccount=name, empty: nobody signed in]
 *     [-Ddirectives=FILE,FILE: the voice cloud's directives, stubs/data/directives/FILE]
 *     [-Dextras=key=value,...;key=value,... (one start a group)]
 * Robolectric creates the Application the manifest names (AmbientApplication) once the device's data is in place; this starts the launcher activity or
 * the given component or intent, lets the main looper run, presses the keys, prints the screen's
 * views, what the app started and the stand-ins' log, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", application = Launcher.Device.class, shadows = {Launcher.TvResources.class, ShadowFeatureVersionPackageManager.class, DeviceJobs.class, Launcher.Starts.class})
public class Launcher {
    /** The activities started, in order. */
    private static final List<Activity> SHOWN = new ArrayList<>();
    /** Their controllers, and the one resumed: the system moves them through their lifecycle. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();
    private static Activity resumed;

    /** The Application the manifest names, created as on a device: after the device's data is in place. */
    public static class Device extends AmbientApplication {
        @Override
        public void onCreate() {
            // The signed-in account (-Daccount=, empty: nobody signed in) and its access token.
            String account = System.getProperty("account", "customer.1");
            // The device's type and serial are there whether or not someone is signed in.
            ShadowBuild.setSerial("serial-1");
            getSharedPreferences("stub_identity", MODE_PRIVATE).edit().putString("device.DeviceType", "device-type-1").commit();
            if (!account.isEmpty()) {
                SignInHost.signIn(this, account, "token-" + account)
                        .putString("attr.com.amazon.dcp.sso.token.device.deviceserialname", "serial-1")
                        .commit();
            }
            DeviceManagersHost.install(this);
            DeviceFeatures.declare(this, new File(LocalServer.dataDir(), "device/hardware.txt"));
            super.onCreate();
        }
    }

    /** A TV's framework configuration: it has no touch screen, so its views start out of touch mode. */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        @RealObject
        private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            return id != com.android.internal.R.bool.config_defaultInTouchMode
                    && reflector(Framework.class, resources).getBoolean(id);
        }

        @ForType(Resources.class)
        interface Framework {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /** The system's service starts; Robolectric records the intents of bindService beside them, which get no start. */
    @Implements(Instrumentation.class)
    public static class Starts extends ShadowInstrumentation {
        static final Set<Intent> STARTED = Collections.newSetFromMap(new IdentityHashMap<>());

        @Override
        protected ComponentName startService(Intent intent) {
            STARTED.add(intent);
            return super.startService(intent);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A TV has no touch screen: its windows are out of touch mode, so views take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        playTheDevice(app);
        serveRemoteConfiguration(app);
        String start = System.getProperty("start", "");
        String kind = System.getProperty("kind", "activity");
        Activity activity = null;
        // -Dextras: the extras a device puts on the start; each ';'-separated group starts it once more.
        for (String extras : System.getProperty("extras", "").split(";", -1)) {
            Intent intent = withExtras(toIntent(app, start), extras);
            System.out.println("== start: " + kind + " " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            if ("service".equals(kind)) {
                app.startService(intent);
                runServices(app);
            } else if ("broadcast".equals(kind)) {
                app.sendBroadcast(intent);
            } else {
                activity = launch(intent);
            }
            run();
            activity = topActivity(activity);
        }
        // The voice cloud's directives (-Ddirectives=FILE,FILE under stubs/data/directives), one step each.
        for (String name : System.getProperty("directives", "").split(",")) {
            JSONArray directives = name.isEmpty() ? new JSONArray()
                    : new JSONArray(new String(java.nio.file.Files.readAllBytes(new File(LocalServer.dataDir(), "directives/" + name.trim()).toPath())));
            for (int i = 0; i < directives.length(); i++) {
                activity = topActivity(activity);
                sendDirective(app, directives.getJSONObject(i));
                run();
                activity = topActivity(activity);
            }
        }
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isEmpty()) {
                continue;
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
            Activity target = topActivity(activity);
            System.out.println("== key " + key + " -> " + (target == null ? "nothing" : target.getClass().getName()));
            if (target != null) {
                press(target, code);
            }
            run();
            activity = topActivity(activity);
        }
        activity = topActivity(activity);
        report(app, activity);
    }

    /**
     * The device's part: the server replacement on 127.0.0.1 and the settings that point the
     * program at it, and the device services' stand-ins handed to bindService.
     */
    private static void playTheDevice(Application app) throws Exception {
        BackgroundContentRoutes.register();
        AdServerRoute.register();
        ScreensaverRoutes.register();
        AplPackageRoutes.register();
        Settings.Global.putString(app.getContentResolver(), RemoteDataSource.ENDPOINT, LocalServer.baseUrl() + AdServerRoute.PATH);
        Settings.Global.putString(app.getContentResolver(), "com.amazon.ftv.screensaver.provider.sponsoredcontent.SCRIM_URL",
                ScreensaverRoutes.scrimUrl());
        VoiceServicesHost.install(app, new File(LocalServer.dataDir(), "packages"));
        VoiceServicesHost.serveHints(app, new File(LocalServer.dataDir(), "hints/hints.json"));
        WidgetServicesHost.install(app);
        // A device calls onServiceConnected once a connection, when the service is up.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        Robolectric.setupContentProvider(CardAgentProvider.class, "com.amazon.firecard.deviceagent.provider");
        Intent blackbird = new Intent("com.amazon.kso.blackbird.service.IBlackbirdService").setPackage("com.amazon.kso.blackbird");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(blackbird,
                new ComponentName("com.amazon.kso.blackbird", BlackbirdAdService.class.getName()),
                new BlackbirdAdService().onBind(blackbird));
        // The app's own bound service, as the system binds it.
        Intent manipulator = new Intent("com.amazon.tv.ftvambient.service.BIND_TO_DEVICE_STATE_MANIPULATOR").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(manipulator,
                new ComponentName(app, DeviceStateManipulator.class),
                Robolectric.buildService(DeviceStateManipulator.class, manipulator).create().get().onBind(manipulator));
        app.sendBroadcast(new Intent("com.amazon.tv.ftvambient.deviceStage")
                .putExtra("custom_token_url", LocalServer.baseUrl() + BackgroundContentRoutes.TOKEN_PATH));
        AmbientComponent ambient = AmbientLibrary.getAmbientComponent();
        if (ambient != null) {
            ambient.getSettingsPreferences()
                    .setCustomStockContentUrl(LocalServer.baseUrl() + BackgroundContentRoutes.STOCK_CONTENT_PATH);
        }
    }

    /**
     * The remote configuration service's answers (stubs/data/remote_configuration/CONFIG_ID.json) go
     * where the remote configuration stand-in's sync reads them.
     */
    private static void serveRemoteConfiguration(Application app) throws java.io.IOException {
        File served = new File(app.getFilesDir(), "remote_configuration");
        served.mkdirs();
        for (File config : new File(LocalServer.dataDir(), "remote_configuration").listFiles()) {
            java.nio.file.Files.copy(config.toPath(), new File(served, config.getName()).toPath());
        }
    }

    /**
     * Sends one directive as the device's voice service does: a broadcast of action namespace_name (or the entry's
     * "action", with the entry's "permission" the sender holds), or, for one that names a "service" and an "action",
     * a start of that service of the app.
     */
    private static void sendDirective(Application app, JSONObject entry) throws org.json.JSONException {
        Directive directive = new Directive.Builder().setNamespace(entry.getString("namespace")).setName(entry.getString("name"))
                .setDirectiveId(entry.optString("directiveId", null)).setInstance(entry.optString("instance", null))
                .setPresentationUri(entry.optString("presentationUri", null)).setPayload(entry.get("payload").toString()).build();
        Intent intent = DirectiveIntent.toIntent(directive).setPackage(app.getPackageName());
        System.out.println("== directive " + directive + (entry.has("service") ? " -> " + entry.getString("service") : ""));
        if (entry.has("service")) {
            app.startService(intent.setAction(entry.getString("action")).setClassName(app, entry.getString("service")));
        } else {
            app.sendBroadcast(intent.setAction(entry.optString("action", intent.getAction())), entry.optString("permission", null));
        }
    }

    private static Intent toIntent(Application app, String start) {
        if (start.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            if (!found.isEmpty()) {
                launcher.setClassName(app, found.get(0).activityInfo.name);
            }
            return launcher;
        }
        if (start.contains("/") || start.matches("([a-z_][a-z0-9_]*\\.)+[A-Z][A-Za-z0-9_$]*[a-z][A-Za-z0-9_$]*")) {
            ComponentName component = ComponentName.unflattenFromString(start);
            return new Intent().setComponent(component != null ? component : new ComponentName(app, start));
        }
        return new Intent(start).setPackage(app.getPackageName());
    }

    /** Puts key=value extras on the intent: a whole number as an int, true or false as a boolean, else a string. */
    private static Intent withExtras(Intent intent, String extras) {
        for (String extra : extras.split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            if (pair[1].matches("-?\\d+")) {
                intent.putExtra(pair[0].trim(), Integer.parseInt(pair[1]));
            } else if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0].trim(), Boolean.parseBoolean(pair[1]));
            } else {
                intent.putExtra(pair[0].trim(), pair[1]);
            }
        }
        return intent;
    }

    private static Activity launch(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== no activity for " + intent);
                return null;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Activity live = liveInstance(intent);
        if (live != null) {
            System.out.println("== new intent for " + live.getClass().getName());
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(live, intent);
            return live;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The one below pauses as this one opens over it, and stops once an opaque one covers it (one that finished goes).
            ActivityController<?> below = resumed == null ? null : CONTROLLERS.get(resumed).pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (below != null && (resumed.isFinishing() || !ActivityInfo.isTranslucentOrFloating(controller.get().getWindow().getWindowStyle()))) {
                below.stop();
                if (resumed.isFinishing()) {
                    below.destroy();
                }
            }
            SHOWN.add(controller.get());
            CONTROLLERS.put(controller.get(), controller);
            resumed = controller.get();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The live activity an intent reaches by its manifest launch mode, or null: a single-top one
     * on top, a single-task or single-instance one anywhere (the activities above it finish).
     */
    private static Activity liveInstance(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        int mode = info == null ? ActivityInfo.LAUNCH_MULTIPLE : info.activityInfo.launchMode;
        for (int i = SHOWN.size() - 1; i >= 0 && mode != ActivityInfo.LAUNCH_MULTIPLE; i--) {
            if (SHOWN.get(i).isFinishing()) {
                continue;
            }
            if (SHOWN.get(i).getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int above = i + 1; above < SHOWN.size(); above++) {
                    SHOWN.get(above).finish();
                }
                return SHOWN.get(i);
            }
            if (mode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                return null;
            }
        }
        return null;
    }

    /**
     * Presses a key as a TV's window does: the activity's top window (a dialog on top takes it)
     * gets it through its view root, which moves focus on an arrow that no view consumes.
     */
    private static void press(Activity activity, int code) {
        List<ViewRootImpl> roots = WindowManagerGlobal.getInstance().getRootViews(activity.getWindow().getAttributes().token);
        ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        for (ViewRootImpl root : roots) {
            if (root.getView() != null && root.getView().isShown()) {
                window = root;
            }
        }
        // The window on top has the input focus, the ones below it lose it.
        for (ViewRootImpl root : roots) {
            if (root.getView() != null && root.getView().hasWindowFocus() != (root == window)) {
                root.windowFocusChanged(root == window);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // The device's input manager sees each key too.
        AmazonInputManager input = (AmazonInputManager) activity.getApplicationContext().getSystemService("amazon_input");
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(now, now, action, code, 0);
            input.onKeyEvent(event);
            window.dispatchInputEvent(event);
        }
    }

    /** Starts, as the system would, each activity and service the app asked for. */
    private static Activity topActivity(Activity current) {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        // A service the app started may start an activity in turn (a few rounds at most).
        int rounds = 0;
        do {
            while ((next = shadow.getNextStartedActivity()) != null) {
                System.out.println("== started activity " + next);
                if (next.getComponent() != null || next.getAction() != null) {
                    try {
                        Activity started = launch(new Intent(next));
                        if (started != null) {
                            current = started;
                        }
                    } catch (RuntimeException e) {
                        System.out.println("== could not start " + next + ": " + e);
                    }
                }
                run();
            }
        } while (runServices(RuntimeEnvironment.getApplication()) && ++rounds < 5);
        Activity top = settle();
        return top != null ? top : current;
    }

    /**
     * An activity that finished leaves the one below it on screen, as the system does: the finished one pauses, the
     * one below restarts (if it was stopped) and resumes, the finished one stops and goes. Returns the one on top, or null.
     */
    private static Activity settle() {
        for (int i = SHOWN.size() - 1; i >= 0; i--) {
            Activity top = SHOWN.get(i);
            if (!top.isFinishing()) {
                if (top != resumed) {
                    ActivityController<?> finished = CONTROLLERS.get(resumed).pause();
                    CONTROLLERS.get(top).restart().resume();
                    finished.stop().destroy();
                    resumed = top;
                }
                return top;
            }
        }
        return null;
    }

    /** Runs the services the app started; false when there were none. */
    private static boolean runServices(Application app) {
        ShadowApplication shadow = shadowOf(app);
        Intent service;
        // The work the app enqueued for its jobs runs as the system runs it.
        boolean ran = DeviceJobs.run(app);
        if (ran) {
            run();
        }
        while ((service = shadow.getNextStartedService()) != null) {
            ran = true;
            // An intent recorded for bindService: the service is created (BIND_AUTO_CREATE) but gets no start.
            boolean bound = !Starts.STARTED.remove(service);
            System.out.println("== " + (bound ? "bound" : "started") + " service " + service);
            try {
                ComponentName component = service.getComponent();
                // Services of other packages are the device's stand-ins, bound by the start.
                if (component != null && app.getPackageName().equals(component.getPackageName())) {
                    @SuppressWarnings("unchecked")
                    Class<? extends android.app.Service> type =
                            (Class<? extends android.app.Service>) Class.forName(component.getClassName());
                    // A service already created gets the start on its live instance, as on a device.
                    android.app.Service live = WidgetServicesHost.CREATED.get(type.getName());
                    if (live == null) {
                        live = Robolectric.buildService(type, service).create().get();
                        WidgetServicesHost.CREATED.put(type.getName(), live);
                    }
                    if (!bound) {
                        live.onStartCommand(service, 0, 1);
                    }
                }
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("== could not run service " + service + ": " + e);
            }
            run();
        }
        return ran;
    }

    /** Runs the main looper for -Dseconds, or until the app starts something: the system starts it at once. */
    private static void run() {
        long seconds = Long.getLong("seconds", 2);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int step = 0; step < seconds * 10 && app.peekNextStartedActivity() == null && app.peekNextStartedService() == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
            // The looper's clock runs no faster than the wall clock, so the app's background work keeps up.
            java.util.concurrent.locks.LockSupport.parkNanos(100_000_000L);
        }
    }

    private static void report(Application app, Activity activity) throws Exception {
        System.out.println("== broadcasts");
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            System.out.println("  " + broadcast);
        }
        System.out.println("== alarms set");
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            System.out.println("  at " + alarm.getTriggerAtMs() + " every " + alarm.getIntervalMs() + " ms: "
                    + (alarm.operation == null ? alarm.getTag() : shadowOf(alarm.operation).getSavedIntent()));
        }
        System.out.println("== stand-ins' log");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stub")) {
            System.out.println("  " + item.msg);
        }
        if (activity == null) {
            System.out.println("== no activity on screen");
            return;
        }
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote target/screen.png " + root.getWidth() + "x" + root.getHeight());
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + view.getClass().getName() + id + text + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
