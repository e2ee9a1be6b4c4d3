// Stand-in for the device's vendor user manager (amazon.os.AmazonUserManager). Answers from the
// platform UserManager and from the global setting "amazon_child_profile_ids" (comma-separated
// user ids that are child profiles). A host hands it out under Context.USER_SERVICE.
package amazon.os;

import android.content.Context;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Log;

public class AmazonUserManager {
    private static final String TAG = "Stub";
    public static final String SETTING_CHILD_PROFILE_IDS = "amazon_child_profile_ids";

    private final Context context;
    private final UserManager userManager;

    public AmazonUserManager(Context context) {
        this.context = context;
        this.userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public AmazonUserInfo getAmazonUser(int userId) {
        Log.i(TAG, "AmazonUserManager.getAmazonUser(" + userId + ")");
        return new AmazonUserInfo(userId);
    }

    public boolean supportsMultipleProfiles() {
        boolean supported = userManager != null && userManager.getUserCount() > 1;
        Log.i(TAG, "AmazonUserManager.supportsMultipleProfiles = " + supported);
        return supported;
    }

    public boolean isUserAChild(int userId) {
        String ids = Settings.Global.getString(context.getContentResolver(), SETTING_CHILD_PROFILE_IDS);
        boolean child = false;
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (id.trim().equals(String.valueOf(userId))) {
                    child = true;
                }
            }
        }
        Log.i(TAG, "AmazonUserManager.isUserAChild(" + userId + ") = " + child);
        return child;
    }
}
