package com.amazon.tv.ftvambient

import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.tv.ftvambient.di.mainModule
import com.amazon.tv.ftvambient.di.phoenixModule
import com.amazon.tv.ftvambient.logging.AmbientTree
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.utils.AmbientComponentUtils
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber

/**
 * Entry point for the ambient application.
 */
internal open class AmbientApplication : Application() {
    
    /**
     * This scope is never cancelled and lives as long as the process.
     */
    private val applicationScope = CoroutineScope(Job() + Dispatchers.IO)

    override fun onCreate() {
        // The logger is planted before anything else so that the version line and later startup
        // logs are captured.
        configureLogger()
        logVersion()
        super.onCreate()
        configureDI()
        setupExceptionHandler()
        AmbientComponentUtils.getAmbientComponent(this)
        initializeWeblabClient()
    }
    
    private fun initializeWeblabClient() {
        // The helper may be absent; in that case this only logs and never retries.
        applicationScope.launch {
            val ambientInitializationHelper = AmbientLibrary.getAmbientComponent()?.ambientInitializationHelper
            if (ambientInitializationHelper != null) {
                Timber.d("Initializing weblab client in AmbientApplication")
                ambientInitializationHelper.initializeWeblabClient()
                Timber.d("Weblab client initialized successfully")
            } else {
                Timber.w("ambientInitializationHelper is null, cannot initialize weblab client")
            }
        }
    }

    private fun logVersion() {
        // The message stays empty if the package lookup fails, so the creation line is still
        // logged.
        var versionMessage = ""
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = pInfo.versionName
            val versionCode = pInfo.longVersionCode
            versionMessage = " - versionName = $versionName versionCode = $versionCode"
        } catch (e: PackageManager.NameNotFoundException) {
            // no-op
        } finally {
            Timber.i("Ambient created $versionMessage")
        }
    }

    /**
     * Android does not call onTerminate on production devices, so this cleanup runs only in
     * emulated processes.
     */
    override fun onTerminate() {
        MinervaMetricWriter.shutdown()
        AmbientComponentUtils.releaseAmbientComponent()
        super.onTerminate()
    }

    /**
     * will only set the global exception handler if not in debug mode
     */
    private fun setupExceptionHandler() {
        // if we're in debug, let it default and pop up an error
        if (BuildConfig.DEBUG) {
            Timber.d("BuildConfig.DEBUG = true")
        }
        // if we're not in debug, take the last ditch effort to make sure the app doesn't crash
        // unless the main thread died.
        else {
            Timber.d("BuildConfig.DEBUG = false")
            Timber.d("installing exception handler")
            // This handler replaces the default one: it logs, and ends the process only when the
            // main thread failed. The system crash handling that the default would trigger does
            // not run in release builds.
            Thread.setDefaultUncaughtExceptionHandler(ReleaseExceptionHandler())
        }
    }

    /**
     * Called in on Create, responsible for planting the Timber logger.
     * Override for easier tests.
     */
    @VisibleForTesting
    protected open fun configureLogger() {
        Timber.plant(AmbientTree())
    }

    /**
     * Called in onCreate, responsible for request a Koin DI component
     * Override for easier tests.
     */
    @VisibleForTesting
    protected open fun configureDI() {
        startKoin {
            // Only ERROR-level Koin messages are logged.
            androidLogger(Level.ERROR)

            androidContext(this@AmbientApplication)

            modules(
                mainModule,
                phoenixModule
            )
        }
    }

    class ReleaseExceptionHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)

            // The stack trace is embedded in the message so the whole failure lands in one log
            // entry.
            val stackTrace = sw.toString()
            Timber.wtf(throwable, "Uncaught exception in thread:${thread.name} \n$stackTrace")
            // A failed main thread leaves a dead looper and a frozen app, so the process ends.
            if (thread == Looper.getMainLooper().thread) {
                android.os.Process.killProcess(android.os.Process.myPid())
                exitProcess(10)
            }
        }
    }
}
