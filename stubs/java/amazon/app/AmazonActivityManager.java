// Stand-in for the device's vendor activity manager (amazon.app.AmazonActivityManager).
// It reports activity switches of this process (from the application's activity lifecycle) to the
// registered observers and answers the ActivityManager queries the callers make from the platform
// ActivityManager it wraps (taken before the host hands this one out under Context.ACTIVITY_SERVICE).
package amazon.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AmazonActivityManagerBase;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AmazonActivityManager extends AmazonActivityManagerBase {
    private static final String TAG = "Stub";

    public interface IActivitySwitchObserver {
        void onActivityResume(ComponentName componentName);
    }

    private final Context context;
    private final ActivityManager activityManager;
    private final List<IActivitySwitchObserver> observers = new CopyOnWriteArrayList<>();
    private volatile ComponentName foregroundComponent;
    private volatile ComponentName previousForegroundComponent;

    public AmazonActivityManager(Context context) {
        super(context);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityResumed(Activity activity) {
                    onResume(activity.getComponentName());
                }
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
    }

    private void onResume(ComponentName componentName) {
        Log.i(TAG, "AmazonActivityManager activity resumed: " + componentName);
        previousForegroundComponent = foregroundComponent;
        foregroundComponent = componentName;
        for (IActivitySwitchObserver observer : observers) {
            observer.onActivityResume(componentName);
        }
    }

    public void registerActivitySwitchObserver(IActivitySwitchObserver observer) {
        Log.i(TAG, "AmazonActivityManager.registerActivitySwitchObserver");
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterActivitySwitchObserver(IActivitySwitchObserver observer) {
        Log.i(TAG, "AmazonActivityManager.unregisterActivitySwitchObserver");
        observers.remove(observer);
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        Log.i(TAG, "AmazonActivityManager.getRunningAppProcesses");
        return activityManager == null ? null : activityManager.getRunningAppProcesses();
    }

    public ComponentName getPreviousForegroundComponent() {
        Log.i(TAG, "AmazonActivityManager.getPreviousForegroundComponent = " + previousForegroundComponent);
        return previousForegroundComponent;
    }

    /** True when the foreground activity is the home (launcher) activity. */
    public boolean isOnHomeStack() {
        ComponentName foreground = foregroundComponent;
        boolean onHome = false;
        if (foreground != null) {
            ResolveInfo home = context.getPackageManager().resolveActivity(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
            onHome = home != null && home.activityInfo != null
                    && foreground.getPackageName().equals(home.activityInfo.packageName);
        }
        Log.i(TAG, "AmazonActivityManager.isOnHomeStack = " + onHome);
        return onHome;
    }
}
