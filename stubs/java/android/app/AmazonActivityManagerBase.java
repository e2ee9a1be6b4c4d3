// Part of the stand-in for the device's vendor activity manager (amazon.app.AmazonActivityManager):
// the platform ActivityManager's constructor is package-private, so the stand-in extends it here.
package android.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AmazonActivityManagerBase extends ActivityManager {
    public AmazonActivityManagerBase(Context context) {
        super(context, new Handler(Looper.getMainLooper()));
    }
}
