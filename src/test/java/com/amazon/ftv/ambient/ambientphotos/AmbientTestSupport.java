package com.amazon.ftv.ambient.ambientphotos;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.StockContent;

import stubs.identity.SignInHost;
import stubs.server.BackgroundContentRoutes;
import stubs.server.LocalServer;

/**
 * Shared set-up of the ambient tests: a signed-in account with an access token (sign-in
 * stand-in settings), the local server with the background content routes, and the graph.
 */
public final class AmbientTestSupport {
    public static final String ACCOUNT = "amzn1.account.TEST";
    public static final String TOKEN = "test-access-token";

    private AmbientTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets bindService (and service look-ups) reach a device-service stand-in for the action. */
    public static void bindService(String action, android.os.IBinder binder) {
        android.content.Intent intent = new android.content.Intent(action);
        android.content.ComponentName name = new android.content.ComponentName("com.amazon.stub.services", action);
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.serviceInfo = new android.content.pm.ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
        org.robolectric.Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent(intent).setComponent(name), name, binder);
    }

    public static void idleMain() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Waits (up to 5 s) for a message to a scene object, sent from the Unity shim's thread after
     * the first {@code after} messages; returns its parameter.
     */
    public static String awaitUnityMessage(int after, String gameObject, String method) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idleMain();
            java.util.List<String[]> messages = com.unity3d.player.UnityPlayer.getSentMessages();
            for (String[] message : messages.subList(Math.min(after, messages.size()), messages.size())) {
                if (gameObject.equals(message[0]) && method.equals(message[1])) {
                    return message[2];
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** StockContent keeps one item provider per process, built from the first context: start without it. */
    public static void forgetStockContentItemProvider() throws ReflectiveOperationException {
        java.lang.reflect.Field itemProvider = StockContent.class.getDeclaredField("itemProvider");
        itemProvider.setAccessible(true);
        itemProvider.set(null, null);
    }

    public static int unityMessageCount() {
        return com.unity3d.player.UnityPlayer.getSentMessages().size();
    }

    public static void signIn(Context context) {
        SignInHost.signIn(context, ACCOUNT, TOKEN).commit();
    }

    /** Builds the graph on a signed-in account, pointed at the local server. */
    public static AmbientComponent createComponent() {
        AmbientLibrary.destroyAmbientComponent();
        signIn(app());
        BackgroundContentRoutes.register();
        AmbientComponent component =
                AmbientLibrary.createAmbientComponent(new AmbientLibrary.ClientContext(7, "7.0", "debug"), app());
        component.getSettingsPreferences().setCustomStockContentUrl(
                LocalServer.baseUrl() + BackgroundContentRoutes.STOCK_CONTENT_PATH);
        component.getSettingsPreferences().setDeviceAccountId("device-account-1");
        return component;
    }
}
