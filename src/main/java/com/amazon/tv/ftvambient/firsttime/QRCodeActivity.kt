/*
 * Shows a loading screen, asks RoomArtTokenProvider for a URL that carries a token, draws that URL
 * as a QR bitmap, and then replaces the loading screen with either the QR screen or an error
 * screen. onCreate starts two coroutines on one Main-dispatched scope: one on IO fills the
 * endpoint cache and sets up the account after a delay, and the other makes the QR code while a
 * 30-second watchdog runs. The errorShown flag is shared by the watchdog, every failure path and
 * the success path, so the error screen appears at most once and a result that arrives after it is
 * dropped. Counters and durations go to the nullable metric writer, while screen appear and
 * disappear events go to ambientMetricsClient with per-appearance instance ids. onDestroy cancels
 * the whole scope.
 */
package com.amazon.tv.ftvambient.firsttime

import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.amazon.ftv.ambient.ambientphotos.auth.RoomArtTokenProvider
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.ScopeActivity
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.RraCevicheMetric
import com.amazon.tv.ftvambient.metrics.RraMetrics
import com.amazon.tv.ftvambient.metrics.getRraMetricWriter
import com.amazon.tv.ftvambient.metrics.recordCounter
import com.amazon.tv.ftvambient.metrics.recordDuration
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.metrics.ceviche.RraSession
import com.amazon.tv.ftvambient.utils.AccessibilityUtils
import com.amazon.tv.ftvambient.utils.AmbientComponentUtils
import com.amazon.tv.ftvambient.utils.QRCodeUtils

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.inject

import timber.log.Timber

/**
 * Activity for displaying a QR code.
 *
 * Uses the RoomArt Token Provider to generate QR codes with tokens.
 */
class QRCodeActivity : ScopeActivity() {
    /**
     * SupervisorJob keeps a failing child from cancelling its sibling coroutines. Main is the
     * default dispatcher, so the generation coroutine can touch views directly.
     */
    private val lifecycleScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var roomArtTokenProvider: RoomArtTokenProvider
    /**
     * Only showError sets this flag, through compareAndSet. generateQRCodeWithToken reads it to
     * throw away a result that lands after the error screen is up.
     */
    private val errorShown = AtomicBoolean(false)
    /**
     * This id is set only when the QR screen appears. A session that shows only the error screen
     * therefore emits no disappear event.
     */
    private var qrAppearInstanceId: String? = null
    private val ambientMetricsClient by inject<AmbientMetricsClient>()

    private var minervaMetricWriter: MinervaMetricWriter? = null

    companion object {
        /**
         * Passed as the size argument to QRCodeUtils.generateQRCode.
         */
        private const val QR_CODE_SIZE = 1000
        /**
         * 30000 ms, so the watchdog fires after 30 seconds.
         */
        private const val TIMEOUT_MILLIS = 30000L
        /**
         * Account setup waits 2000 ms after the endpoint cache is initialized.
         */
        private const val SETUP_ACCOUNT_POSTDELAY_TIME = 2000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The writer can be null. Every metric call uses ?., so metrics are skipped without
        // failing.
        minervaMetricWriter = applicationContext.getRraMetricWriter()
        minervaMetricWriter?.recordCounter(RraMetrics.RRA_QR_CODE_INGRESS)

        // The session is started before any event, because emitCevicheEvent reads RraSession.id.
        RraSession.start()

        showLoading()

        val ambientComponent = AmbientComponentUtils.getAmbientComponent(this)
        // Without the component there is no context for the token provider. The code shows the
        // error screen and returns before either coroutine starts, so roomArtTokenProvider stays
        // uninitialized and is never read.
        if (ambientComponent == null) {
            Timber.e("Failed to initialize ambient component")
            showError()
            return
        }
        val context = ambientComponent.ambientContext

        roomArtTokenProvider = RoomArtTokenProvider(context)

        // This runs on IO, separate from QR generation. Each helper is nullable, and a null helper
        // skips its step.
        lifecycleScope.launch(Dispatchers.IO) {
            Timber.d("Initializing endpoint cache")
            ambientComponent.endpointsHelper?.initializeEndpointCache()

            delay(SETUP_ACCOUNT_POSTDELAY_TIME)
            Timber.d("Setting up account")
            ambientComponent.ambientInitializationHelper?.doSetupAccount()
        }

        lifecycleScope.launch {
            generateQRCodeWithToken()
        }
    }

    /**
     * Launches a watchdog sibling that shows the error screen if generation runs past
     * TIMEOUT_MILLIS. The finally block cancels the watchdog on every exit, including early
     * returns. Only the listed network, security and argument exceptions are caught and shown as
     * errors; any other exception propagates.
     */
    private suspend fun generateQRCodeWithToken() {
        val timeoutJob =
            lifecycleScope.launch {
                delay(TIMEOUT_MILLIS)
                Timber.e("QR code generation timeout")
                minervaMetricWriter?.recordCounter(RraMetrics.RRA_QR_CODE_TIMEOUT)
                showError()
            }

        try {
            val startTime = System.currentTimeMillis()
            val qrCodeUrl = roomArtTokenProvider.generateQRCodeUrl(this@QRCodeActivity)

            if (qrCodeUrl == null) {
                Timber.e("Failed to generate QR code URL")
                showError()
                return
            }

            // Only log the base URL and token length for security
            val uri = Uri.parse(qrCodeUrl)
            // The query is stripped so the log never holds the token value, only its length. A
            // 32-character token is logged as <32 chars>.
            val baseUrl =
                uri.buildUpon()
                    .clearQuery()
                    .build()
                    .toString()
            val qrCodeBitmap = QRCodeUtils.generateQRCode(qrCodeUrl, QR_CODE_SIZE)

            val token = uri.getQueryParameter("token")
            Timber.d("QR code generated successfully: %s?token=<%d chars>", baseUrl, token?.length ?: 0)

            // The watchdog or an earlier failure may already have shown the error screen.
            // Returning here keeps a late QR screen from replacing it and keeps late results out
            // of the latency metric.
            if (errorShown.get()) {
                return
            }

            if (qrCodeBitmap != null) {
                // Latency covers URL fetch plus bitmap generation, measured from startTime.
                minervaMetricWriter?.recordDuration(
                    RraMetrics.RRA_QR_CODE_GENERATION_LATENCY,
                    System.currentTimeMillis() - startTime,
                )
                showQRCodeScreen(qrCodeBitmap)
                // On success the failure counter is recorded with the value 0.
                minervaMetricWriter?.recordCounter(RraMetrics.RRA_QR_CODE_GENERATION_FAILURE, 0L)
                Timber.d("QR code displayed successfully")
            } else {
                Timber.e("QR code bitmap is null")
                showError()
            }
        } catch (e: SocketTimeoutException) {
            Timber.e(e, "Network timeout generating QR code")
            showError()
        } catch (e: ConnectException) {
            Timber.e(e, "Connection failed generating QR code")
            showError()
        } catch (e: SSLHandshakeException) {
            Timber.e(e, "SSL error generating QR code")
            showError()
        } catch (e: IOException) {
            Timber.e(e, "Network error generating QR code")
            showError()
        } catch (e: SecurityException) {
            Timber.e(e, "Security error generating QR code")
            showError()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Invalid argument generating QR code")
            showError()
        } finally {
            // This runs on returns as well as on the caught exceptions.
            timeoutJob.cancel()
        }
    }

    private fun showQRCodeScreen(qrCodeBitmap: Bitmap) {
        stopLoading()
        setContentView(R.layout.qr_code_screen)

        val qrCodeImage = findViewById<ImageView>(R.id.qr_code_image)
        qrCodeImage.setImageBitmap(qrCodeBitmap)

        // A fresh UUID is made for each appearance and stored, so onDestroy pairs the disappear
        // event with the same id.
        val qrAppearInstanceId = UUID.randomUUID().toString()
        this@QRCodeActivity.qrAppearInstanceId = qrAppearInstanceId
        emitCevicheEvent(RraCevicheMetric.RRA_QR_SCREEN_APPEAR, qrAppearInstanceId)

        // Update a11y delegate to announce the QR code description with the "summary" role
        val qrCodeDescription = findViewById<View>(R.id.qr_code_description)
        // super keeps the view's normal node info; only the role description is overridden.
        ViewCompat.setAccessibilityDelegate(
            qrCodeDescription,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.roleDescription = getString(R.string.role_summary)
                }
            },
        )

        // When VoiceView is on, the title's content description joins the title, the description
        // and the return hint, giving "Title. Description Hint", so all three are read together.
        if (AccessibilityUtils.isVoiceViewEnabled(this)) {
            val voiceViewText =
                buildString {
                    append(getString(R.string.qr_code_screen_title))
                    append(". ")
                    append(getString(R.string.qr_code_screen_description))
                    append(" ")
                    append(getString(R.string.qr_code_screen_return_accessibility))
                }

            findViewById<TextView>(R.id.qr_code_title)?.apply {
                contentDescription = voiceViewText
            }
        }
    }

    private fun showError() {
        // The first caller wins, whether it is the timeout, a null URL, a null bitmap or an
        // exception. Later calls do nothing, so the failure counter and error-appear event are
        // recorded once. The error instance id is not stored, so no matching disappear event is
        // sent.
        if (errorShown.compareAndSet(false, true)) {
            minervaMetricWriter?.recordCounter(RraMetrics.RRA_QR_CODE_GENERATION_FAILURE)

            val errorAppearInstanceId = UUID.randomUUID().toString()
            emitCevicheEvent(RraCevicheMetric.RRA_QR_ERROR_APPEAR, errorAppearInstanceId)

            // The animation must be stopped before setContentView, because the dots view is gone
            // once the error layout replaces the loading layout.
            stopLoading()
            setContentView(R.layout.rra_error_screen)

            if (AccessibilityUtils.isVoiceViewEnabled(this)) {
                AccessibilityUtils.combineForVoiceView(
                    this,
                    R.string.rra_error_title,
                    R.string.rra_error_description,
                    R.id.rra_error_title,
                    R.id.rra_error_description,
                )
            }

            // Focusing the OK button lets remote navigation select it at once. Clicking it
            // finishes the activity without recording a metric.
            val okButton = findViewById<Button>(R.id.rra_ok_button)
            okButton.requestFocus()
            okButton.setOnClickListener { finish() }
        }
    }

    private fun showLoading() {
        setContentView(R.layout.router_loading_screen)

        // as? already turns a wrong drawable type into null. The catch handles findViewById
        // throwing when the view under that id is not an ImageView.
        try {
            val dots = findViewById<ImageView>(R.id.loading_dots_view)
            (dots.background as? AnimationDrawable)?.start()
        } catch (e: ClassCastException) {
            Timber.w(e, "Failed to start loading animation - invalid drawable type")
        }
    }

    /**
     * The ?. on findViewById makes this a no-op once another layout has replaced the loading
     * screen, as happens when onDestroy runs after the QR or error screen.
     */
    private fun stopLoading() {
        try {
            (findViewById<ImageView>(R.id.loading_dots_view)?.background as? AnimationDrawable)?.stop()
        } catch (e: ClassCastException) {
            Timber.w(e, "Failed to stop loading animation - invalid drawable type")
        }
    }

    override fun onDestroy() {
        qrAppearInstanceId?.let { emitCevicheEvent(RraCevicheMetric.RRA_QR_SCREEN_DISAPPEAR, it) }
        stopLoading()
        // Cancelling the scope stops the account setup, the generation and the watchdog, so none
        // of them updates views after destruction.
        lifecycleScope.cancel()
        super.onDestroy()
    }

    /**
     * A back-button dismissal is counted separately from the OK-button finish, which records
     * nothing.
     */
    override fun onBackPressed() {
        minervaMetricWriter?.recordCounter(RraMetrics.RRA_QR_CODE_BACK_DISMISS)
        finish()
    }

    private fun emitCevicheEvent(
        metric: RraCevicheMetric,
        instanceId: String,
    ) {
        // Every event carries the RRA subgroup, the metric name as itemId, the appearance's
        // instance id, the session id and a fixed referral mechanism. It is sent as a
        // business-intelligence metric.
        val dimensions =
            mapOf(
                "itemSubgroupName" to ItemSubgroup.RRA.value,
                "itemId" to metric.name,
                "instanceId" to instanceId,
                "ambient_session_id" to RraSession.id,
                "referralMechanism" to "deeplink_rra_qr_code",
            )
        ambientMetricsClient.recordEvent(AmbientMetricEvent(metric, dimensions), MetricType.BUSINESS_INTELLIGENCE)
    }
}
