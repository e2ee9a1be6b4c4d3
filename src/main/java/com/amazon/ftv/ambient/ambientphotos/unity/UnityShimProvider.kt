/*
 * Hands out one process-wide UnityShim, held in a companion AtomicReference. The shim is created
 * lazily on the first getInstance, and later calls invoke jitter on it. getInstance also registers
 * a SupplementalInfoReceiver with the app context, and its callback forwards the bundle's
 * mergedJSON string to the shim. unload unregisters that receiver and unloads the scene but keeps
 * the shim referenced, so the next getInstance reuses it and tries to register a receiver again.
 * Update calls do nothing, and the radar query returns false, while no shim exists.
 */
package com.amazon.ftv.ambient.ambientphotos.unity

import android.content.Context
import android.os.Bundle
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.receivers.SupplementalInfoReceiver
import java.util.concurrent.atomic.AtomicReference
import timber.log.Timber

/**
 * See [UnityShim].
 */
class UnityShimProvider : SupplementalInfoReceiver.Companion.Callback {

    /**
     * Non-null only while a receiver is registered, so it also keeps registration from happening
     * twice.
     */
    private var supplementalInfoReceiver: SupplementalInfoReceiver? = null

    @Synchronized
    fun getInstance(): UnityShim? {
        Timber.d("getInstance called, existing ref=${unityShimRef.get() != null}")
        // Lazy init of the supplemental info receiver
        initSupplementalInfoReceiver()

        if (unityShimRef.get() != null) {
            unityShimRef.get()?.jitter()
        } else {
            Timber.d("Creating new UnityShimImpl (lazy init)")
            // compareAndSet leaves an existing shim in place if another provider instance stored
            // one first; the method then returns whatever the reference holds.
            unityShimRef.compareAndSet(null, UnityShimImpl())
        }

        return unityShimRef.get()
    }

    @Synchronized
    fun unload() {
        val unityShim = unityShimRef.get()
        if (unityShim == null) {
            return
        }

        // Release the receiver and unload the scene; the shim itself stays referenced for reuse.
        Timber.d("unload - tearing down Unity scene, keeping player alive for reuse")
        unRegisterSupplementalInfoReceiver()
        unityShim.onRadarEnabledSceneDestroyed("")
        unityShim.unload()
    }

    override fun onSupplementalInfoUpdated(info: Bundle) {
        Timber.d("onSupplementalInfoUpdated")

        val unityShim = unityShimRef.get()
        if (unityShim == null) {
            return
        }

        // A bundle without a mergedJSON string is ignored.
        val dataJson = info.getString("mergedJSON") ?: return
        updateSupplementalInfo(dataJson)
    }

    /**
     * Sends the supplemental info data json to Unity.
     */
    fun updateSupplementalInfo(infoJSON: String?) {
        infoJSON?.let {
            unityShimRef.get()?.updateSupplementalInfo(it)
        }
    }

    /**
     * Sends the radar data json to Unity.
     */
    fun updateRadarData(radarJSON: String?) {
        radarJSON?.let {
            unityShimRef.get()?.updateRadarData(it)
        }
    }

    /**
     * Check whether the current running Unity scene is radar enabled.
     */
    fun isRunningRadarEnabledScene(): Boolean {
        return unityShimRef.get()?.isRunningRadarEnabledScene() ?: false
    }

    private fun initSupplementalInfoReceiver() {
        if (supplementalInfoReceiver != null) {
            return
        }

        // If the component or app context is null, no receiver is created and the field stays
        // null, so the next getInstance retries.
        AmbientLibrary.getAmbientComponent()?.appContext?.let { context ->
            supplementalInfoReceiver = SupplementalInfoReceiver(this).also {
                SupplementalInfoReceiver.register(context, it)
                Timber.d("Registered SupplementalInfoReceiver")
            }
        }
    }

    private fun unRegisterSupplementalInfoReceiver() {
        if (supplementalInfoReceiver == null) {
            return
        }

        AmbientLibrary.getAmbientComponent()?.appContext?.let { context ->
            context.unregisterReceiver(supplementalInfoReceiver)
        }

        // Cleared even when no context was available.
        supplementalInfoReceiver = null
    }

    companion object {
        private val unityShimRef: AtomicReference<UnityShim> = AtomicReference()
    }
}
