/*
 * Checks on a background thread whether the signed-in account has the free streaming video
 * benefit, by calling an OAuth-authenticated benefits endpoint and scanning the "benefits" array
 * in its JSON reply. Every constructor ends in the three-argument one, which stores the base URL,
 * marketplace and optional callback; the Context form first looks up the base URL in resources.
 * doInBackground builds the request address with getUrl, reads and parses the reply, and hands
 * true, false or null both to the callback and back as its result. Null means there is no account
 * or the request or parsing failed.
 */
package com.amazon.tv.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.config.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrimeDetectionTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "PrimeDetectionTask";
    private static final String BENEFITS_TAG = "benefits";
    private static final String TYPE_TAG = "type";
    private static final String BENEFIT_PRIME_VIDEO = "FREE_STREAMING_VIDEO";
    private final String mUrlBase;
    private final String mMarketPlace;
    private final ObjectCallback<Boolean> mCallback;

    /**
     * Build a PrimeDetectionTask meant for use synchronously
     * The URL should be derived from {@link ResourceMgr.Resource#URI_PRIME_CHECK}
     *
     * @param urlBase the URL to use for connecting to the service
     */
    public PrimeDetectionTask(final String urlBase, final String marketPlace) {
        // With a null callback, the outcome is available only as the value returned from
        // doInBackground.
        this(urlBase, marketPlace,null);
    }

    /**
     * Build a PrimeDetectionTask meant for use asynchronously
     *
     * @param context the Context to use for Resource retrieval
     * @param callback the ObjectCallback that is notified when the task completes
     */
    public PrimeDetectionTask(final Context context, final String marketPlace,
            final ObjectCallback<Boolean> callback) {
        this(getDefaultPrimeUrl(context), marketPlace, callback);
    }

    /**
     * Fetches the default prime check URL from resources
     *
     * @param context the Context to use for Resource retrieval
     * @return a URL to use for detecting prime status
     */
    private static String getDefaultPrimeUrl(final Context context) {
        return ResourceMgr.getInstance(context).getString(ResourceMgr.Resource.URI_PRIME_CHECK);
    }

    public PrimeDetectionTask(final String urlBase, final String marketPlace,
            final ObjectCallback<Boolean> callback) {
        if (Utils.isSafeLoggable(TAG, Log.DEBUG)) {
            // The new Throwable makes the debug log carry a stack trace, showing which caller
            // created the task.
            Log.d(TAG, "PrimeDetectionTask: " + urlBase, new Throwable());
        }
        mUrlBase = urlBase;
        mMarketPlace = marketPlace;
        mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        // Stays null unless the reply parses far enough to be scanned, so callers can tell an
        // unknown status apart from a definite false.
        Boolean primeStatus = null;
        // Without an account the callback is invoked with null, and the task just returns null.
        if (!LauncherLibrarySettings.getInstance().hasAmazonAccount()) {
            Log.w(TAG, "Cannot check prime status user has no account");
            if (mCallback != null) {
                mCallback.onCallback(primeStatus);
            }
        } else {
            InputStream in = null;
            HttpURLConnection urlConnection = null;
            try {
                if (Utils.isSafeLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Starting prime check: " + getUrl());
                }
                final AuthenticationMethod authenticationMethod = LauncherLibrarySettings.getInstance().getAuthenticationFactory().
                        newAuthenticationMethod(AuthenticationType.OAuth);
                urlConnection = AuthenticatedURLConnection.openConnection(new URL(getUrl()), authenticationMethod);

                in = urlConnection.getInputStream();
                // The whole body is read into memory and decoded as UTF-8 before it is parsed.
                final byte[] bytes = IOUtils.toByteArray(in);
                final String responseStr = new String(bytes, "UTF-8");
                final JSONObject responseJSON = new JSONObject(responseStr);
                if (Utils.isSafeLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "doInBackground: " + responseJSON);
                }
                // getJSONArray throws JSONException when "benefits" is missing or is not an array,
                // which leaves the result null.
                final JSONArray benefits = responseJSON.getJSONArray(BENEFITS_TAG);
                for (int i = 0; i < benefits.length(); ++i) {
                    // A non-object entry or one without "type" throws JSONException. The first
                    // entry whose type matches sets true and ends the scan.
                    if (benefits.getJSONObject(i).get(TYPE_TAG).equals(BENEFIT_PRIME_VIDEO)) {
                        primeStatus = true;
                        break;
                    }
                }
                // Reached only when the array was scanned without a match, including an empty
                // array, so a well-formed reply always gives true or false.
                if (primeStatus == null) {
                    primeStatus = false;
                }
            } catch (final IOException e) {
                Log.e(TAG, "Failed to make a connection to the prime benefit's service", e);
            } catch (final ClassCastException e) {
                Log.e(TAG, "Prime benefit's service returned in a format we can't handle properly!", e);
            } catch (final JSONException e) {
                Log.e(TAG, "Prime benefit service returned invalid JSON!", e);
            } catch (final Throwable t) {
                // Any other failure goes to the shared exception handler, and primeStatus keeps
                // whatever value it had.
                UnhandledException.onException(TAG, t);
            } finally {
                // The finally block runs on success and on failure, so the stream and connection
                // are released and the callback is told the outcome either way.
                IOUtils.closeQuietly(in);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (mCallback != null) {
                    mCallback.onCallback(primeStatus);
                }
            }
        }
        return primeStatus;
    }

    private String getUrl() {
        // benefitTypes uses the same constant that the reply entries are matched against, and the
        // marketplace is appended exactly as given.
        return mUrlBase + "/benefits/authenticated-customer/benefits" +
                "?benefitTypes=" + BENEFIT_PRIME_VIDEO +
                "&deviceType=" + DeviceInfo.getInstance().getEncryptedDeviceTypeId() +
                "&m=" + mMarketPlace;
    }
}
