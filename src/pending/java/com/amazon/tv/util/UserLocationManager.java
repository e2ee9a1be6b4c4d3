package com.amazon.tv.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * Manages the TV user's location and market place.<br>
 * Fetches location from MAP and handles user location changed broadcasts for updates.
 */
public class UserLocationManager {
    public interface Helper {
        /**
         * Restores the previously persisted country of residence and preferred market place<br>
         * <br>
         * You should persist the UserLocation passed to {@link #persistUserLocation(UserLocation)} for later retrieval here<br>
         * You should store all of the UserLocation data in internal storage
         * @return Persisted user location data
         */
        UserLocation getPersistedUserLocation();
        /**
         * Persist the passed in user location to storage<br>
         * You should store all of the UserLocation data in internal storage
         * @param userLocation Country of residence and preferred market place to store
         */
        void persistUserLocation(UserLocation userLocation);

        /**
         * Gets the account identifier used to query MAP for UserLocation
         * @return Account identifier to be used with MAP
         */
        String getCurrentAccount();

        /**
         * Notifies that the user location has changed
         * @param userLocation User location containing country of residence and preferred marketplace
         */
        void onUserLocationChanged(UserLocation userLocation);

        /**
         * Submit reporter metrics about the user's location retrieval
         * @param userLocation User location containing country of residence and preferred marketplace
         * @param errorDescription Optional error description to be reported if the user location retrieval failed
         */
        void reportUserLocationRetrievalMetric(UserLocation userLocation, String errorDescription);
    }

    public interface FetchFromMAPFinishedCallback {
        /**
         * Notification that the user location fetch from MAP is finished.
         * @param userLocation User location data if successfully retrieved, null otherwise
         * @param errorDescription Description of why fetching the user location failed, null if successful
         * @param isNetworkError Whether the error was a network error or not
         */
        void onFetchFromMAPFinished(UserLocation userLocation, String errorDescription, boolean isNetworkError);
    }

    private final Context mContext;
    private final Helper mHelper;

    private static UserLocationManager sInstance;
    private UserLocation mUserLocation;
    private UserLocation mUserLocationWithDefaults;

    private static final String TAG = "UserLocationManager";

    /**
     * Used only by the OrDefaults getters until a location with a marketplace has been set.
     */
    private static final String DEFAULT_PREFERRED_MARKETPLACE = "ATVPDKIKX0DER";
    private static final String DEFAULT_COUNTRY_OF_RESIDENCE = Locale.US.getCountry();
    private final ArrayList<FetchUserLocationFromMAPTask> mInProgressFetchFromMAPTasks;

    public UserLocationManager(Helper helper, Context applicationContext) {
        mInProgressFetchFromMAPTasks = new ArrayList<>();
        // Before any update, getUserLocation returns this object with both values null, never null
        // itself.
        mUserLocation = new UserLocation(null, null);
        mUserLocationWithDefaults = new UserLocation(DEFAULT_COUNTRY_OF_RESIDENCE, DEFAULT_PREFERRED_MARKETPLACE);
        mHelper = helper;
        mContext = applicationContext.getApplicationContext();

        UserLocation userLocation = helper.getPersistedUserLocation();
        // Restoring persisted data must not write it back or fire onUserLocationChanged, so
        // persist is false here.
        updateUserLocation(userLocation, false);
    }

    public static void init(Helper helper, Context applicationContext) {
        // sInstance is null until init runs, so the static getters must not be called earlier.
        // Calling init again replaces the instance.
        sInstance = new UserLocationManager(helper, applicationContext);
    }

    public static UserLocationManager getInstance() {
        return sInstance;
    }

    /**
     * Gets the user's location if available.<br>
     * If the user location hasn't been retrieved yet, values will be null
     * @return User location
     */
    public UserLocation getUserLocation() {
        return mUserLocation;
    }

    /**
     * Gets the user's location, if available, otherwise returns defaults
     * @return User location or default country of residence and preferred marketplace
     */
    public UserLocation getUserLocationOrDefaults() {
        return mUserLocationWithDefaults;
    }

    public static String getCountryOfResidence() {
        return sInstance.getUserLocation().getCountryOfResidence();
    }

    public static String getPreferredMarketplace() {
        return sInstance.getUserLocation().getPreferredMarketplace();
    }

    public static String getCountryOfResidenceOrDefault() {
        return sInstance.getUserLocationOrDefaults().getCountryOfResidence();
    }

    public static String getPreferredMarketplaceOrDefault() {
        return sInstance.getUserLocationOrDefaults().getPreferredMarketplace();
    }

    /**
     * Handles the user location changed broadcast by reading the updated country of residence and marketplace
     * @param localeChangeIntent User location changed intent
     * @return whether the broadcast included valid data and was saved.
     */
    public boolean handleUserLocationChangedBroadcast(Intent localeChangeIntent) {
        UserLocation userLocation = UserLocation.createFromUserLocationChangedIntent(localeChangeIntent);
        updateUserLocation(userLocation, true);

        // We'll consider if we received a null preferred marketplace, the intent wasn't valid
        boolean intentHasValidData = userLocation.getPreferredMarketplace() != null;
        return intentHasValidData;
    }

    /**
     * Fetch Country of Residence and Preferred Marketplace from MAP<br>
     * <b>This should be called after the user has <i>successfully</i> logged in</b>
     * @param finishedCallback Optional callback for when fetch from map finishes
     */
    public void fetchFromMAP(FetchFromMAPFinishedCallback finishedCallback) {
        FetchUserLocationFromMAPTask task = new FetchUserLocationFromMAPTask(finishedCallback);
        // Tracked so cancelFetchFromMAP can find the task. onPostExecute removes it again.
        mInProgressFetchFromMAPTasks.add(task);
        task.executeOnExecutor(AsyncTaskManager.getExecutor(TaskType.LONG_LIVED));
    }

    /**
     * Fetch Country of Residence and Preferred Marketplace from MAP<br>
     * <b>This should be called after the user has <i>successfully</i> logged in</b>
     */
    public void fetchFromMAP() {
        fetchFromMAP(null);
    }

    /**
     * Cancels all FetchFromMAP tasks with the given callback
     * @param finishedCallback Callback for when fetch from map finishes
     */
    public void cancelFetchFromMAP(FetchFromMAPFinishedCallback finishedCallback) {
        for (int i = 0; i < mInProgressFetchFromMAPTasks.size(); i++) {
            FetchUserLocationFromMAPTask task = mInProgressFetchFromMAPTasks.get(i);
            // Callbacks are compared by identity. Passing null cancels every task started through
            // fetchFromMAP().
            if (task.getFinishedCallback() == finishedCallback) {
                // This only sets a flag. The background fetch still runs, but its result is
                // dropped in onPostExecute.
                task.cancel();
            }
        }
    }

    private void updateUserLocation(UserLocation userLocation, boolean persist) {
        // A location without a marketplace is ignored entirely, even if it has a country, and the
        // previous values stay in place.
        if (userLocation != null && userLocation.getPreferredMarketplace() != null) {
            Log.i(TAG, String.format("Setting user location with PFM value %s", userLocation.getPreferredMarketplace()));
            mUserLocation = userLocation;

            // The defaults are computed here on set rather than on get.
            String countryOfResidence = userLocation.getCountryOfResidence();
            String preferredMarketplace = userLocation.getPreferredMarketplace();

            // A missing country is replaced with the default here, while mUserLocation keeps the
            // null.
            countryOfResidence = countryOfResidence == null ? DEFAULT_COUNTRY_OF_RESIDENCE : countryOfResidence;
            preferredMarketplace = preferredMarketplace == null ? DEFAULT_PREFERRED_MARKETPLACE : preferredMarketplace;

            mUserLocationWithDefaults= new UserLocation(countryOfResidence, preferredMarketplace);

            if (persist) {
                // The location is persisted before listeners are notified.
                mHelper.persistUserLocation(mUserLocation);
                mHelper.onUserLocationChanged(mUserLocation);
            }
        } else {
            Log.i(TAG, "User location is null, return");
        }
    }

    /**
     * Reads country and marketplace off the main thread, retrying retryable MAP errors. Results
     * are applied on the main thread unless cancel() was called first.
     */
    private class FetchUserLocationFromMAPTask extends AsyncTask<Void, Void, FetchFromMAPResult> {
        public FetchUserLocationFromMAPTask(FetchFromMAPFinishedCallback onFetchFromMAPFinished) {
            mFetchFromMAPFinishedCallback = onFetchFromMAPFinished;
        }

        public void cancel() {
            mCancelled = true;
        }

        public FetchFromMAPFinishedCallback getFinishedCallback() {
            return mFetchFromMAPFinishedCallback;
        }

        private FetchFromMAPResult fetchFromMAP() {
            UserLocation userLocation;
            String errorDescription;
            FetchFromMAPResult result = new FetchFromMAPResult();

            //Fetch Country of Residence and Preferred Marketplace from MAP
            try
            {
                String accountName = mHelper.getCurrentAccount();

                if (accountName != null)
                {
                    final CustomerAttributeStore store = CustomerAttributeStore.getInstance(mContext);

                    // get() blocks until MAP answers, which is why this runs in doInBackground.
                    // Failures surface as the exceptions caught below.
                    Bundle resultBundle = store.getAttribute(
                            accountName,
                            "COR",
                            null,
                            EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class)).get();
                    String countryOfResidence =  CustomerAttributeStore.getValueOrAttributeDefault(resultBundle);

                    resultBundle = store.getAttribute(
                            accountName,
                            "PFM",
                            null,
                            EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class)).get();
                    String preferredMarketplace =  CustomerAttributeStore.getValueOrAttributeDefault(resultBundle);

                    userLocation = new UserLocation(countryOfResidence, preferredMarketplace);
                    errorDescription = null;
                }
                else
                {
                    userLocation = null;
                    errorDescription = "Missing account";
                }
            }
            catch (MAPCallbackErrorException mapError) {
                userLocation = null;
                int mapErrorCode = mapError.getErrorBundle().getInt("error_code_key");
                errorDescription = "MAPCallbackErrorException - " + getErrorDescriptionForMAPError(mapErrorCode);
                // 4: unable to get attribute, 1: generic internal error
                result.isNetworkError = mapErrorCode == 4;
                result.isRetryableError = result.isNetworkError || mapErrorCode == 1;
            }
            catch (InterruptedException interruptedException) {
                userLocation = null;
                errorDescription = "InterruptedException";
            }
            catch (ExecutionException executionException) {
                userLocation = null;
                errorDescription = "ExecutionException";
            }

            if (errorDescription == null) {
                // Empty strings count as missing. The location is still returned with the error,
                // so onPostExecute may apply it if the marketplace is non-null.
                if (userLocation.getCountryOfResidence() == null || userLocation.getCountryOfResidence().isEmpty()) {
                    errorDescription = "Missing country";
                } else if (userLocation.getPreferredMarketplace() == null || userLocation.getPreferredMarketplace().isEmpty()) {
                    errorDescription = "Missing marketplace";
                }
            }

            result.userLocation = userLocation;
            result.errorDescription = errorDescription;
            return result;
        }

        private String getErrorDescriptionForMAPError(int mapErrorCode) {
            switch (mapErrorCode) {
                case 1:
                    return "ERROR_CODE_GENERIC_INTERNAL_ERROR";
                case 2:
                    return "ERROR_CODE_KEY_NOT_FOUND";
                case 3:
                    return "ERROR_CODE_ACCOUNT_NOT_REGISTERED";
                case 4:
                    return "ERROR_CODE_UNABLE_TO_GET_ATTRIBUTE_ERROR";
                case 5:
                    return "ERROR_CODE_UNABLE_TO_SET_ATTRIBUTE_ERROR";
                default:
                    return "Unknown error";
            }
        }

        @Override
        protected FetchFromMAPResult doInBackground(Void... params) {
            FetchFromMAPResult result = null;
            // NUM_RETRIES + 1 gives up to three attempts, run back to back with no delay.
            for (int i = 0; i < NUM_RETRIES + 1; i++) {
                result = fetchFromMAP();
                if (result.errorDescription == null || !result.isRetryableError) {
                    break;
                }
            }

            // Holds the last attempt's result, which may still carry an error.
            return result;
        }

        @Override
        protected void onPostExecute(FetchFromMAPResult result) {
            // A cancelled task skips the update, the metric and the callback.
            if (!mCancelled) {
                // On failure userLocation is null, which updateUserLocation ignores, so the
                // previous location is kept.
                updateUserLocation(result.userLocation, true);
                mHelper.reportUserLocationRetrievalMetric(result.userLocation, result.errorDescription);
                if (mFetchFromMAPFinishedCallback != null) {
                    mFetchFromMAPFinishedCallback.onFetchFromMAPFinished(result.userLocation, result.errorDescription, result.isNetworkError);
                }
            }

            // Always remove from our array regardless of whether we've completed or not
            mInProgressFetchFromMAPTasks.remove(this);
        }

        private boolean mCancelled;
        private static final int NUM_RETRIES = 2;
        private FetchFromMAPFinishedCallback mFetchFromMAPFinishedCallback;
    }

    /**
     * Both flags stay false unless a MAPCallbackErrorException was caught.
     */
    private static class FetchFromMAPResult {
        public UserLocation userLocation;
        public String errorDescription;
        public boolean isRetryableError = false;
        public boolean isNetworkError = false;
    }
}
