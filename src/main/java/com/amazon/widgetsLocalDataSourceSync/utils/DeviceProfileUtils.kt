package com.amazon.widgetsLocalDataSourceSync.utils

import amazon.os.AmazonUserInfo
import amazon.os.AmazonUserManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import com.amazon.android.marketplace.MarketplaceInfo
import com.amazon.android.marketplace.MarketplaceServiceManager
import com.amazon.android.util.LocaleSettings

/**
 * Holds no instance state: the companion helpers and the DTO are the whole surface.
 */
class DeviceProfileUtils {
    companion object {
        private val TAG = DeviceProfileUtils::class.java.name

        /**
         * Constant for Marketplace service.
         */
        private const val MARKETPLACE_SERVICE: String = "marketplace"

        /**
         * Read the Marketplace info.
         * @param context The context to use for getting the marketplace info.
         * @return the read marketplace info or null if read has failed
         */
        @SuppressLint("ServiceCast", "WrongConstant")
        fun getMarketplaceInfo(context: Context) =
            runCatching {
                (context.getSystemService(MARKETPLACE_SERVICE) as? MarketplaceServiceManager)?.readMarketplaceInfo()
            }
                .onFailure { Log.e(TAG, "DeviceProfile can't retrieve Marketplace Info", it) }
                .getOrNull()

        /**
         * Read the Amazon user from the Android system's AmazonUserManager.
         * @param context The context to use to get the AmazonUserManager.
         * @return the read user or null if failed
         */
        @SuppressLint("ServiceCast", "WrongConstant")
        fun getAmazonUser(context: Context): AmazonUserInfo? =
            runCatching {
                (context.getSystemService(Context.USER_SERVICE) as? AmazonUserManager)?.getAmazonUser(0)
            }
                .onFailure { Log.e(TAG, "DeviceProfile can't retrieve Amazon User", it) }
                .getOrNull()

        /**
         * Get locale from amazon LocaleSetting
         * @return locale string
         */
        fun getDeviceLocale(): String? {
            // runCatching keeps a LocaleSettings failure from aborting the whole profile; the
            // caller then gets a null locale.
            return runCatching {
                LocaleSettings.getLocale().getISO3Country()
            }.onFailure {
                // The failure is logged rather than rethrown, so a null locale can only be told
                // apart from a read error through this log.
                Log.e(TAG, "DeviceProfile can't retrieve Locale", it)
            }.getOrNull()
        }

        /**
         * Returns all device Information we need using Android Marketplace Manager
         * Fields that can't be read are left null.
         * @return [DeviceProfileInfo] containing all needed fields
         */
        fun getDeviceProfileInfo(context: Context): DeviceProfileInfo {
            // Each source is read and fails on its own, so a missing marketplace leaves only
            // marketplaceId and countryOfResidence null while customerId can still be filled.
            val marketplaceInfo = getMarketplaceInfo(context)
            val amazonUser = getAmazonUser(context)
            // deviceIp is passed explicitly here, so the constructor default is not used on this
            // path.
            val deviceProfileInfo = DeviceProfileInfo(
                deviceFamily = Build.PRODUCT,
                deviceType = Build.TYPE,
                deviceId = Build.DEVICE,
                customerId = amazonUser?.id?.toString(),
                marketplaceId = marketplaceInfo?.pfm,
                countryOfResidence = marketplaceInfo?.cor,
                locale = getDeviceLocale(),
                deviceIp = NetworkUtils.getLocalIpAddress()
            )

            // No read failure propagates: each helper catches its own exception and leaves its
            // field null.
            return deviceProfileInfo
        }
    }

    /**
     * The device profile info DTO
     * @property deviceFamily device family
     * @property deviceType
     * @property deviceId device name
     * @property customerId Amazon User ID
     * @property marketplaceId device Marketplace Id (PFM)
     * @property countryOfResidence device country of residence
     * @property locale device Locale as ISO3 country
     * @property deviceIp device IP address
     */
    data class DeviceProfileInfo(
        val deviceFamily: String?,
        val deviceType: String?,
        val deviceId: String?,
        val customerId: String?, // Amazon User ID
        val marketplaceId: String?, // PFM
        val countryOfResidence: String?,
        val locale: String?,
        val deviceIp: String? = NetworkUtils.getLocalIpAddress(),
    )
}
