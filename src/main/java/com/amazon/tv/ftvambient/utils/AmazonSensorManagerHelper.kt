package com.amazon.tv.ftvambient.utils

import android.content.Context

import com.amazon.sensor.service.AmazonSensorManager
import com.amazon.sensor.service.ISensor
import com.amazon.sensor.service.ISensorEventListener
import com.amazon.sensor.service.IServiceEventListener
import com.amazon.sensor.service.ISubscription

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import timber.log.Timber

/**
 * Helper for Amazon Sensor Manager.
 *
 * Must call and register sensor event listener only after initialization is complete.
 *
 * Manages the USF service for Amazon devices
 * Provides functionality for sensor support, retrieval, and service lifecycle management
 */
object AmazonSensorManagerHelper {

    private const val AMAZONSENSORMANAGER_FEATURE = "com.amazon.feature.amazon_sensor_manager"
    private const val AMAZONSENSORMANAGER_SDK = "com.fireos.sdk.amazon_sensor_manager"

    /**
     * Fields are mutable because the same instance is updated in place by lookups and by listener
     * registration.
     */
    data class SensorData(
        var sensor: ISensor?,
        var sensorCompleteDeferred: CompletableDeferred<ISensor?>,

        var sensorEventListener: ISensorEventListener?,
        var sensorSubscription: ISubscription?,
    )

    private val sensorList = mutableListOf<Int>()
    /**
     * Filled under the object lock but read from coroutines without it, hence a concurrent map.
     */
    internal val sensorCache: MutableMap<Int, SensorData> = ConcurrentHashMap()

    internal var sensorManager: AmazonSensorManager? = null
    internal val isInitialized = AtomicBoolean(false)

    private var serviceSubscription: ISubscription? = null
    private var serviceEventListener: IServiceEventListener? = null
    internal var restartUSFTimer: Job? = null
    private var context: Context? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the others in this scope.
     */
    internal val coroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    /**
     * One daemon thread serializes every sensor lookup and does not keep the process alive.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "AmbientSensorThread").apply {
            isDaemon = true
        }
    }

    internal val sensorScope = CoroutineScope(SupervisorJob() + executor.asCoroutineDispatcher())

    /**
     * Initializes the Amazon Sensor Manager service.
     * This should be called before any other operations.
     */
    fun initialize(context: Context? = null) {
        // compareAndSet lets only one caller run setup at a time; each early failure below clears
        // the flag so a later call can retry.
        if (isInitialized.compareAndSet(false, true)) {
            // Kept for the re-initialization after a service disconnect.
            if (context != null) this.context = context
            try {
                val context = context ?: this.context
                if (!validateFeatures(context)) {
                    isInitialized.set(false)
                    return
                }

                sensorManager = AmazonSensorManager.getAmazonSensorManager(context)
                if (sensorManager == null) {
                    Timber.e("Failed to get AmazonSensorManager")
                    isInitialized.set(false)
                    return
                }

                // The cache must be filled before the launch, so that getDefaultSensors has
                // entries to resolve and getDefaultSensor callers find a deferred to await.
                resetSensorCache()
                Timber.i("Initialize USF service")
                // Sensor lookup can take up to DEFAULT_SENSOR_TIMEOUT_MS per type, so it runs here
                // and not on the caller's thread; callers wait through getDefaultSensor instead.
                coroutineScope.launch {
                    registerServiceListener()
                    getDefaultSensors()
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to initialize USF service")
                isInitialized.set(false)
                // Pending waiters fail instead of suspending forever; getDefaultSensor catches
                // this and returns false.
                sensorCache.filter {
                    !it.value.sensorCompleteDeferred.isCompleted
                }.forEach {
                    it.value.sensorCompleteDeferred.completeExceptionally(e)
                }
            }
        } else {
            Timber.d("USF service already initialized or being initialized")
        }
    }

    /**
     * Validates if the required features are supported on the device.
     * @param context The Android context.
     * @return true if the features are supported, false otherwise.
     */
    private fun validateFeatures(context: Context?): Boolean {
        val packageManager = context?.packageManager ?: return false
        if (!packageManager.hasSystemFeature(AMAZONSENSORMANAGER_FEATURE)) {
            Timber.i("AmazonSensorManager Feature is not supported")
            return false
        }

        // Detect SDK level (v1 vs. v2)
        val hasSensorSDKV1 = packageManager.hasSystemFeature(AMAZONSENSORMANAGER_SDK, 1)
        val hasSensorSDKV2 = packageManager.hasSystemFeature(AMAZONSENSORMANAGER_SDK, 2)
        Timber.i("AmazonSensorManager SDK v1: $hasSensorSDKV1, v2: $hasSensorSDKV2")

        // Rebuilt on each validation: type 61 is always listed, and type 51 only when SDK v2 is
        // present.
        sensorList.clear()
        sensorList.add(61)
        if (hasSensorSDKV2) {
            sensorList.add(51)
        }
        // Return true if either SDK feature is supported
        return hasSensorSDKV2 || hasSensorSDKV1
    }

    internal suspend fun getDefaultSensors() {
        // With no manager, waiters get null so getDefaultSensor returns false instead of hanging.
        if (sensorManager == null) {
            sensorCache.filter {
                !it.value.sensorCompleteDeferred.isCompleted
            }.forEach {
                it.value.sensorCompleteDeferred.complete(null)
            }
            return
        }
        // Types are fetched one after another, so with two cached types the last deferred can
        // complete only after up to 2 × 15000 = 30000 ms.
        sensorCache.forEach {
            val sensor = getDefaultSensorWithTimeout(it.key)
            it.value.sensor = sensor
            Timber.d("Default sensor retrieved with type ${it.key}: ${sensor}")
            if (sensor == null) {
                Timber.w("Timed out or sensor not available")
            }
            if (it.value.sensorCompleteDeferred.isCompleted.not()) {
                it.value.sensorCompleteDeferred.complete(sensor)
            }
        }
    }

    /**
     * Retrieves the default sensor of the given type with a timeout.
     * @param sensorType The type of sensor to retrieve.
     * @return The sensor if found within timeout, null otherwise.
     */
    private suspend fun getDefaultSensorWithTimeout(sensorType: Int): ISensor? {
        if (!isInitialized.get()) {
            Timber.w("Cannot get default sensor: not initialized")
            return null
        }
        // The async job belongs to sensorScope, not to this timeout block, so a timeout only stops
        // the wait; the lookup keeps running on the single sensor thread and holds up later work
        // there.
        return withTimeoutOrNull(DEFAULT_SENSOR_TIMEOUT_MS) {
            Timber.i("Use USF service to get default sensor for type $sensorType")
            sensorScope.async {
                sensorManager?.getDefaultSensor(sensorType)
            }.await()
        }
    }

    /**
     * The fallback applies only when the call throws; a null manager gives false, not the
     * fallback.
     */
    private fun checkSensorSupport(sensorType: Int, fallback: Boolean): Boolean {
        return try {
            sensorManager?.isSensorSupported(sensorType) ?: false
        } catch (e: Throwable) {
            Timber.d("Failed to call isSensorSupported: ${e::class.simpleName}")
            return fallback
        }
    }

    /**
     * Checks if a sensor of the given type is supported by the device.
     * @param sensorType The type of sensor to check.
     * @return true if the sensor is supported, false otherwise.
     */
    @Synchronized
    fun supportsSensor(sensorType: Int): Boolean {
        val sensorData = sensorCache[sensorType]
        if (isInitialized.get().not()) {
            Timber.w("Cannot check sensor support: not initialized")
            return false
        }
        // If the support query throws, the answer is whether a sensor was already retrieved for
        // this type.
        val support = checkSensorSupport(sensorType, sensorData?.sensor != null)
        Timber.i("Supports sensor type $sensorType: $support")
        return support
    }

    /**
     * Get the default sensor of the specified type.
     * @param sensorType The type of sensor to retrieve.
     * @return true if the sensor was found, false otherwise.
     */
    suspend fun getDefaultSensor(sensorType: Int): Boolean {
        if (isInitialized.get().not()) {
            Timber.w("Cannot get default sensor: not initialized")
            return false
        }
        return try {
            // A type with no cache entry yields null and returns false at once; otherwise this
            // suspends until getDefaultSensors completes the deferred.
            val sensor = sensorCache[sensorType]?.sensorCompleteDeferred?.await()
            Timber.i("Get default sensor with type $sensorType: $sensor")
            sensor != null
        } catch (e: Exception) {
            Timber.e(e, "Error waiting for sensor availability")
            false
        }
    }

    /**
     * Registers a listener for service events such as service disconnection.
     * @return true if the listener was successfully registered, false otherwise.
     */
    internal fun registerServiceListener(): Boolean {
        if (isInitialized.get().not()) {
            Timber.w("Cannot register service listener: not initialized")
            return false
        }
        return try {
            Timber.i("Register USF service listener")
            // Dropping the old subscription first keeps a single service listener active across
            // repeated registrations.
            serviceSubscription?.unsubscribe() // cancel old subscription if any
            serviceEventListener = object : IServiceEventListener {
                override fun onDisconnect() {
                    // re-setup new USF instance
                    Timber.w("Disconnect USF service!")
                    // Listeners are removed before isInitialized is cleared, because these
                    // unregister methods return early once it is false.
                    val listeners = sensorCache.mapNotNull { entry ->
                        entry.value.sensorEventListener?.let { entry.key to it }
                    }
                    sensorCache.forEach {
                        unregisterSensorListener(it.key)
                    }
                    // This cancels restartUSFTimer, so it must run before the new timer is
                    // assigned below.
                    unregisterServiceListener()
                    isInitialized.set(false)
                    restartUSFTimer = coroutineScope.launch {
                        delay(USF_RESTART_DELAY_MS)
                        initialize()
                        listeners.forEach { (type, listener) ->
                            if (getDefaultSensor(type)) {
                                registerSensorListener(type, listener)
                            }
                        }
                    }
                }
            }
            serviceSubscription = sensorManager?.addServiceListener(serviceEventListener)
            true
        } catch (e: Exception) {
            Timber.e(e, "Failed to register service event listener")
            false
        }
    }

    /**
     * Unregisters the service listener.
     */
    internal fun unregisterServiceListener() {
        if (isInitialized.get().not()) {
            Timber.w("Cannot unregister service listener: not initialized")
            return
        }
        Timber.i("Unregister USF service listener")
        serviceSubscription?.unsubscribe()
        serviceSubscription = null
        restartUSFTimer?.cancel()
        restartUSFTimer = null
    }

    /**
     * Registers a sensor event listener for the given sensor type.
     * @param sensorType The type of sensor to register the listener for.
     * @param listener The listener to register.
     * @return true if the listener was successfully registered, false otherwise.
     */
    @Synchronized
    fun registerSensorListener(sensorType: Int, listener: ISensorEventListener?): Boolean {
        if (isInitialized.get().not()) {
            Timber.w("Cannot register sensor listener: not initialized")
            return false
        }
        return try {
            Timber.i("Register sensor listener with type: $sensorType")
            sensorCache[sensorType]?.let {
                // Re-registering replaces the previous subscription. A type with no cache entry is
                // skipped but still reports true.
                it.sensorSubscription?.unsubscribe()
                it.sensorSubscription = it.sensor?.addEventListener(listener)
                it.sensorEventListener = listener
            }
            true
        } catch (e: Exception) {
            Timber.e(e, "Failed to register sensor event listener for type: $sensorType")
            false
        }
    }

    /**
     * Unregisters a sensor event listener for the given sensor type.
     * @param sensorType The type of sensor to unregister the listener for.
     */
    @Synchronized
    fun unregisterSensorListener(sensorType: Int) {
        if (isInitialized.get().not()) {
            Timber.w("Cannot unregister sensor listener: not initialized")
            return
        }
        Timber.i("Unregister sensor listener with type: $sensorType")
        sensorCache[sensorType]?.let {
            it.sensorSubscription?.unsubscribe()
            it.sensorSubscription = null
            it.sensorEventListener = null
        }
    }

    @Synchronized
    private fun resetSensorCache() {
        sensorList.forEach {
            // If the support query throws, the type is assumed supported and cached. Entries for
            // types already in the cache are replaced with fresh deferreds, so earlier waiters on
            // the old ones are not completed here.
            if (checkSensorSupport(it, true)) {
                sensorCache[it] = SensorData(
                    sensor = null,
                    sensorCompleteDeferred = CompletableDeferred(),
                    sensorEventListener = null,
                    sensorSubscription = null
                )
            }
        }
    }

    /**
     * Resets the AmazonSensorManagerHelper to its initial state.
     */
    fun reset() {
        // sensorCache and the stored sensor listeners are kept; only their subscriptions are dropped.
        sensorCache.values.forEach {
            it.sensorSubscription?.unsubscribe()
            it.sensorSubscription = null
        }
        isInitialized.set(false)
        sensorManager = null
        serviceSubscription?.unsubscribe()
        serviceSubscription = null
        serviceEventListener = null
        restartUSFTimer?.cancel()
        restartUSFTimer = null
    }

    const val DEFAULT_SENSOR_TIMEOUT_MS = 15000L
    /**
     * Wait after a disconnect before calling initialize again.
     */
    private const val USF_RESTART_DELAY_MS = 500L
}
