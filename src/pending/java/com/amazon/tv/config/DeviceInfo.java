/*
 * Answers hardware capability questions for the running device and tracks whether an UltraHD
 * (2160-line) display mode is available. The device type is resolved once from Build.MODEL, and
 * each capability check switches on it. When init is asked to monitor, an HDMI audio plug receiver
 * re-reads display modes and the HDCP version on each plug-in. It compares the result with the
 * value the registered listener last persisted, then either notifies the listener or, if none is
 * set yet, marks the change pending for setDeviceChangedHandler to deliver. The shared state is
 * the singleton's cached type, current UltraHD support, HDCP 2.2 flag and pending flag.
 */
package com.amazon.tv.config;

import amazon.os.Build;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.BaseBundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.amazon.android.service.hdmi.AmazonHdmiServiceManager;
import com.amazon.tv.util.AmazonMarketplace;
import com.amazon.tv.util.UserLocationManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Eager singleton built at class load and returned by getInstance, so the cached type and UltraHD
 * fields are shared by every caller in the process.
 */
public class DeviceInfo {
  private static final int ULTRA_HD_HEIGHT = 2160;
  /**
   * Null until retrieveUltraHDSupport runs, which happens only through init with monitorUltra4K
   * true or a later plug-in broadcast; getUltraHDSupport returns it as is.
   */
  private UltraHDSupport mCurrentUltraHDSupport;
  private static final DeviceInfo sInstance = new DeviceInfo();
  private DeviceType mDeviceType;

  private IDeviceInfoChangedListener mDeviceChangedHandler;
  private static final String TAG = DeviceInfo.class.getSimpleName();
  private boolean mWatchForHDMIStatusChanges;
  /**
   * Set when a change is detected while no listener is registered; cleared once
   * setDeviceChangedHandler delivers it.
   */
  private boolean mHasPendingChangeToUltraHDSupport = false;
  /**
   * Refreshed together with mCurrentUltraHDSupport; hasHdcp22Support also requires
   * deviceSupportsUltraUD.
   */
  private boolean mIsHdcp22Supported = false;

  /**
   * Values of the "state" extra in the HDMI audio plug broadcast; UNKNOWN is used when the extra
   * or the whole extras bundle is missing.
   */
  private static final int HDMI_AUDIO_PLUG_STATE_UNKNOWN = -1;
  private static final int HDMI_AUDIO_PLUG_STATE_UNPLUGGED = 0;
  private static final int HDMI_AUDIO_PLUG_STATE_PLUGGED = 1;
  /**
   * Compared for exact equality against the integer from getCurrentHdcpVersion.
   */
  private static final int HDCP_2_2 = 22;
  private static final String HDMI_AUDIO_PLUG_STATE_EXTRA = "state";


  public static DeviceInfo getInstance() {
    return sInstance;
  }

  /**
   * Initializes the DeviceInfo object, setting up data
   * @param applicationContext Android context
   * @param monitorUltra4K If true, HDMI plug changes are watched and the UltraHD support
   *                       is refreshed when a display is plugged in.
   */
  public void init(Context applicationContext, boolean monitorUltra4K) {
    // Normalises to the application context, so the receiver registered in setupUltraHDStatus is
    // tied to the application rather than to the caller's component.
    Context context = applicationContext.getApplicationContext();
    if (monitorUltra4K) {
      // Without monitoring no UltraHD state is computed, so getUltraHDSupport stays null.
      setupUltraHDStatus(context);
    }
  }

  public void setDeviceChangedHandler(IDeviceInfoChangedListener deviceChangedHandler) {
    mDeviceChangedHandler = deviceChangedHandler;
    // The pending value is read fresh from mCurrentUltraHDSupport, so the listener gets the latest
    // result. Last-known is stored before the change callback here, the reverse of the order in
    // refreshUltraHDSupportSettings.
    if (mHasPendingChangeToUltraHDSupport) {
      // deliver the change that was detected before a handler was set
      Log.i(TAG, "Calling delayed onUltraHdStatusChanged callback");
      UltraHDSupport ultraHDSupport = getUltraHDSupport();
      mDeviceChangedHandler.setLastKnownUltraHdMode(ultraHDSupport);
      mDeviceChangedHandler.onUltraHdStatusChanged(ultraHDSupport);
      mHasPendingChangeToUltraHDSupport = false;
    }
  }

  /**
   * The switch has no default, so every type not listed, including the BUELLER fallback, reports
   * false.
   */
  public boolean isLowPerformance() {
    switch (getDeviceType()) {
      case DEVICE_148:
      case TANK:
      case NEEDLE:
        return true;
    }
    return false;
  }

  public boolean isLowMemory() {
    switch (getDeviceType()) {
      case DEVICE_148:
      case TANK:
        return true;
      default:
        return false;
    }
  }

  public DeviceType getDeviceType() {
    if (mDeviceType == null) {
      // Resolved once and cached; a model that matches no constant falls back to BUELLER, so the
      // result is never null.
      mDeviceType = DeviceType.getDeviceTypeForModel(Build.MODEL);
    }
    return mDeviceType;
  }

  public String getEncryptedDeviceTypeId() {
    return getDeviceType().getDeviceId();
  }

  public boolean hasOpticalAudio() {
    switch (getDeviceType()) {
      case MARGO:
      case BUELLER:
        return true;
    }
    return false;
  }

  public boolean hasExternalStorage() {
    switch (getDeviceType()) {
      case NEEDLE:
      case TANK:
      case DEVICE_148:
        return false;
      default:
        return true;
    }
  }

  public boolean supportsUsbStorage() {
    return (getDeviceType() == DeviceType.BUELLER);
  }

  public boolean supportsSdCardStorage() {
    switch (getDeviceType()) {
      case MARGO:
      case SLOANE:
        return true;
    }
    return false;
  }

  public boolean hasEthernetSupport() {
    switch (getDeviceType()) {
      case DEVICE_148:
      case TANK:
        return false;
      default:
        return true;
    }
  }

  public boolean hasUsbDebuggingSupport() {
    switch (getDeviceType()) {
      case MARGO:
      case DEVICE_148:
      case TANK:
      case NEEDLE:
        return false;
    }
    return true;
  }

  public boolean hasOverscanCalibrationSupport() {
    // Calls getDeviceType twice; the second call reads the cached value.
    return (getDeviceType() != DeviceType.TANK) && (getDeviceType() != DeviceType.MARGO);
  }

  // only sloane in Europe supports this
  public boolean hasAirPlaneMode() {
      // Types other than SLOANE return before the marketplace lookup.
      if (getDeviceType() != DeviceType.SLOANE) {
        return false;
      }
      String preferredMkt = UserLocationManager.getInstance().getUserLocation().getPreferredMarketplace();
      boolean supported = false;
      // OR-accumulates a case-insensitive comparison over every EUROPE entry, so a preferred
      // marketplace equal to any one entry in any letter case yields true, and an empty list
      // yields false.
      for (String marketPlace : AmazonMarketplace.EUROPE) {
        supported = supported || preferredMkt.equalsIgnoreCase(marketPlace);
      }
      return supported;
  }

  public int getPairingTimeout() {
    // Fixed for every device type, with no switch on the type.
    return 10;
  }

  public boolean deviceSupportsHeadphoneAudio() {
    switch (getDeviceType()) {
	case MARGO:
	case SLOANE:
        	return true;
    }
    return false;
  }

  /**
   * These four checks resolve the type through getDeviceType, so they see it even before any
   * other call has cached it.
   */
  public boolean deviceSupportsFrozenMode() {
    return (getDeviceType() == DeviceType.MARGO);
  }

  public boolean deviceSupportsVideoResolutionChanges() {
    return (getDeviceType() != DeviceType.MARGO);
  }

  public boolean deviceSupportsDisplayMirroring() {
    return (getDeviceType() != DeviceType.MARGO && getDeviceType() != DeviceType.NEEDLE);
  }

  public boolean deviceSupportsQuickSettings() {
    return (getDeviceType() == DeviceType.MARGO);
  }

  /**
   * Gate for the UltraHD work: receiver registration, the live mode queries and hasHdcp22Support
   * all return early or false for types other than these three.
   */
  public boolean deviceSupportsUltraUD() {
    switch (getDeviceType()) {
      case MARGO:
      case SLOANE:
      case NEEDLE:
        return true;
    }
    return false;
  }


  private void retrieveUltraHDSupport(Context context) {
    UltraHDSupport openStatus;
    // Types without UltraHD support skip the display query and are marked UNAVAILABLE, but the
    // HDCP version is still read below.
    if (!deviceSupportsUltraUD()) {
      openStatus = UltraHDSupport.UNAVAILABLE;
    } else {
      // Passes true, so on the pre-23 reflection path only the display's getSupportedModes list is
      // checked.
      openStatus = queryUltraHDMode(context, true) ? UltraHDSupport.AVAILABLE : UltraHDSupport.UNAVAILABLE;
    }
    mCurrentUltraHDSupport = openStatus;
    mIsHdcp22Supported = isHdcp22Supported(context);
    Log.i(TAG, "utlraHD Support determination:" + openStatus.name() + " hdcp2.2:" + mIsHdcp22Supported);
  }


  public UltraHDSupport getUltraHDSupport() {
    return mCurrentUltraHDSupport;
  }

  /**
   * @return true if the display reports a supported UltraHD resolution
   */
  public boolean isUltraHDEnabled(Context context) {
    // Runs the same query as retrieveUltraHDSupport, but live, without reading or updating the
    // cached field.
    return deviceSupportsUltraUD() && queryUltraHDMode(context, true);
  }

  /**
   * @return true if a UltraHD resolution is reported as 'supported' by the system.
   */
  public boolean isUltraHDSupported(Context context) {
    // Passes false, which changes only the method name tried on the pre-23 path; on API 23 and
    // later this and isUltraHDEnabled query the HDMI service identically.
    return deviceSupportsUltraUD() && queryUltraHDMode(context, false);
  }

  /**
   * @return true if an UltraHD resolution is actively being output to the device
   */
  public boolean isOutputtingUltraHDMode(Context context) {
    // Stays 0 when the type lacks UltraHD support or any reflective step throws, and the method
    // then returns false.
    int height = 0;
    if (deviceSupportsUltraUD()) {
      DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
      try {
        @SuppressWarnings("rawtypes")
        Class modeClass = Class.forName("android.view.Display$Mode");
        Method getMode = Display.class.getMethod("getMode");
        Method getPhysicalHeight = modeClass.getMethod("getPhysicalHeight");
        getMode.setAccessible(true);
        getPhysicalHeight.setAccessible(true);

        Object mode = getMode.invoke(displayManager.getDisplays()[0]);
        height = (Integer) getPhysicalHeight.invoke(mode);

      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
        Log.e(TAG, "getPhysicalHeight()", e);
      }
    }
    // Example: a current mode 2160 lines high gives true; one 1080 lines high gives false.
    return height >= ULTRA_HD_HEIGHT;
  }

  public boolean hasHdcp22Support() {
    return deviceSupportsUltraUD() && mIsHdcp22Supported;
  }

  private void setupUltraHDStatus(Context context) {
    // Only UltraHD-capable types register the plug receiver, but the initial refresh at the end
    // runs for every type.
    if (deviceSupportsUltraUD()) {
      BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          BaseBundle extras = intent.getExtras();
          // Stays UNKNOWN when the intent carries no extras.
          int state = HDMI_AUDIO_PLUG_STATE_UNKNOWN;
          if (extras != null) {
            state = extras.getInt(HDMI_AUDIO_PLUG_STATE_EXTRA, HDMI_AUDIO_PLUG_STATE_UNKNOWN);
          }
          String stateString = "Unknown";
          switch (state) {
            case HDMI_AUDIO_PLUG_STATE_UNPLUGGED:
              stateString = "Unplugged";
              break;
            case HDMI_AUDIO_PLUG_STATE_PLUGGED:
              stateString = "Plugged";
              break;
          }
          Log.i(TAG, "HDMI connection is now " + stateString);
          // Only a plug-in triggers a refresh; unplugged and unknown states are only logged, so
          // the cached support keeps its last value.
          switch (state) {
            case HDMI_AUDIO_PLUG_STATE_PLUGGED:
              refreshUltraHDSupportSettings(context);
              break;
            case HDMI_AUDIO_PLUG_STATE_UNPLUGGED:
              break;
          }
        }
      };
      IntentFilter filter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
      // Each matching broadcast reruns the full refresh, including the HDCP read and the
      // comparison with the persisted value.
      context.registerReceiver(receiver, filter);
    }
    // Establishes the initial state at init time, before any broadcast arrives.
    refreshUltraHDSupportSettings(context);
  }

  /**
   * checks for changes to the HDMI display configuration/TV settings
   * and fires off an event if the display mode has changed
   */
  private void refreshUltraHDSupportSettings(Context context) {
    retrieveUltraHDSupport(context);
    // Stays null when no listener is set, which the checks below treat the same as a listener with
    // nothing stored.
    UltraHDSupport persistedHDModeSetting = null;
    if (mDeviceChangedHandler != null) {
      persistedHDModeSetting = mDeviceChangedHandler.getLastKnownUltraHdMode();
    }
    // Nothing happens when the persisted value equals the new one.
    if (persistedHDModeSetting == null || !persistedHDModeSetting.equals(mCurrentUltraHDSupport)) {
      String name = mCurrentUltraHDSupport.name();
      // Trace: persisted null with result UNAVAILABLE only logs, with no callback, no pending flag
      // and no store, so the listener's value stays null; persisted null with AVAILABLE counts as
      // a change.
      if (persistedHDModeSetting == null && mCurrentUltraHDSupport == UltraHDSupport.UNAVAILABLE) {
        // Initial case setting store before anything was set
        Log.i(TAG, "Initializing persistent UltraHD support to " + name);
      } else {
        // With a listener the callback fires before the new value is persisted; without one the
        // change is flagged and delivered later by setDeviceChangedHandler.
        if (mDeviceChangedHandler != null) {
          Log.i(TAG, "Display mode has changed from " + persistedHDModeSetting + " -> " + name);
          mDeviceChangedHandler.onUltraHdStatusChanged(mCurrentUltraHDSupport);
          mDeviceChangedHandler.setLastKnownUltraHdMode(mCurrentUltraHDSupport);
        } else {
          Log.i(TAG, "Display mode has changed from " + persistedHDModeSetting + " -> " + name + " with delayed callback");
          mHasPendingChangeToUltraHDSupport = true;
        }
      }
    } 
  }

  @TargetApi(23)
  private boolean queryUltraHDMode(Context context, boolean useSupportedModes) {
    // The chosen name matters only on the reflection path below API 23.
    String supportedModesMethod =
            useSupportedModes ? "getSupportedModes" : "getAllSupportedModes";

    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display defaultDisplay = windowManager.getDefaultDisplay();
    // Below API 23 the modes and their heights are reached through reflection; from 23 the HDMI
    // system service returns Display.Mode objects directly.
    if (Build.VERSION.SDK_INT < 23) {
      try {
        Method method = Display.class.getMethod(supportedModesMethod);
        method.setAccessible(true);
        @SuppressWarnings("rawtypes")
        Class modeClass = Class.forName("android.view.Display$Mode");
        Method getPhysicalHeight = modeClass.getMethod("getPhysicalHeight");
        getPhysicalHeight.setAccessible(true);

        @SuppressWarnings("JavaReflectionInvocation")
        Object[] supportedModes = (Object[]) method.invoke(defaultDisplay);
        if (supportedModes != null) {
          for (Object mode : supportedModes) {
            // Returns at the first mode at least 2160 high; for modes of 720, 1080 and 2160 lines
            // it returns true at the third.
            if ((Integer) getPhysicalHeight.invoke(mode) >= ULTRA_HD_HEIGHT) {
              return true;
            }
          }
        }
        // A null mode array counts as no UltraHD support.
        return false;
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
        // Reflection failures are logged and fall through to the final false.
        Log.e(TAG, supportedModesMethod + "()", e);
      }
    } else {
      AmazonHdmiServiceManager amazonHdmiService = (AmazonHdmiServiceManager) context.getSystemService("AmazonHdmiService");
      // Asks for all supported modes whatever useSupportedModes is.
      Display.Mode[] supportedModes = amazonHdmiService.getAllSupportedModes();
      if (supportedModes != null) {
        for (Display.Mode mode : supportedModes) {
          if (mode.getPhysicalHeight() >= ULTRA_HD_HEIGHT) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Implemented by the caller to persist the last known support value and receive change
   * notifications; a null from getLastKnownUltraHdMode is treated as nothing stored yet.
   */
  public interface IDeviceInfoChangedListener {
    UltraHDSupport getLastKnownUltraHdMode();

    void setLastKnownUltraHdMode(UltraHDSupport delayedUltraHDStatus);

    void onUltraHdStatusChanged(UltraHDSupport newUltraHDStatus);
  }

  public enum UltraHDSupport {
    UNAVAILABLE,
    AVAILABLE
  }

  @TargetApi(23)
  private boolean isHdcp22Supported(Context context) {
    // Same split as queryUltraHDMode: reflection below API 23, the HDMI system service from 23.
    if (Build.VERSION.SDK_INT < 23) {
      Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      try {
        Method getHdcpVersion = Display.class.getMethod("getCurrentHdcpVersion");
        getHdcpVersion.setAccessible(true);
        // Only a version exactly equal to 22 counts; any other returned value gives false.
        return (int) getHdcpVersion.invoke(defaultDisplay) == HDCP_2_2;
      } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
        // A failed reflective call is logged and falls through to the final false.
        Log.e(TAG, "getCurrentHdcpVersion()", e);
      }
    } else {
      AmazonHdmiServiceManager amazonHdmiService = (AmazonHdmiServiceManager) context.getSystemService("AmazonHdmiService");
      return amazonHdmiService.getCurrentHdcpVersion() == HDCP_2_2;
    }
    return false;
  }

  public boolean supportsOtherBtDevices() {
    return true;
  }

  public enum DeviceType {
    /**
     * Each constant holds an identifier string returned by getDeviceId, the model string matched
     * against Build.MODEL, and a numeric id returned by getId.
     */
    DEVICE_148("ADVBD696BHNV5", "AFTM", 148),
    SLOANE("A12GXV8XMS007S", "AFTS", 112),
    BUELLER("A2E0SNTXJVT7WK", "AFTB", 144),
    TANK("A2LWARUGJLBYEW", "AFTT", 487),
    MARGO("AGHZIK8D6X7QR", "AFTRS", 537),
    NEEDLE("A2GFL5ZMWNE0PX", "AFTN", 632);

    private final String mDeviceId;
    private final String mDeviceModel;
    private final int mId;

    DeviceType(String device, String deviceModel, int id) {
      mDeviceId = device;
      mDeviceModel = deviceModel;
      mId = id;
    }

    /**
     * Derives the model by finding the constant with the same identifier string, defaulting to
     * BUELLER's model when none matches.
     */
    @Deprecated
    DeviceType(String device, int id) {
      this(device, getDeviceModelForTypeId(device), id);
    }

    public int getId() {
      return mId;
    }

    @Deprecated
    public String getDeviceId() {
      return mDeviceId;
    }

    public String getDeviceModel() {
      return mDeviceModel;
    }

    /**
     * Exact, case-sensitive match in declaration order; an unmatched model maps to BUELLER.
     */
    private static DeviceType getDeviceTypeForModel(String deviceModel) {
      for (DeviceType type : DeviceType.values()) {
        if (type.getDeviceModel().equals(deviceModel)) {
          return type;
        }
      }
      return DeviceType.BUELLER;
    }
    /**
     * Same search keyed on the identifier string, with BUELLER's model as the fallback.
     */
    private static String getDeviceModelForTypeId(String deviceId) {
      for (DeviceType type : DeviceType.values()) {
        if (type.getDeviceId().equals(deviceId)) {
          return type.getDeviceModel();
        }
      }
      return DeviceType.BUELLER.getDeviceModel();
    }
  }

}
