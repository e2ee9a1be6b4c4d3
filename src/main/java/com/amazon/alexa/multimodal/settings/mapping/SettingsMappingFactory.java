package com.amazon.alexa.multimodal.settings.mapping;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * {@link SettingsMappingFactory} implements {@link ISettingsStoreMappingFactory}.
 * <p>
 * It will provide the correct {@link ISettingsStoreMapping} object based on the
 * app configuration.
 * <p>
 * The configuration read is the SETTINGS_STORE_POLICY which can
 * either be a FOS policy {@link #FOS_STORE_POLICY} or AOSP policy
 * {@link #AOSP_STORE_POLICY} that indicates that the device is
 * built on FireOs or just other Android platform respectively.
 * <p>
 * If FOS, an object of type {@link FireOsSettingsStoreMapping} will be returned.
 * If AOSP, an object of type {@link AOSPSettingsStoreMapping} will be returned.
 * An exception is made where the SETTINGS_STORE_POLICY is incorrect or invalid.
 * In this case {@link FireOsSettingsStoreMapping} will be returned.
 */
public class SettingsMappingFactory implements ISettingsStoreMappingFactory {

  private static final String TAG = SettingsMappingFactory.class.getSimpleName();

  // Meta data Constants
  static final String SETTINGS_STORE_POLICY_KEY = "com.amazon.alexa.multimodal.SettingsStorePolicy";
  static final String FOS_STORE_POLICY = "FOS";
  static final String AOSP_STORE_POLICY = "STOCK_ANDROID";

  private Context mContext;

  /**
   * Default constructor
   * @param context application context  used to retrieve app metadata
   */
  public SettingsMappingFactory(Context context) {
    mContext = context;
  }

  /**
   * Reads the manifest metadata and builds a new mapping on every call. Only the exact string
   * STOCK_ANDROID selects the AOSP mapping. A missing, empty or unknown value, or one in a
   * different case, gets the FireOS mapping.
   */
  @Override
  public ISettingsStoreMapping getSettingsStoreMapping() {
    ISettingsStoreMapping mappingStore;

    try {
      PackageManager packageManager = mContext.getPackageManager();

      // If the app's own package can't be found, the catch below falls back to FireOS.
      ApplicationInfo app = packageManager.getApplicationInfo(mContext.getPackageName(),
          PackageManager.GET_META_DATA);

      Bundle metaData = app.metaData;

      String settingsStorePolicy = null;

      // metaData is null when the manifest declares no meta-data for the application.
      if (metaData != null) {
        // Returns null if the key is absent or its value is not a String.
        settingsStorePolicy = metaData.getString(SETTINGS_STORE_POLICY_KEY);
      }

      // An empty value is treated the same as a missing one.
      if (settingsStorePolicy == null || settingsStorePolicy.isEmpty()) {
        Log.e(TAG, "Settings Store policy is missing. Using FOS as default");
        settingsStorePolicy = FOS_STORE_POLICY;
      }

      if (AOSP_STORE_POLICY.equals(settingsStorePolicy)) {
        mappingStore = new AOSPSettingsStoreMapping();
      } else
      {
        mappingStore = new FireOsSettingsStoreMapping();
      }

    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG,
          "Exception occurred when reading application metadata. Using FOS settings store policy as default.",
          e);
      mappingStore = new FireOsSettingsStoreMapping();
    }

    return mappingStore;
  }
}
