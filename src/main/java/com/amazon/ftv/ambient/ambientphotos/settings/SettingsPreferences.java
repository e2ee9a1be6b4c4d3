/*
 * Persists the ambient screensaver's settings in one private SharedPreferences file and reads them
 * back, using defaults for absent keys. Writes go through the inner Editor, which stages changes
 * on one lazily created SharedPreferences.Editor until apply() is called, so several chained
 * setters land together. The collection selection is stored as serialized text; an older set of
 * separate keys is read, converted and written back in the new form. User choices also store a
 * per-setting timestamp, and an endpoint configuration is cached as JSON with a randomized
 * expiration time. Collaborators are fetched from AmbientLibrary on each call, with fallbacks when
 * the component is absent.
 */
package com.amazon.ftv.ambient.ambientphotos.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.VisibleForTesting;

import com.amazon.clouddrive.cdasdk.DevoEndpointConfiguration;
import com.amazon.clouddrive.cdasdk.EndpointConfiguration;
import com.amazon.clouddrive.cdasdk.SpecificEndpointConfiguration;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSetting;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSettingSerializer;
import com.amazon.ftv.ambient.ambientphotos.utils.CollectionSelectionConverter;
import com.amazon.ftv.ambient.ambientphotos.utils.EmptyScreenSaverCollectionSelection;
import com.amazon.ftv.ambient.ambientphotos.utils.EndpointUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionSerializer;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType;
import com.amazon.ftv.screensaver.framework.utils.BuildFlavors;
import com.amazon.ftv.screensaver.framework.utils.CollectionIdFormatConverter;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * Manages writing/reading ambient screensaver settings.
 */
public class SettingsPreferences {
    public static final String TAG = "SettingsPreferences";
    public static final int UNKNOWN = -2;
    public static final int NEGATIVE_BUTTON_SELECTED_FROM_OVERLAY = 1;
    private static final String PROD_DEVICE_STAGE = "prod";
    public static final String METRICS_PIVOT_KEY_RESET_FROM_OVERLAY = "ResetFromOverlay";
    /**
     * Name of the preferences file; every instance opens it with MODE_PRIVATE, so all instances
     * read and write the same stored values.
     */
    static final String SETTINGS_PREFS_ID = "screensaver_settings_preferences";
    /**
     * Returned by getRandomizedEndpointConfigurationCacheExpirationPeriod when the component or
     * its RemoteConfigurationUtil is unavailable.
     */
    static final long FALLBACK_ENDPOINT_CONFIGURATION_CACHE_EXPIRATION_PERIOD_MS = 10000L; // 10 seconds

    /**
     * Holds the serialized selection; whether this key exists decides, in getCollectionSelection,
     * whether the legacy keys below are consulted at all.
     */
    static final String KEY_COLLECTION_SELECTION = "collectionSelection";
    /**
     * The three deprecated keys are only read to build a legacy selection for migration; nothing
     * in this class removes them after migrating.
     */
    @Deprecated
    static final String KEY_COLLECTION_TYPE = "collectionType";
    @Deprecated
    static final String KEY_ALBUM_ID = "albumId";
    @Deprecated
    static final String KEY_COLLECTION_NAME = "collectionName";
    private static final String KEY_RESET_ON_NEXT_SESSION = "key_reset_on_next_session";
    private static final String KEY_EMPTY_STATE_STUCK_START_TIME = "key_last_empty_state_timestamp";
    private static final String KEY_REMINDER_STATE_STUCK_START_TIME = "key_last_reminder_state_timestamp";
    private static final String KEY_DEVICE_ACCOUNT_ID = "key_device_account_id";
    private static final String KEY_PHOTOS_DISABLED_FETCHED_TIMESTAMP = "key_photos_disabled_fetched_timestamp";
    private static final String KEY_PHOTOS_DISABLED_APP_SETTING = "key_photos_disabled_app_setting";

    private static final String KEY_PHOTOS_DISABLED_SHOULD_FALLBACK_TO_LEGACY_DISABLE_SETTING =
            "key_photos_disabled_should_fallback_to_legacy_disable_setting";

    /**
     * Every KEY_TIMESTAMP_USER_SELECTED_* key starts with this prefix;
     * setTimestampUserSelectedSetting strips it to form the metric name, so a new key must keep
     * it.
     */
    private static final String KEY_TIMESTAMP_USER_SELECTED_PREFIX = "key_timestamp_user_selected_";
    static final String KEY_TIMESTAMP_USER_SELECTED_STYLE = "key_timestamp_user_selected_style";
    static final String KEY_TIMESTAMP_USER_SELECTED_SPEED = "key_timestamp_user_selected_speed";
    static final String KEY_TIMESTAMP_USER_SELECTED_SHUFFLE = "key_timestamp_user_selected_shuffle";
    static final String KEY_TIMESTAMP_USER_SELECTED_COLLECTION = "key_timestamp_user_selected_collection";
    static final String KEY_TIMESTAMP_USER_SELECTED_SMART_CAPTIONS = "key_timestamp_user_selected_smart_captions";
    static final String KEY_TIMESTAMP_USER_SELECTED_ALEXA_HINTS = "key_timestamp_user_selected_alexa_hints";
    static final String KEY_TIMESTAMP_USER_SELECTED_START_TIME_HOME = "key_timestamp_user_selected_start_time_home";
    static final String KEY_TIMESTAMP_USER_SELECTED_START_TIME_CONTENT = "key_timestamp_user_selected_start_time_content";
    static final String KEY_TIMESTAMP_USER_SELECTED_DATE_AND_CLOCK = "key_timestamp_user_selected_date_and_clock";
    static final String KEY_TIMESTAMP_USER_SELECTED_DISPLAY_INFO = "key_timestamp_user_selected_display_info";

    /**
     * One day in milliseconds, 86,400,000, used to turn stuck durations into whole days.
     */
    private static final long MS_IN_DAY = TimeUnit.DAYS.toMillis(1);

    static final String KEY_HAS_SWITCHED_FROM_NON_TO_AMAZON_COLLECTION = "key_has_switched_from_non_to_amazon_collection";
    static final String KEY_CACHED_ENDPOINT_CONFIGURATION = "key_cached _endpoint_configuration";
    static final String KEY_CACHED_ENDPOINT_CONFIGURATION_EXPIRATION_TIMESTAMP = "key_cached_endpoint_configuration_expiration_timestamp";
    /**
     * Combined with the experiment name, so an experiment named foo is stored under
     * key_experiment_instance_foo.
     */
    static final String KEY_EXPERIMENT_INSTANCE_PREFIX = "key_experiment_instance_";
    static final String KEY_STYLE = "style";
    static final String KEY_SHUFFLE_ENABLED = "shuffleEnabled";
    static final String KEY_SPEED = "speed";
    /**
     * Stored when a user choice is made but the clock is not trusted. It differs from
     * UNSET_TIMESTAMP, so isSettingUserSelected still reports such a setting as user-selected;
     * only 0 or an absent key counts as never chosen.
     */
    static final long INVALID_TIMESTAMP = -1L;
    static final long UNSET_TIMESTAMP = 0L;
    static final String METRICS_PIVOT_KEY_SETTING = "Setting";
    /**
     * Stored style value that getStyle replaces with the default style; it is checked before the
     * stored name is parsed.
     */
    private static final String DEPRECATED_MOSAIC_STRING = "MOSAIC";
    private static final String KEY_AI_ART_TREATMENT = "key_ai_art_treatment";
    private static final String KEY_RRA_CUSTOM_PHOTO_UPLOAD_URL = "key_rra_custom_photo_upload_url";
    private static final String KEY_RRA_CUSTOM_TOKEN_GEN_URL = "key_rra_custom_token_gen_url";
    private static final String KEY_BACKGROUND_CONTENT_SETTING = "background_content_setting";
    private static final String KEY_CUSTOM_STOCK_CONTENT_URL = "key_custom_stock_content_url";

    private static final String KEY_SETUP_ACCOUNT_COMPLETE = "key_setup_account_complete";
    static final String KEY_IS_SCREENSAVER_CONTENT_START_TIME_SET_TO_FIVE_MIN_EXPLICITLY = "key_is_screensaver_start_time_set_to_five_min_explicitly";
    private static final String KEY_DEVICE_STAGE = "key_device_stage";
    private final Context context;
    private final SharedPreferences settingsPrefs;
    private final Logger logger;
    private final ComponentMetrics componentMetrics;

    /**
     * Opens the preferences file eagerly. componentMetrics is built only if an AmbientComponent
     * exists at construction time and stays null otherwise; it is not looked up again later.
     */
    public SettingsPreferences(final Context context, final Logger logger) {
        this.context = context;
        settingsPrefs = context.getSharedPreferences(SETTINGS_PREFS_ID, Context.MODE_PRIVATE);
        this.logger = logger;
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        componentMetrics = (ambientComponent == null) ? null :
                new ComponentMetrics(TAG, ambientComponent.getMetrics());
    }

    public void setDeviceAccountId(final String amazonAccountId) {
        edit().setDeviceAccountId(amazonAccountId).apply();
    }

    public String getDeviceAccountId() {
        return settingsPrefs.getString(KEY_DEVICE_ACCOUNT_ID, null);
    }

    public boolean isSetupAccountComplete() {
        return settingsPrefs.getBoolean(KEY_SETUP_ACCOUNT_COMPLETE, false);
    }

    /**
     * Determines whether current collection selection does not differ from the default one.
     *
     * @return true if current collection selection is set to the default one,
     * false if it differs from the default one.
     */
    public boolean isDefaultCollectionSelectionSet() {
        // Resolves the stored selection first, so when nothing is stored and the component exists,
        // the default selection comes back and this reports true.
        return isDefaultCollectionSelection(getCollectionSelection());
    }

    public boolean isStockContentProvider() {
        // True only when every selected collection has type AMAZON_COLLECTION.
        return isCollectionSelectionOfType(getCollectionSelection(),
                EnumSet.of(ScreensaverCollection.CollectionType.AMAZON_COLLECTION));
    }

    public boolean isUserContentProvider() {
        // Negates a check over two types, so any collection outside AMAZON_COLLECTION and
        // MANUFACTURER makes this true. Example: a MANUFACTURER collection plus a collection of
        // some third type gives true; a lone MANUFACTURER gives false.
        return !isCollectionSelectionOfType(getCollectionSelection(),
                EnumSet.of(ScreensaverCollection.CollectionType.AMAZON_COLLECTION,
                        ScreensaverCollection.CollectionType.MANUFACTURER));
    }

    /**
     * @return true if all the collections are of types defined by {@code collectionTypes}.
     * false otherwise
     */
    private boolean isCollectionSelectionOfType(final ScreensaverCollectionSelection collectionSelection,
                                                final EnumSet<ScreensaverCollection.CollectionType> collectionTypes) {
        // Starts true, so a selection with no collections counts as matching; the loop stops at
        // the first collection whose type is not in the set.
        boolean isUserContent = true;
        for (final ScreensaverCollection collection : collectionSelection.getSelectedScreensaverCollections()) {
            if (!collectionTypes.contains(collection.getType())) {
                isUserContent = false;
                break;
            }
        }
        return isUserContent;
    }

    /**
     * Determines whether collection selection does not differ from the default one.
     *
     * @return true if collection selection is set to the default one, false if it differs from the default one.
     */
    public boolean isDefaultCollectionSelection(final ScreensaverCollectionSelection collectionSelection) {
        // Only a selection of exactly one collection can be the default; an empty or
        // multi-collection selection returns false right away.
        if (collectionSelection.getSelectedScreensaverCollections().size() != 1) {
            return false;
        }

        // Since, we know there is only one collection, we can get that one using get(0)
        final ScreensaverCollection currentCollection = collectionSelection.getSelectedScreensaverCollections().get(0);

        // Type and id must both match: a single PREDETERMINED collection with the default id
        // returns false, and so does an AMAZON_COLLECTION with any other id.
        return (ScreensaverCollection.CollectionType.AMAZON_COLLECTION.equals(currentCollection.getType()) &&
                "amazonCollection-default".equals(currentCollection.getId()));
    }

    public long getPhotosDisabledSettingFetchedTimestamp() {
        return settingsPrefs.getLong(KEY_PHOTOS_DISABLED_FETCHED_TIMESTAMP, 0L);
    }

    public String getCachedCloudIsPhotosAppDisabledSetting() {
        return settingsPrefs.getString(KEY_PHOTOS_DISABLED_APP_SETTING, null);
    }

    /**
     * Uses two Editors, each applied on its own; isDisabled.name() is stored and read back as
     * plain text by getCachedCloudIsPhotosAppDisabledSetting.
     */
    public void setDisabledSettingFetchedTimestampAndAppDisabledState(final long timestamp, final PhotosDisabledState isDisabled) {
        edit().setPhotosDisabledSettingFetchedTimestamp(timestamp).apply();
        edit().setIsFetchedPhotosDisabledAppSettingDisabled(isDisabled.name()).apply();
    }

    public boolean getShouldFallbackToLegacyDisableSetting() {
        return settingsPrefs.getBoolean(KEY_PHOTOS_DISABLED_SHOULD_FALLBACK_TO_LEGACY_DISABLE_SETTING, false);
    }

    public void setShouldFallbackToLegacyDisableSetting(final boolean shouldFallback) {
        edit().setShouldFallbackToLegacyDisableSetting(shouldFallback).apply();
    }

    public Style getStyle() {
        final String localStylePref = settingsPrefs.getString(KEY_STYLE, null);
        // The deprecated value is replaced with the default style and persisted, so later calls
        // read the default directly and the migration metric is recorded once per stored value.
        if (DEPRECATED_MOSAIC_STRING.equals(localStylePref)) {
            final Style defaultStyle = Style.getDefault();
            setStyle(defaultStyle, false); // Not user initiated, so no user-selected timestamp is recorded.
            logger.d(TAG, "Migrated from Mosaic to default style.");
            componentMetrics.recordSimpleEvent(AmbientAppMetrics.MigrateFromMosaic);
            return defaultStyle;
        }

        // An absent key gives the default; a present value is parsed by valueOf, so it must be a
        // name written by setStyle.
        return (localStylePref != null) ? Style.valueOf(localStylePref) : Style.getDefault();
    }

    public boolean isShuffleEnabled() {
        return settingsPrefs.getBoolean(KEY_SHUFFLE_ENABLED, false);
    }

    public Speed getSpeed() {
        final String localSpeedPref = settingsPrefs.getString(KEY_SPEED, null);
        // An absent key means the default; Editor.setSpeed skips the write when the new speed
        // equals this result, so choosing the default while unset leaves the key absent.
        return (localSpeedPref != null) ? Speed.valueOf(localSpeedPref) : Speed.getDefault();
    }

    @NonNull
    public String getExperimentInstance(final String experimentName) {
        // Unknown experiments read as "none"; otherwise the value is whatever
        // setExperimentInstance last stored.
        return settingsPrefs.getString(KEY_EXPERIMENT_INSTANCE_PREFIX + experimentName, "none");
    }

    public ScreensaverCollectionSelection getCollectionSelection() {
        // Without the component there is no converter or serializer, so an empty selection is
        // returned rather than the default.
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            logger.e(TAG, "Ambient component is null - returning EmptyScreenSaverCollectionSelection");
            return new EmptyScreenSaverCollectionSelection();
        }
        final CollectionSelectionConverter collectionSelectionConverter = ambientComponent.getCollectionSelectionConverter();

        ScreensaverCollectionSelection selectedCollection = null;
        // The new-format key wins; the legacy keys are looked at only when it is absent. Read
        // errors are logged and leave selectedCollection null.
        if (settingsPrefs.contains(KEY_COLLECTION_SELECTION)) {
            try {
                selectedCollection = readCollectionSelectionFromStorage();
            } catch (Exception e) {
                logger.wtf(TAG, "Unable to read selected collection from storage (new format)", e);

            }
        } else if (settingsPrefs.contains(KEY_COLLECTION_TYPE)) {
            try {
                // Reading the legacy keys is followed by writing the result in the new format, so
                // once that write succeeds, later calls take the first branch.
                selectedCollection = readLegacyCollectionSelectionFromStorage();
                migrateCollectionSelectionToNewFormat(selectedCollection);
            } catch (Exception e) {
                logger.wtf(TAG, "Unable to read selected collection from storage (old format)", e);
            }
        }

        // A null or empty result, including one from a failed read, falls back to the default
        // selection; otherwise collection types are normalized before returning.
        if (selectedCollection != null && !selectedCollection.getSelectedScreensaverCollections().isEmpty()) {
            return collectionSelectionConverter.ensureCollectionTypeIsCorrectlyAssigned(selectedCollection);
        } else {
            // Fall back to the default selection
            logger.i(TAG, "Collection selection is empty - using default");
            return getDefaultCollectionSelection();
        }
    }

    /**
     * Sets the {@link ScreensaverCollectionSelection} to the provided selection.
     *
     * @param collectionSelection {@link ScreensaverCollectionSelection} to be set
     * @param userInitiated       - input true if the user of the device chose this value,
     *                            false if a system option changed it
     * @throws IOException if there is an error serializing the collection selection.
     */
    public void setCollectionSelection(final ScreensaverCollectionSelection collectionSelection, final boolean userInitiated)
            throws IOException {
        logger.i(TAG, String.format("Updated collection to '%s' - %s", collectionSelection,
                userInitiated ? "user initiated" : "system initiated"));
        try {
            // Record a user switch from a non-default collection to the default Amazon collection.
            if (userInitiated && !isDefaultCollectionSelectionSet() && isDefaultCollectionSelection(collectionSelection)) {
                setSwitchedFromNonAmazonCollectionToAmazonCollection();
            }

            if (userInitiated && !isDefaultCollectionSelection(collectionSelection)) {
                // A user choice of any non-default selection clears the empty-state and
                // reminder-state timers, recording how long each was stuck.
                clearUnstuckTimersIfSet();
            }

            // Editor.setCollectionSelection may throw IOException before anything is staged, in
            // which case nothing is applied.
            final Editor editor = edit().setCollectionSelection(collectionSelection);
            if (userInitiated) {
                editor.setTimestampUserSelectedSetting(KEY_TIMESTAMP_USER_SELECTED_COLLECTION);
            }
            editor.apply();
        } catch (Exception e) {
            componentMetrics.recordSimpleEvent(AmbientAppMetrics.SetCollectionSelectionFailed);
            throw e;
        }
    }

    /**
     * Writes the legacy selection through setCollectionSelection as system initiated, so no user
     * timestamp is recorded. Failures are logged and counted but not thrown, leaving the new key
     * absent so the next read tries again.
     */
    void migrateCollectionSelectionToNewFormat(final ScreensaverCollectionSelection collectionSelection) {
        componentMetrics.recordSimpleEvent(AmbientAppMetrics.CollectionSelectionMigrationStarted);
        try {
            setCollectionSelection(collectionSelection, false);
            componentMetrics.recordSimpleEvent(AmbientAppMetrics.CollectionSelectionMigrationSucceeded);
        } catch (Exception e) {
            logger.e(TAG, "Unable to write selected collection in new format", e);
            componentMetrics.recordSimpleEvent(AmbientAppMetrics.CollectionSelectionMigrationFailed);
        }
    }

    ScreensaverCollectionSelection readLegacyCollectionSelectionFromStorage() {
        // Each legacy key has its own default: album id is the default collection id, type is
        // AMAZON_COLLECTION, and name is null.
        final ScreensaverCollection selectedCollection = new BasicScreensaverCollection(getLegacyCollectionName(),
                getLegacyAlbumId(), getLegacyCollectionType());
        logger.i(TAG, String.format("Using legacy collection selection %s", selectedCollection));

        // An Amazon collection or the legacy predetermined default collection maps to the default selection
        final BasicScreensaverCollection defaultCollection = new BasicScreensaverCollection(null,
                "amazonCollection-default", ScreensaverCollection.CollectionType.PREDETERMINED);
        // Example: a stored type AMAZON_COLLECTION with any album id, or an unnamed PREDETERMINED
        // collection with the default id, becomes the default selection.
        if (ScreensaverCollection.CollectionType.AMAZON_COLLECTION.equals(selectedCollection.getType()) ||
                defaultCollection.equals(selectedCollection)) {
            return getUnlocalizedDefaultCollectionSelection();
        }

        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            logger.e(TAG, "Ambient component is null. Using EmptyScreenSaverCollectionSelection");
            return new EmptyScreenSaverCollectionSelection();
        }

        // Any other legacy collection becomes a one-item selection whose image limit is
        // ScreensaverCollectionSelection.MIGRATION.
        final ScreensaverCollectionSelection migrationSelection = new BasicScreensaverCollectionSelection(
                Arrays.asList(selectedCollection), ScreensaverCollectionSelection.MIGRATION,
                ambientComponent.getSystemUtil());
        logger.i(TAG, String.format("Using migration collection selection %s", migrationSelection));

        return migrationSelection;
    }

    @Nullable
    private ScreensaverCollectionSelection readCollectionSelectionFromStorage() throws IOException {
        // Returns null without a component, and getCollectionSelection then falls back to the
        // default. Deserialization errors propagate as IOException to that caller, which logs
        // them.
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            return null;
        }
        final ScreensaverCollectionSelectionSerializer collectionSelectionSerializer = ambientComponent.getCollectionSelectionSerializer();

        final String serializedCollection = settingsPrefs.getString(KEY_COLLECTION_SELECTION, null);
        return collectionSelectionSerializer.deserialize(serializedCollection);
    }

    @NonNull
    private ScreensaverCollectionSelection getCollectionSelectionWithParameters(@Nullable final String name,
                                                                                @NonNull final String id,
                                                                                @NonNull final ScreensaverCollection.CollectionType type,
                                                                                final int maxSelectedImageCount) {
        // Builds a one-collection selection; if the component or its SystemUtil is missing, an
        // empty selection is returned instead, so callers never get null.
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent != null) {
            final SystemUtil systemUtil = ambientComponent.getSystemUtil();
            if (systemUtil != null) {
                return new BasicScreensaverCollectionSelection(
                        Collections.<ScreensaverCollection>singletonList(
                                new BasicScreensaverCollection(name, id, type)),
                        maxSelectedImageCount, systemUtil);
            }
        }
        return new EmptyScreenSaverCollectionSelection();
    }

    // Returns the default selection
    @NonNull
    public ScreensaverCollectionSelection getDefaultCollectionSelection() {
        return getUnlocalizedDefaultCollectionSelection();
    }

    @NonNull
    ScreensaverCollectionSelection getUnlocalizedDefaultCollectionSelection() {
        // Default selection: one AMAZON_COLLECTION with the default id, no name and an image limit
        // of 0.
        return getCollectionSelectionWithParameters(null, "amazonCollection-default",
                ScreensaverCollection.CollectionType.AMAZON_COLLECTION, 0);
    }

    // region Legacy getter methods
    @Deprecated
    String getLegacyAlbumId() {
        // Legacy getters return defaults for missing keys, so a missing album id reads as the
        // default collection id.
        return settingsPrefs.getString(KEY_ALBUM_ID, "amazonCollection-default");
    }

    @Deprecated
    ScreensaverCollection.CollectionType getLegacyCollectionType() {
        final String localCollectionTypePref = settingsPrefs.getString(KEY_COLLECTION_TYPE, null);
        // An unrecognized stored type makes valueOf throw IllegalArgumentException, which
        // getCollectionSelection catches and logs.
        return (localCollectionTypePref != null) ? ScreensaverCollection.CollectionType.valueOf(localCollectionTypePref) :
                ScreensaverCollection.CollectionType.AMAZON_COLLECTION;
    }

    @Deprecated
    String getLegacyCollectionName() {
        return settingsPrefs.getString(KEY_COLLECTION_NAME, null);
    }
    // endregion Legacy getter methods

    public boolean getDidSwitchFromNonAmazonCollectionToAmazonCollection() {
        return settingsPrefs.getBoolean(KEY_HAS_SWITCHED_FROM_NON_TO_AMAZON_COLLECTION, false);
    }

    public void setStyle(final Style style) {
        // The one-argument form always treats the change as a user choice.
        setStyle(style, true);
    }

    /**
     * Only user selections record the style timestamp; the migration in getStyle passes false.
     */
    public void setStyle(final Style style, boolean userSelected) {
        final Editor editor = edit().setStyle(style);
        if (userSelected) {
            editor.setTimestampUserSelectedSetting(KEY_TIMESTAMP_USER_SELECTED_STYLE);
        }
        editor.apply();
    }

    public void setSpeed(final Speed speed) {
        // Speed and shuffle setters always record a user timestamp, even when the value itself is
        // not rewritten because it matches what is stored.
        edit().setSpeed(speed)
                .setTimestampUserSelectedSetting(KEY_TIMESTAMP_USER_SELECTED_SPEED).apply();
    }

    public void setShuffle(final boolean isShuffled) {
        edit().setShuffleEnabled(isShuffled)
                .setTimestampUserSelectedSetting(KEY_TIMESTAMP_USER_SELECTED_SHUFFLE).apply();
    }

    private long createTimestampForUserSelectedSetting() {
        // Returns the current time only when SystemUtil reports the clock accurate; otherwise, or
        // with no component or SystemUtil, returns INVALID_TIMESTAMP.
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            return INVALID_TIMESTAMP;
        }

        final SystemUtil systemUtil = ambientComponent.getSystemUtil();
        if (systemUtil == null) {
            return INVALID_TIMESTAMP;
        }
        return systemUtil.isCurrentTimeAccurate() ? systemUtil.currentTimeMillis() : INVALID_TIMESTAMP;
    }

    public boolean isSettingUserSelected(@UserSelectedSetting String setting) {
        // Any stored timestamp other than 0, including INVALID_TIMESTAMP, counts as a user choice.
        // Without one, some settings fall back to checks on their value keys below.
        if (settingsPrefs.getLong(setting, UNSET_TIMESTAMP) != UNSET_TIMESTAMP) {
            return true;
        }

        switch (setting) {
            case KEY_TIMESTAMP_USER_SELECTED_START_TIME_CONTENT:
                // hasAppContentStartTimeBeenSetByUser returns false, so this setting counts only
                // when a timestamp is stored.
                return hasAppContentStartTimeBeenSetByUser();
            case KEY_TIMESTAMP_USER_SELECTED_SHUFFLE:
                // Example: setShuffle(false) on a fresh install stores no shuffle value, since
                // false matches the default, but does store a timestamp, so the first check above
                // already returns true.
                return settingsPrefs.contains(KEY_SHUFFLE_ENABLED);
            case KEY_TIMESTAMP_USER_SELECTED_SPEED:
                return settingsPrefs.contains(KEY_SPEED);
            case KEY_TIMESTAMP_USER_SELECTED_STYLE:
                return settingsPrefs.contains(KEY_STYLE);
            case KEY_TIMESTAMP_USER_SELECTED_COLLECTION:
                // If on Amazon content and never switched to it, then we haven't necessarily configured the collection setting.
                return !isDefaultCollectionSelectionSet() || getDidSwitchFromNonAmazonCollectionToAmazonCollection();
        }
        // Settings without a case, such as the date and clock or display info keys, are
        // user-selected only through a stored timestamp.
        return false;
    }

    public boolean hasAppContentStartTimeBeenSetByUser() {
        return false;
    }

    public void setSwitchedFromNonAmazonCollectionToAmazonCollection() {
        edit().setSwitchedFromNonAmazonCollectionToAmazonCollection()
                .apply();
    }

    public void setExperimentInstance(String experimentName, String instance) {
        edit().setExperimentInstance(experimentName, instance).apply();
    }

    public long getEmptyStateStuckStartTime() {
        return settingsPrefs.getLong(KEY_EMPTY_STATE_STUCK_START_TIME, 0);
    }

    public long getReminderStateStuckStartTime() {
        return settingsPrefs.getLong(KEY_REMINDER_STATE_STUCK_START_TIME, 0);
    }

    /**
     * If the empty state and/or reminder state timers are set, records a metric with the number of days
     * each state was stuck, then clears both timers and resets the reset-on-next-session flag to false.
     */
    public void clearUnstuckTimersIfSet() {
        // Needs SystemUtil for the current time; without the component or SystemUtil nothing is
        // cleared.
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            return;
        }

        final SystemUtil systemUtil = ambientComponent.getSystemUtil();
        if (systemUtil == null) {
            return;
        }

        final long emptyStateStuckStartTime = getEmptyStateStuckStartTime();
        final long reminderStateStuckStartTime = getReminderStateStuckStartTime();
        // A start time of 0, the default for an absent key, means that timer is not set.
        final boolean isEmptyStateStuck = emptyStateStuckStartTime > 0;
        final boolean isReminderStateStuck = reminderStateStuckStartTime > 0;

        if (isEmptyStateStuck || isReminderStateStuck) {
            final long currentTime = systemUtil.currentTimeMillis();

            if (isEmptyStateStuck) {
                // Both durations use the single currentTime read above.
                final long timeStuck = currentTime - emptyStateStuckStartTime;

                // Metrics are skipped when the clock is not trusted or the start time lies in the
                // future, but the timers are still cleared below.
                if (systemUtil.isCurrentTimeAccurate() && timeStuck >= 0) {
                    actionTakenMetricHelper("EmptyState", timeStuck);
                }
            }

            if (isReminderStateStuck) {
                final long timeStuck = currentTime - reminderStateStuckStartTime;

                if (systemUtil.isCurrentTimeAccurate() && timeStuck >= 0) {
                    actionTakenMetricHelper("ReminderState", timeStuck);
                }
            }

            // Clears both timers and sets the reset flag to false in one apply, whichever timer
            // was set.
            edit()
                    .setResetOnNextSession(false)
                    .clearEmptyStateStuckStartTime()
                    .clearReminderStateStuckStartTime()
                    .apply();
        }
    }

    private void actionTakenMetricHelper(final String state, final long timeStuck) {
        // Integer division truncates: 2.5 days, 216,000,000 ms, reports status "2"; anything under
        // a day reports "0".
        final long numDays = timeStuck / MS_IN_DAY;
        ClientMetric clientMetric = new ClientMetric();
        clientMetric.addCounter(AmbientAppMetrics.OverlayStateActionTaken, 1);
        clientMetric.withTagName(state);
        clientMetric.addMetadata(METRICS_PIVOT_KEY_RESET_FROM_OVERLAY, state);
        clientMetric.withStatus(Long.toString(numDays));
        componentMetrics.recordCustomMetric(clientMetric, MetricRecordingType.CUSTOMER);
    }

    @VisibleForTesting
    boolean isEndpointConfigurationCacheWithinTtl() {
        // With no cached configuration there is nothing to be fresh.
        if (!settingsPrefs.contains(KEY_CACHED_ENDPOINT_CONFIGURATION)) {
            return false;
        }

        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            logger.e(TAG, "ambientComponent is null, isEndpointConfigurationCacheWithinTtl returning false");
            return false;
        }

        final SystemUtil systemUtil = ambientComponent.getSystemUtil();
        // With an untrusted clock the cache is treated as fresh rather than compared against a
        // timestamp.
        if (!systemUtil.isCurrentTimeAccurate()) {
            return true;
        }

        // A cached configuration with no expiration timestamp gets one now, the current time plus
        // a random period below the TTL. That write uses its own editor, and the call reports the
        // cache as fresh.
        if (!settingsPrefs.contains(KEY_CACHED_ENDPOINT_CONFIGURATION_EXPIRATION_TIMESTAMP)) {
            final long now = systemUtil.currentTimeMillis();
            final long randomExpirationPeriod = getRandomizedEndpointConfigurationCacheExpirationPeriod();
            final long expirationTimestamp = now + randomExpirationPeriod;
            settingsPrefs.edit().putLong(KEY_CACHED_ENDPOINT_CONFIGURATION_EXPIRATION_TIMESTAMP, expirationTimestamp).apply();
            return true;
        }

        // Fresh strictly before the stored expiration; at or after it the cache is stale.
        return (systemUtil.currentTimeMillis() <
                settingsPrefs.getLong(KEY_CACHED_ENDPOINT_CONFIGURATION_EXPIRATION_TIMESTAMP, 0));
    }

    @VisibleForTesting
    long getRandomizedEndpointConfigurationCacheExpirationPeriod() {
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            return FALLBACK_ENDPOINT_CONFIGURATION_CACHE_EXPIRATION_PERIOD_MS;
        }
        final RemoteConfigurationUtil remoteConfigurationUtil = ambientComponent.getRemoteConfigurationUtil();
        if (remoteConfigurationUtil == null) {
            return FALLBACK_ENDPOINT_CONFIGURATION_CACHE_EXPIRATION_PERIOD_MS;
        }
        // Uniform in [0, TTL), since nextLong(bound) excludes the bound; a TTL of 0 or less makes
        // nextLong throw IllegalArgumentException. Example: a TTL of 60,000 ms gives a value from
        // 0 to 59,999.
        return ThreadLocalRandom.current().nextLong(remoteConfigurationUtil.getCachedEndpointConfigurationTTLMillis());
    }

    /**
     * Returns a boolean determining if the CDA cell should be bypassed and Drive Devo used instead.
     *
     * @return a boolean determining if the CDA cell should be bypassed.
     */
    public boolean isDevoWrappedCall() {
        return BuildFlavors.isDevo();
    }

    /**
     * Returns a cached endpoint configuration object representing the cell we are targeting,
     * or null if there is no cached endpoint configuration or that configuration has expired.
     *
     * @return the current endpoint configuration for CDA.
     */
    public EndpointConfiguration getEndpointConfiguration() {
        // For that build flavor a new DevoEndpointConfiguration is returned and the cache is
        // neither read nor written.
        if (isDevoWrappedCall()) {
            return new DevoEndpointConfiguration();
        }

        // An expired cache yields null without deleting the stored entry.
        if (!isEndpointConfigurationCacheWithinTtl()) {
            return null;
        }

        final String prefsJsonString = settingsPrefs.getString(KEY_CACHED_ENDPOINT_CONFIGURATION, null);
        if (prefsJsonString == null) {
            return null;
        }

        // Unknown JSON properties are ignored, so stored fields that SpecificEndpointConfiguration
        // does not declare do not fail parsing.
        final ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            final EndpointConfiguration endpointConfiguration = mapper.readValue(prefsJsonString,
                    SpecificEndpointConfiguration.class);
            // A parsed configuration with a usable DPS URL is returned as stored.
            if (isDpsEndpointValid(endpointConfiguration)) {
                return endpointConfiguration;
            } else {
                // Otherwise EndpointUtil derives a replacement; if it passes, it is cached, which
                // also sets a new expiration from now, and returned. If not, the cached entry and
                // its timestamp are removed.
                final EndpointConfiguration fallbackConfiguration = EndpointUtil.ensureValidConfiguration(endpointConfiguration);
                if (isDpsEndpointValid(fallbackConfiguration)) {
                    // Cache to avoid invalid endpoint URL's
                    setEndpointConfiguration(fallbackConfiguration);
                    return fallbackConfiguration;
                }
                // No valid configuration could be derived, remove endpoint configuration from preferences
                removeEndpointConfiguration();
                return null;
            }
        } catch (IOException e) {
            logger.w(TAG, "No endpoint configuration in cache");
            return null;
        }
    }

    private boolean isDpsEndpointValid(final EndpointConfiguration endpointConfiguration) {
        // Valid means non-null with a non-empty DPS URL that, once lowercased, does not contain
        // the host string below, so the host check ignores letter case.
        return endpointConfiguration != null && !TextUtils.isEmpty(endpointConfiguration.getDpsServiceUrl()) &&
                !endpointConfiguration.getDpsServiceUrl().toLowerCase().contains("drive.amazonaws.com");
    }

    public void setEndpointConfiguration(final EndpointConfiguration endpointConfiguration) {
        edit().setEndpointConfiguration(endpointConfiguration)
                .apply();
    }

    public void removeEndpointConfiguration() {
        edit().removeEndpointConfiguration().apply();
    }

    public void setDeviceStage(final String customerDeviceStage) {
        edit().setDeviceStage(customerDeviceStage).apply();
    }

    @NonNull
    public String getDeviceStage() {
        // An absent stage reads as "prod".
        return settingsPrefs.getString(KEY_DEVICE_STAGE, PROD_DEVICE_STAGE);
    }

    @Nullable
    public String getCustomRRAPhotoUploadUrl() {
        return settingsPrefs.getString(KEY_RRA_CUSTOM_PHOTO_UPLOAD_URL, null);
    }

    public void setCustomRRAPhotoUploadUrl(@Nullable final String customRRAPhotoUploadUrl) {
        // Passing null removes the key so the getter returns null again; the custom URL setters
        // below follow the same pattern and write directly, without the Editor.
        if (customRRAPhotoUploadUrl == null) {
            settingsPrefs.edit().remove(KEY_RRA_CUSTOM_PHOTO_UPLOAD_URL).apply();
        } else {
            settingsPrefs.edit().putString(KEY_RRA_CUSTOM_PHOTO_UPLOAD_URL, customRRAPhotoUploadUrl).apply();
        }
    }

    @Nullable
    public String getCustomRRATokenUrl() {
        return settingsPrefs.getString(KEY_RRA_CUSTOM_TOKEN_GEN_URL, null);
    }

    public void setCustomRRATokenUrl(@Nullable final String customRRATokenUrl) {
        if (customRRATokenUrl == null) {
            settingsPrefs.edit().remove(KEY_RRA_CUSTOM_TOKEN_GEN_URL).apply();
        } else {
            settingsPrefs.edit().putString(KEY_RRA_CUSTOM_TOKEN_GEN_URL, customRRATokenUrl).apply();
        }
    }

    /**
     * Base URL that replaces the stage and region host of the background content service; null
     * when none is set.
     */
    @Nullable
    public String getCustomStockContentUrl() {
        return settingsPrefs.getString(KEY_CUSTOM_STOCK_CONTENT_URL, null);
    }

    public void setCustomStockContentUrl(@Nullable final String customStockContentUrl) {
        if (customStockContentUrl == null) {
            settingsPrefs.edit().remove(KEY_CUSTOM_STOCK_CONTENT_URL).apply();
        } else {
            settingsPrefs.edit().putString(KEY_CUSTOM_STOCK_CONTENT_URL, customStockContentUrl).apply();
        }
    }

    public void setAIArt(final boolean enabled) {
        settingsPrefs.edit().putBoolean(KEY_AI_ART_TREATMENT, enabled).apply();
    }

    public void setBackgroundContentSetting(final BackgroundContentSetting backgroundSetting) {
        logger.i(TAG, "Setting new background content setting: " + backgroundSetting);
        edit().setBackgroundContentSetting(backgroundSetting).apply();
    }

    public BackgroundContentSetting getBackgroundContentSetting() {
        final String json = settingsPrefs.getString(KEY_BACKGROUND_CONTENT_SETTING, "");
        // Absent or empty stored text means no setting and returns null; anything else is parsed
        // by the serializer.
        return json.isEmpty() ? null : BackgroundContentSettingSerializer.fromJson(json);
    }

    @SuppressWarnings("PMD.ConstructorCallsOverridableMethod")
    public Editor edit() {
        // Each call gives a fresh Editor; nothing is written until that Editor's apply().
        return new Editor();
    }

    @StringDef({
            KEY_TIMESTAMP_USER_SELECTED_STYLE,
            KEY_TIMESTAMP_USER_SELECTED_COLLECTION,
            KEY_TIMESTAMP_USER_SELECTED_SPEED,
            KEY_TIMESTAMP_USER_SELECTED_SHUFFLE,
            KEY_TIMESTAMP_USER_SELECTED_SMART_CAPTIONS,
            KEY_TIMESTAMP_USER_SELECTED_ALEXA_HINTS,
            KEY_TIMESTAMP_USER_SELECTED_START_TIME_HOME,
            KEY_TIMESTAMP_USER_SELECTED_START_TIME_CONTENT,
            KEY_TIMESTAMP_USER_SELECTED_DATE_AND_CLOCK,
            KEY_TIMESTAMP_USER_SELECTED_DISPLAY_INFO
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface UserSelectedSetting {
    }

    /**
     * Inner class, so its setters can read current values and call the outer helpers; each setter
     * stages a change and returns this for chaining.
     */
    public class Editor {
        private SharedPreferences.Editor editor;

        /**
         * Created on the first staged change, so an Editor with no changes never opens a
         * SharedPreferences.Editor.
         */
        private SharedPreferences.Editor getEditor() {
            if (editor == null) {
                editor = settingsPrefs.edit();
            }
            return editor;
        }

        /**
         * Persists the selected collection to storage.
         *
         * @param selectedCollection {@link ScreensaverCollectionSelection} being persisted to storage
         * @throws IOException if there is an error writing the provided selection to storage.
         */
        public Editor setCollectionSelection(final ScreensaverCollectionSelection selectedCollection) throws IOException {
            // Rejects the whole selection if any collection has an id in DPS format and is not
            // AMAZON_COLLECTION; the IOException is thrown before anything is staged.
            final CollectionIdFormatConverter collectionIdFormatConverter = AmbientLibrary.getAmbientComponent().getCollectionIdFormatConverter();

            for (final ScreensaverCollection currentCollection : selectedCollection.getSelectedScreensaverCollections()) {
                if (collectionIdFormatConverter.isIdInDpsFormat(currentCollection.getId()) &&
                        !ScreensaverCollection.CollectionType.AMAZON_COLLECTION.equals(currentCollection.getType())) {
                    throw new IOException("Collections with ID in DPS format will not be serialized and stored.");
                }
            }

            final CollectionSelectionConverter collectionSelectionConverter = AmbientLibrary.getAmbientComponent().getCollectionSelectionConverter();
            final ScreensaverCollectionSelectionSerializer collectionSelectionSerializer = AmbientLibrary.getAmbientComponent()
                    .getCollectionSelectionSerializer();

            // Types are normalized first, then names are dropped from predetermined collections,
            // and only that result is serialized.
            final ScreensaverCollectionSelection correctedCollectionSelection = collectionSelectionConverter.ensureCollectionTypeIsCorrectlyAssigned(selectedCollection);
            final ScreensaverCollectionSelection finalSerializationCollectionSelection =
                    collectionSelectionConverter.removeNamesForPredeterminedCollections(correctedCollectionSelection);

            try {
                // A serialization failure is logged and rethrown, and the stored selection key
                // stays as it was.
                final String serializedCollection = collectionSelectionSerializer.serialize(finalSerializationCollectionSelection);
                return writeSerializedCollectionSelection(serializedCollection);
            } catch (IOException e) {
                logger.e(TAG, "Unable to serialize collection selection.", e);
                throw e;
            }
        }

        private Editor writeSerializedCollectionSelection(final String serializedCollection) {
            logger.i(TAG, String.format("Updating saved collection preferences to: '%s'", serializedCollection));

            getEditor().putString(KEY_COLLECTION_SELECTION, serializedCollection);
            return this;
        }

        public Editor setStyle(final Style style) {
            getEditor().putString(KEY_STYLE, style.name());
            return this;
        }

        public Editor setShuffleEnabled(final boolean isShuffled) {
            // Writes only when the value differs from isShuffleEnabled, which defaults to false,
            // so false on an absent key stages nothing.
            if (isShuffled != isShuffleEnabled()) {
                getEditor().putBoolean(KEY_SHUFFLE_ENABLED, isShuffled);
            }
            return this;
        }

        public Editor setSpeed(final Speed speed) {
            // Compares with getSpeed, which returns the default for an absent key, so setting the
            // default then leaves the key absent.
            if (!speed.equals(getSpeed())) {
                getEditor().putString(KEY_SPEED, speed.name());
            }
            return this;
        }

        public Editor setDeviceAccountId(final String deviceAccountId) {
            getEditor().putString(KEY_DEVICE_ACCOUNT_ID, deviceAccountId);
            return this;
        }

        public Editor setTimestampUserSelectedSetting(@UserSelectedSetting String setting) {
            // The stored value is a real time or INVALID_TIMESTAMP, never 0, so it always marks
            // the setting as user-selected.
            long timestamp = createTimestampForUserSelectedSetting();
            final String metricsSettingName;
            if (timestamp == INVALID_TIMESTAMP) {
                // Example: key_timestamp_user_selected_speed gives the metric setting name
                // "speed".
                metricsSettingName = setting.substring(KEY_TIMESTAMP_USER_SELECTED_PREFIX.length());
                componentMetrics.recordCustomMetric(new ClientMetric()
                        .addCounter(AmbientAppMetrics.InvalidTimestampSet, 1)
                        .addMetadata(METRICS_PIVOT_KEY_SETTING, metricsSettingName));
            }
            getEditor().putLong(setting, timestamp);
            return this;
        }

        public Editor setSwitchedFromNonAmazonCollectionToAmazonCollection() {
            logger.i(TAG, "Switched from non-Amazon Collection To Amazon Collection");
            getEditor().putBoolean(KEY_HAS_SWITCHED_FROM_NON_TO_AMAZON_COLLECTION, true);
            return this;
        }

        public Editor setPhotosDisabledSettingFetchedTimestamp(final long timestamp) {
            getEditor().putLong(KEY_PHOTOS_DISABLED_FETCHED_TIMESTAMP, timestamp);
            return this;
        }

        public Editor setIsFetchedPhotosDisabledAppSettingDisabled(final String disabledState) {
            getEditor().putString(KEY_PHOTOS_DISABLED_APP_SETTING, disabledState);
            return this;
        }

        public Editor setShouldFallbackToLegacyDisableSetting(final boolean shouldFallback) {
            getEditor().putBoolean(KEY_PHOTOS_DISABLED_SHOULD_FALLBACK_TO_LEGACY_DISABLE_SETTING, shouldFallback);
            return this;
        }

        public Editor clearEmptyStateStuckStartTime() {
            getEditor().remove(KEY_EMPTY_STATE_STUCK_START_TIME);
            return this;
        }

        public Editor clearReminderStateStuckStartTime() {
            getEditor().remove(KEY_REMINDER_STATE_STUCK_START_TIME);
            return this;
        }

        public Editor setResetOnNextSession(final boolean isReset) {
            getEditor().putBoolean(KEY_RESET_ON_NEXT_SESSION, isReset);
            return this;
        }

        public Editor setExperimentInstance(String experimentName, String instance) {
            getEditor().putString(KEY_EXPERIMENT_INSTANCE_PREFIX + experimentName, instance);
            return this;
        }

        /**
         * Caches the endpoint configuration. The cache expires after the remote configuration TTL
         * plus a randomized expiration period.
         *
         * @param endpointConfiguration the endpoint configuration.
         */
        public Editor setEndpointConfiguration(final EndpointConfiguration endpointConfiguration) {
            // Serializes with Jackson and stages both the JSON and its expiration. Example: a TTL
            // of 3,600,000 ms and a random part of 1,200,000 ms expire 4,800,000 ms after now, so
            // lifetimes run from one TTL up to just under two. A serialization failure is logged
            // and nothing is staged.
            final SystemUtil systemUtil = AmbientLibrary.getAmbientComponent().getSystemUtil();
            final ObjectMapper mapper = new ObjectMapper();
            try {
                final String mapperValue = mapper.writeValueAsString(endpointConfiguration);
                if (mapperValue != null) {
                    final RemoteConfigurationUtil remoteConfigurationUtil = AmbientLibrary.getAmbientComponent().getRemoteConfigurationUtil();
                    final long now = systemUtil.currentTimeMillis();
                    final long expirationPeriod = remoteConfigurationUtil.getCachedEndpointConfigurationTTLMillis();
                    final long randomExpirationPeriod = getRandomizedEndpointConfigurationCacheExpirationPeriod();
                    final long expirationTimestamp = now + expirationPeriod + randomExpirationPeriod;
                    getEditor().putString(KEY_CACHED_ENDPOINT_CONFIGURATION, mapperValue)
                            .putLong(KEY_CACHED_ENDPOINT_CONFIGURATION_EXPIRATION_TIMESTAMP, expirationTimestamp);
                }
            } catch (JsonProcessingException e) {
                logger.e(TAG, "Failed to write endpoint configuration to shared prefs", e);
            }
            return this;
        }

        public Editor setDeviceStage(final String stage) {
            getEditor().putString(KEY_DEVICE_STAGE, stage);
            return this;
        }

        public Editor removeEndpointConfiguration() {
            // Removes both keys, so isEndpointConfigurationCacheWithinTtl reports false at its
            // first check instead of creating a new expiration.
            getEditor()
                    .remove(KEY_CACHED_ENDPOINT_CONFIGURATION)
                    .remove(KEY_CACHED_ENDPOINT_CONFIGURATION_EXPIRATION_TIMESTAMP);
            return this;
        }

        public Editor setScreensaverStartTimeSetToFiveMinExplicitly(final boolean toggle) {
            getEditor().putBoolean(KEY_IS_SCREENSAVER_CONTENT_START_TIME_SET_TO_FIVE_MIN_EXPLICITLY, toggle);
            return this;
        }

        public Editor setBackgroundContentSetting(final BackgroundContentSetting backgroundSetting) {
            final String json = BackgroundContentSettingSerializer.toJson(backgroundSetting);
            getEditor().putString(KEY_BACKGROUND_CONTENT_SETTING, json);
            return this;
        }

        public Editor setSetupAccountComplete(boolean complete) {
            getEditor().putBoolean(KEY_SETUP_ACCOUNT_COMPLETE, complete);
            return this;
        }

        public Editor clear() {
            // Stages removal of every key in the file, including keys no Editor setter writes.
            // SharedPreferences performs clear() before any puts staged on the same editor,
            // whatever the call order.
            getEditor().clear();
            return this;
        }

        public Editor remove(String key) {
            getEditor().remove(key);
            return this;
        }

        @SuppressLint("ApplySharedPref")
        public void apply() {
            // No-op when nothing was staged. SharedPreferences.apply updates the in-memory values
            // at once and writes to disk in the background.
            if (editor != null) {
                editor.apply();
            }
        }
    }

}
