/*
 * Builds widget RequestContext objects from the device profile and the request identifiers. All
 * four overloads end in the last one. The Context overloads first read a DeviceProfileInfo. The
 * CompositionConfig overload takes the namespace, the content key and the packageId and skillId
 * extras from the config. The last overload fills every builder field and sets the UI endpoint to
 * WIDGET.
 */
package com.amazon.widgetsLocalDataSourceSync.composition

import android.content.Context

import com.garmenex.video.content.model.CompositionConfig
import com.garmenex.video.content.model.RequestContext
import com.garmenex.video.content.model.UIEndpoint
import com.amazon.widgetsLocalDataSourceSync.utils.DeviceProfileUtils

object RequestContextFactory {
    fun getRequestContext(
        context: Context,
        namespace: String,
        contentKey: String = "",
        packageId: String = "",
        skillId: String = "",
        requestId: String = "",
    ): RequestContext {
        // Looks up the device profile on each call and then passes it with the string arguments to
        // the final overload.
        return getRequestContext(
            DeviceProfileUtils.getDeviceProfileInfo(context),
            namespace,
            contentKey,
            packageId,
            skillId,
            requestId,
        )
    }

    fun getRequestContext(
        context: Context,
        config: CompositionConfig,
        requestId: String = "",
    ): RequestContext {
        // Looks up the profile here and hands it to the overload that reads the config.
        return getRequestContext(DeviceProfileUtils.getDeviceProfileInfo(context), config, requestId)
    }

    fun getRequestContext(
        deviceProfile: DeviceProfileUtils.DeviceProfileInfo,
        config: CompositionConfig,
        requestId: String = "",
    ): RequestContext {
        return getRequestContext(
            deviceProfile,
            config.getNamespace(),
            config.getContentKey(),
            config.getAdditionalParams()["packageId"] as String? ?: "",
            config.getAdditionalParams()["skillId"] as String? ?: "",
            requestId,
        )
    }

    fun getRequestContext(
        deviceProfile: DeviceProfileUtils.DeviceProfileInfo,
        namespace: String,
        contentKey: String = "",
        packageId: String = "",
        skillId: String = "",
        requestId: String = "",
    ): RequestContext {
        // Omitted identifiers arrive here as empty strings. Only a null customerId is replaced
        // with an empty string. The other profile fields are passed to the builder unchanged.
        return RequestContext.builder()
            .requestId(requestId)
            .namespace(namespace)
            .contentKey(contentKey)
            .customerId(deviceProfile.customerId ?: "")
            .marketplaceId(deviceProfile.marketplaceId)
            .locale(deviceProfile.locale)
            .countryOfResidence(deviceProfile.countryOfResidence)
            .packageId(packageId)
            .skillId(skillId)
            .uiEndpoint(UIEndpoint.WIDGET)
            .targetDeviceFamily(deviceProfile.deviceFamily)
            .targetDeviceType(deviceProfile.deviceType)
            .targetDeviceId(deviceProfile.deviceId)
            .targetDeviceIpAddress(deviceProfile.deviceIp)
            .build()
    }
}
