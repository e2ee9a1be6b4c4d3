package stubs.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.identity.auth.device.api.TokenKeys;

/** Plays the device's sign-in service for tests: writes the settings its stand-in answers from. */
public final class SignInHost {
    private static final String PREFERENCES = "stub_identity";

    private SignInHost() {
    }

    /**
     * Signs the account in with an access token for the context's package; the caller adds what
     * else the account has and commits.
     */
    public static SharedPreferences.Editor signIn(Context context, String account, String accessToken) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("account", account)
                .putString("token." + TokenKeys.getAccessTokenKeyForPackage(context.getPackageName()), accessToken);
    }

    /** Nobody signed in. */
    public static void signOut(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
