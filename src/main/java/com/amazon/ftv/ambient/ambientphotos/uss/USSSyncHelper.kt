/*
 * Keeps the screensaver collection selection stored on the device and the background setting
 * stored in the cloud in step. syncCollectionSelectionForDeviceAndCloud reads the selection's
 * source and either pushes it up through RestClient.putBackgroundSettings or pulls the cloud
 * setting down through getBackgroundSettings. Both directions first need the device account id,
 * which getDeviceAccountId reads from SettingsPreferences or fetches once from the DPS device list
 * and caches. A push turns the selection into a BackgroundContentSetting and then re-saves the
 * selection marked SYNCED; a pull stores the cloud setting and rebuilds a local selection from its
 * collection ids.
 */
package com.amazon.ftv.ambient.ambientphotos.uss

import com.amazon.clouddrive.cdasdk.CDClient
import com.amazon.clouddrive.cdasdk.dps.devices.DeviceResponse
import com.amazon.clouddrive.cdasdk.dps.devices.ListDevicesRequest
import com.amazon.clouddrive.cdasdk.dps.devices.ListDevicesResponse
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.directive.SetProviderCollectionsDirective
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContent
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSetting
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.DeviceInfo
import com.amazon.ftv.screensaver.framework.ScreensaverCollection
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.utils.CollectionTypeConversionException
import com.amazon.ftv.screensaver.framework.utils.SystemUtil
import java.io.IOException

/*
 A Class for synchronizing local collection selection settings and cloud background settings.
 */
public class USSSyncHelper(
  private val deviceInfo: DeviceInfo,
  private val settingsPreferences: SettingsPreferences,
  private val alexaSettingsUtil: AlexaSettingsUtil,
  private val logger: Logger,
  private val cdClient: CDClient,
  private val systemUtil: SystemUtil,
  private val restClient: RestClient
) {
  companion object {
    private const val TAG = "AmbientPhotos-USSSyncHelper"
  }

  /**
   * Returns null when nothing is cached and the remote lookup fails; any exception inside the
   * lookup is logged and swallowed, so callers only need a null check.
   */
  fun getDeviceAccountId(): String? {
    // First attempts to get stored value of deviceAccountId. If no cache, make a call to the
    // DPS surface to retrieve the information
    val storedDeviceAccountId: String? = settingsPreferences.getDeviceAccountId()
    if (storedDeviceAccountId != null) {
      logger.d(TAG, "Using cached deviceAccountId")
      // A cached id skips the network call, so after the first success the DPS surface is not
      // contacted again.
      return storedDeviceAccountId
    }
    val listDevicesReq = ListDevicesRequest()
    // This ID maps to a device type to retrieve the associated account
    listDevicesReq.deviceTypeId = deviceInfo.deviceType.deviceId
    listDevicesReq.dsn = deviceInfo.deviceSerialNumber
    var deviceAccountId: String? = null
    try {
      logger.d(TAG, "Fetching deviceAccountId")
      // blockingGet makes the RxJava call synchronous, so the calling thread waits until the DPS
      // response or an error arrives.
      val listDevicesRes: ListDevicesResponse = cdClient.getDPSCalls().getDevicesCalls()
        .listDevices(listDevicesReq).blockingGet()
      val devices = listDevicesRes.devices
      // TODO: Do not understand what the list of responses are. Can parse them more deterministically for the right device account
      val deviceInfo = devices[0] as DeviceResponse
      deviceAccountId = deviceInfo.deviceAccount
      // Cached before returning so later calls from either sync direction skip the lookup.
      settingsPreferences.setDeviceAccountId(deviceAccountId)
      logger.i(TAG, "Successfully received and cached deviceAccountId")
    } catch (e: Exception) {
      logger.e(TAG, "Unable to get deviceAccount.", e)
    }
    return deviceAccountId
  }

  /**
   * Pulls the first cloud background setting and, if it names a provider and has content, saves it
   * as is, then converts its COLLECTION ids into the local collection selection.
   */
  private fun syncFromCloudToDevice() {
    logger.i(TAG, "syncFromCloudToDevice")
    val deviceAccountId = getDeviceAccountId() ?: run {
      logger.e(TAG, "DeviceID is null. Do not attempt to sync from cloud")
      return
    }
    logger.i(TAG, "Attempting to fetch cloud settings")
    val backgroundSettings = restClient.getBackgroundSettings(deviceAccountId)
    // Only the first returned setting is considered; it becomes null when its providerId is empty
    // or it has no background contents, which ends in the warning branch.
    val backgroundSetting = backgroundSettings
      .firstOrNull()?.takeIf { it.providerId.isNotEmpty() && it.backgroundContents.isNotEmpty() }

    if (backgroundSetting != null) {
      logger.i(TAG, "Successfully retrieved background setting")
      // Persist the USS format background setting
      settingsPreferences.setBackgroundContentSetting(backgroundSetting)
      val collectionBackgrounds = backgroundSetting.backgroundContents
        .filter { it.backgroundType == "COLLECTION" }
      // Ids from every COLLECTION entry are merged in order, e.g. entries with [a, b] and [c] give
      // [a, b, c]; other background types are ignored.
      val collectionIds = collectionBackgrounds.flatMap { it.backgroundIds }

      if (collectionIds.isEmpty()) {
        logger.d(TAG, "No collection IDs found in background settings")
        return
      }

      try {
        val providerCollections = ProviderCollections(backgroundSetting.providerId, collectionIds)
        // The cloud data is wrapped as a one-provider directive so the same conversion used for
        // Alexa directives can turn it into a ScreensaverCollectionSelection.
        val setProviderCollectionsDirective = SetProviderCollectionsDirective(listOf(providerCollections))
        val updateCollectionSelection = alexaSettingsUtil.directiveToScreensaverCollectionSelection(setProviderCollectionsDirective)

        if (updateCollectionSelection == null) {
          logger.e(TAG, "Failed to convert directive to collection selection")
          return
        }
        settingsPreferences.setCollectionSelection(updateCollectionSelection, false)
        logger.i(TAG, "Successfully saved settings from cloud to local")
      } catch (e: CollectionTypeConversionException) {
        logger.e(TAG, "Error converting directive to collection selection", e)
      } catch (e: IOException) {
        logger.e(TAG, "Error saving collection selection", e)
      }
    } else {
      logger.w(TAG, "No valid background settings found")
    }
  }

  /*
    Takes the local screensaver collection selection and maps it to cloud settings.
  */
  fun syncFromDeviceToCloud() {
    logger.i(TAG, "syncFromDeviceToCloud")
    val deviceAccountId = getDeviceAccountId() ?: run {
      logger.e(TAG, "DeviceId is null or empty. Do not sync with USS using RestClient")
      return
    }

    // The source of this selection decides below whether an upload is still needed.
    val newSelectedCollections = settingsPreferences.collectionSelection

    // Source values of a selection that is already uploaded or must not be retried
    if (newSelectedCollections.source == ScreensaverCollectionSelection.SYNCED ||
      newSelectedCollections.source == ScreensaverCollectionSelection.UNSYNCABLE) {
      logger.d(TAG, "Selection already uploaded or non-retryable. Ignoring sync request")
      return
    }

    // Prefers the stored cloud-format setting over rebuilding one, so a setting pulled from the
    // cloud is sent back unchanged.
    val backgroundSetting = resolveBackgroundContentSetting(newSelectedCollections, settingsPreferences.getBackgroundContentSetting())

    // putBackgroundSettings returns true if accepted or false on failure.
    val success = restClient.putBackgroundSettings(deviceAccountId, listOf(backgroundSetting))
    // On a false result the method stops, leaving the selection's source untouched so a later sync
    // can push it again.
    val syncSuccess = success.takeIf { it } ?: run {
      logger.e(TAG, "Failed to upload background settings to cloud")
      return
    }

    try {
      // Store the selection again, marked as uploaded
      val syncedSelection = BasicScreensaverCollectionSelection(
        newSelectedCollections.selectedScreensaverCollections,
        ScreensaverCollectionSelection.SYNCED,
        newSelectedCollections.creationTimestamp,
        systemUtil.currentTimeMillis())
      // Only after the cloud accepted the upload is the selection rewritten as SYNCED, keeping its
      // creation timestamp and adding the current time; later calls then return early at the
      // source check.
      settingsPreferences.setCollectionSelection(syncedSelection, false)
      logger.d(TAG, "Successfully synced collectionSelection from local to cloud")
    } catch (e: IOException) {
      logger.e(TAG, "Unable to serialize and write the synced collection selection", e)
    }
  }

  /**
   * Builds the setting to upload: the stored one if any of its contents has at least one id,
   * otherwise a single COLLECTION entry built from the selection.
   */
  private fun resolveBackgroundContentSetting(
    selection: ScreensaverCollectionSelection,
    backgroundContentSetting: BackgroundContentSetting?
  ): BackgroundContentSetting {
    // A null setting, null contents, or contents whose id lists are all empty fail this check and
    // fall through to the legacy path.
    if (backgroundContentSetting?.backgroundContents?.any { it.backgroundIds.isNotEmpty() } == true) {
      logger.d(TAG, "Using stored BackgroundContentSetting")
      return backgroundContentSetting
    }

    logger.i(TAG, "No valid BackgroundContentSetting, fallback to use legacy setting")
    val dpsIds = selection.selectedScreensaverCollections.map { collection ->
      if (collection.type == ScreensaverCollection.CollectionType.AMAZON_COLLECTION) {
        collection.id
      } else {
        // Non-Amazon collections get their ids converted from the CDS to the DPS format; when the
        // component or converter is unavailable the original id is kept.
        AmbientLibrary.getAmbientComponent()?.getCollectionIdFormatConverter()
          ?.convertCollectionIdFromCdsToDps(collection.id, collection.type)
          ?: collection.id
      }
    }

    // One collection that is not AMAZON_COLLECTION is enough: [AMAZON_COLLECTION, other] gives
    // AMAZON_PHOTOS, while only AMAZON_COLLECTION entries or an empty selection give
    // FACTORY_IMAGES.
    val providerId = when {
      selection.selectedScreensaverCollections.any { it.type != ScreensaverCollection.CollectionType.AMAZON_COLLECTION } -> USSProviderIds.AMAZON_PHOTOS_PROVIDER
      else -> USSProviderIds.FACTORY_IMAGES_PROVIDER
    }

    return BackgroundContentSetting(listOf(BackgroundContent(dpsIds, "COLLECTION")), providerId)
  }

  /*
    Determines which way to sync between device and cloud, depending on the source
    of the current collection selection.
   */
  fun syncCollectionSelectionForDeviceAndCloud() {
    // Since a successful push rewrites the source to SYNCED, the next call goes the other way and
    // pulls from the cloud.
    val collectionSelection = settingsPreferences.collectionSelection
    // Sources CHANGED, FACTORY and MIGRATION push the local selection to the cloud. Every other
    // value, including SYNCED, pulls from the cloud.
    if (collectionSelection.source == ScreensaverCollectionSelection.CHANGED ||
      collectionSelection.source == ScreensaverCollectionSelection.FACTORY ||
      collectionSelection.source == ScreensaverCollectionSelection.MIGRATION) {
      // syncFromDeviceToCloud reads the selection again and repeats its own source checks instead
      // of using this value.
      syncFromDeviceToCloud()
    } else {
      syncFromCloudToDevice()
    }
  }
}
