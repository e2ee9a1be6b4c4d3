package com.amazon.tv.ftvambient.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting

import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientUPLRecorder
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.audio.npi.NpiArtRequestBuilder
import com.amazon.tv.ftvambient.audio.npi.NpiForegroundPackageProvider
import com.amazon.tv.ftvambient.audio.npi.NpiPresenter
import com.amazon.tv.ftvambient.audio.npi.ScreenOffActivity
import com.amazon.tv.ftvambient.audio.npi.booleanToVisibility
import com.amazon.tv.ftvambient.audio.npi.tracker.AlbumArt
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionPlaybackState
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionTracker
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionTrackerImpl
import com.amazon.tv.ftvambient.audio.npi.voice.NpiAlexaVUISupportAdapter
import com.amazon.tv.ftvambient.common.Provider
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.contextmenu.ContextMenuManager
import com.amazon.tv.ftvambient.contextmenu.MenuOption
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.hints.HintTrigger
import com.amazon.tv.ftvambient.hints.HintTriggerDispatcher
import com.amazon.tv.ftvambient.logging.observeFirstFrame
import com.amazon.tv.ftvambient.mat.MatThickness
import com.amazon.tv.ftvambient.observer.ActivitySwitchObserverManager
import com.amazon.tv.ftvambient.observer.NpiActivitySwitchObserver
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent
import com.amazon.tv.ftvambient.voice.ui.AmbientSceneTag
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * NPI controller manages the NPI component's state interactions and key navigation.
 */
class NPIController(
    private val alexaUiStateAgent: AlexaUIStateAgent,
    private val contextMenuProvider: Provider<ContextMenuManager>,
    private val stringProvider: StringProvider,
    private val stringArrayProvider: StringArrayProvider
) : ComponentController, KoinComponent {

    private var isViewFocused = false

    private var isHintDisplayed = false

    private var presenter: NpiPresenter? = null

    private var idleFocusTimeout: Job? = null

    @VisibleForTesting
    internal var activitySwitchObserver: NpiActivitySwitchObserver? = null

    private val hintTriggerDispatcher: HintTriggerDispatcher by inject()
    private val preferenceStore: PreferenceStore by inject()

    @VisibleForTesting
    internal var appContext: Context? = null

    /** VUI adapter registered with the [AlexaUIStateAgent]. */
    private var vuiSupportAdapter: NpiAlexaVUISupportAdapter? = null

    @SuppressLint("ServiceCast")
    override fun initialize(activity: Activity, parentView: ViewGroup, focusMgr: FocusManager) {
        focusManager = focusMgr
        val context = activity.applicationContext
        appContext = context
        this.parentView = parentView

        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(R.layout.npi_main, parentView, false) as ViewGroup

        // The new view starts with its children focusable only if this controller already holds
        // focus. Otherwise D-pad navigation cannot land inside it.
        view.descendantFocusability =
            descendantFocusability

        val npiArt = view.findViewById<ImageView>(R.id.npi_art)
        val requestManager = Glide.with(activity)
        val requestBuilder = NpiArtRequestBuilder(requestManager)
        val presenterViewAbstraction = getAbstractionForPresenter(view, npiArt, requestBuilder)

        // The tracker may be unavailable, in which case the presenter runs without it.
        val tracker = MediaSessionTrackerImpl.get(context)
        tracker?.initialize()
        // The agent is held weakly, so this registration does not keep it reachable.
        val observer = NpiActivitySwitchObserver(WeakReference(alexaUiStateAgent))
        activitySwitchObserver = observer
        ActivitySwitchObserverManager.register(
            context,
            observer
        )

        val targetForegroundPackageProvider = NpiForegroundPackageProvider(
            WeakReference(observer),
            context.packageManager?.resolveLauncherPackageName()
        )

        val presenter = NpiPresenter(
            coroutineScope = coroutineScope,
            tracker = tracker,
            foregroundPackageProvider = targetForegroundPackageProvider
        )
        presenter.initialize(presenterViewAbstraction)

        this.npiArt = npiArt
        this.requestManager = requestManager
        this.tracker = tracker
        this.presenter = presenter

        val ctxMenuOptions = listOf(
            MenuOption(R.string.menu_option_screen_off) { handleMusicWithScreenOff() }
        )
        addListeners(view, presenter, ctxMenuOptions)
        parentView.addView(view)

        val vuiSupportAdapter = NpiAlexaVUISupportAdapter(
            stringProvider,
            stringArrayProvider,
            vuiCallback
        )
        alexaUiStateAgent.addHandler(vuiSupportAdapter, AmbientSceneTag.AMBIENT_UI_SCENE)
        this.vuiSupportAdapter = vuiSupportAdapter
        // The view is repositioned on every mat thickness change. The call below applies the
        // current value now instead of waiting for a change.
        matPreferenceListenerToken = preferenceStore.matThicknessPreference.registerListener {
            updateNpiPosition(view, it)
        }
        updateNpiPosition(view, preferenceStore.matThicknessPreference.get())
    }

    /**
     * The scope runs on the main thread, so the idle timeout touches views and focus safely. It is
     * created on first use in initialize.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Job() + Dispatchers.Main)
    }

    private var npiArt: ImageView? = null
    private var requestManager: RequestManager? = null
    private var tracker: MediaSessionTracker? = null
    private lateinit var focusManager: FocusManager
    /** Listener registered with the [PreferenceStore]. */
    private lateinit var matPreferenceListenerToken: PreferenceListenerToken

    private var parentView: ViewGroup? = null

    /**
     * Adds listeners to the NPI view for click and gain/lose focus events.
     *
     * @param view NPI view
     */
    private fun addListeners(
        view: ViewGroup,
        presenter: NpiPresenter,
        ctxMenuOptions: List<MenuOption>
    ) {
        val focusView = view.findViewById<View>(R.id.npi_art_outline)
        focusView.setOnClickListener { presenter.onNpiSelected() }
        focusView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            this@NPIController.isViewFocused = hasFocus
            val ctxMenuManager = contextMenuProvider.value ?: return@OnFocusChangeListener
            if (hasFocus) {
                ctxMenuManager.addOptions(ctxMenuOptions)
            } else {
                ctxMenuManager.removeOptions(ctxMenuOptions)
            }
            if (hasFocus) {
                resetIdleFocusTimeout()
            }
        }
    }

    private fun resetIdleFocusTimeout() {
        // Cancelling the previous timer keeps at most one idle timeout pending.
        idleFocusTimeout?.cancel()
        idleFocusTimeout = coroutineScope.launch {
            delay(NPI_IDLE_FOCUS_TIMEOUT)
            // This is cleared before releaseFocus so that releaseFocus does not cancel this
            // running job. It also stops onKeyDown from restarting the timer after it has fired.
            idleFocusTimeout = null
            // After 15 seconds with no key press or focus gain, focus is released as if BACK were
            // pressed.
            releaseFocus(KeyEvent.KEYCODE_BACK)
        }
    }

    private fun updateNpiPosition(parentView: ViewGroup, thickness: MatThickness) {
        val npiView = parentView.findViewById<View>(R.id.npi_view)
        val context = parentView.context
        val rightMargin: Int
        val topMargin: Int
        val params = npiView.layoutParams as RelativeLayout.LayoutParams
        // With no mat, the NPI sits flush at zero margins.
        if (thickness == MatThickness.NONE) {
            rightMargin = 0
            topMargin = 0
        } else {
            val displayMetrics = parentView.context.resources.displayMetrics
            val rightOffset = context.resources.getDimensionPixelSize(thickness.rightFromLeftOffset)
            val bottomOffset = context.resources.getDimensionPixelSize(thickness.bottomFromTopOffset)
            // Offsets are measured from the top-left corner, so margins are the screen size minus
            // the offset. For example, on a 1920x1080 screen, a right offset of 1800 and a bottom
            // offset of 900 give a right margin of 120 and a top margin of 180.
            topMargin = displayMetrics.heightPixels - bottomOffset
            rightMargin = displayMetrics.widthPixels - rightOffset
        }
        // Set the new positions.
        params.rightMargin = rightMargin
        params.topMargin = topMargin
        npiView.layoutParams = params
    }

    private fun getAbstractionForPresenter(
        view: ViewGroup,
        npiArt: ImageView,
        requestBuilder: NpiArtRequestBuilder
    ): NpiPresenter.ViewAbstraction {
        val npiTitle = view.findViewById<TextView>(R.id.npi_title)
        val npiLeftSubtitle = view.findViewById<TextView>(R.id.npi_left_subtitle)
        val npiRightSubtitle = view.findViewById<TextView>(R.id.npi_right_subtitle)
        val npiSubtitleSeparator = view.findViewById<View>(R.id.npi_bullet)
        val npiPauseIcon = view.findViewById<View>(R.id.npi_pause_icon)
        // The art is clipped to the view's outline shape.
        npiArt.clipToOutline = true

        return object : NpiPresenter.ViewAbstraction {
            override fun setTitle(title: String) {
                npiTitle.text = title
            }

            override fun setSubtitle(leftSubtitle: String, rightSubtitle: String) {
                npiLeftSubtitle.text = leftSubtitle
                npiRightSubtitle.text = rightSubtitle
                npiLeftSubtitle.visibility = View.VISIBLE
                npiSubtitleSeparator.visibility = View.VISIBLE
                npiRightSubtitle.visibility = View.VISIBLE
            }

            override fun setSubtitle(subtitle: String) {
                npiLeftSubtitle.text = subtitle
                npiLeftSubtitle.visibility = View.VISIBLE
                npiSubtitleSeparator.visibility = View.GONE
                npiRightSubtitle.visibility = View.GONE
            }

            override fun clearSubtitle() {
                npiLeftSubtitle.visibility = View.GONE
                npiSubtitleSeparator.visibility = View.GONE
                npiRightSubtitle.visibility = View.GONE
            }

            override suspend fun setAlbumArt(albumArt: AlbumArt) {
                requestBuilder.request(albumArt, npiArt.drawable)
                    .into(npiArt)
            }

            override fun setNpiVisible(visible: Boolean, playbackState: MediaSessionPlaybackState?) {
                Timber.i("Entering the setNpiVisible")
                observeFirstFrame(view) {
                    // This records the NPI first-frame metric once the view draws.
                    AmbientUPLRecorder.markEvent("npi_first_frame")
                }
                view.visibility = booleanToVisibility(visible)
                if (visible) {
                    view.requestFocus()
                }
                // The hint is triggered only once, the first time the NPI becomes visible.
                if (!isHintDisplayed && visible) {
                    Timber.i("Display the hint since NPI is visible")
                    hintTriggerDispatcher.trigger(HintTrigger.NPI_VISIBLE)
                    isHintDisplayed = true
                }
            }

            override fun setPaused(paused: Boolean) {
                npiPauseIcon.visibility = booleanToVisibility(paused)
            }

            override fun gainFocus(): Boolean {
                // Focus is refused while the NPI is hidden.
                if (view.visibility != View.VISIBLE) {
                    return false
                }
                // Children must be unblocked before requestFocus, otherwise the request cannot
                // reach them.
                view.descendantFocusability = CHILD_FOCUS_ALLOWED
                return view.requestFocus()
            }

            override fun onFocusReleased() {
                // Blocking descendants keeps D-pad navigation from landing on the NPI while
                // another component holds focus.
                view.descendantFocusability = CHILD_FOCUS_BLOCKED
                view.clearFocus()
            }
        }
    }

    /**
     * This returns false until initialize has created a presenter.
     */
    override fun gainFocus(): Boolean = presenter?.gainFocus() ?: false

    override fun releaseFocus(keyCode: Int) {
        val focusReleased = focusManager.requestReleaseFocus(
            NPIController::class,
            keyCode
        )
        // The focus manager may refuse the release. In that case the timer and the presenter's
        // focus state are left as they are.
        if (focusReleased) {
            idleFocusTimeout?.cancel()
            presenter?.onFocusReleased()
            Timber.d("Focus released")
        } else {
            Timber.d("Cannot lose focus")
        }
    }

    override fun onKeyDown(keyEvent: KeyEvent): Boolean {
        if (!focusManager.isFocused(NPIController::class)) {
            return false
        }

        // The controller holds focus while the NPI view itself does not.
        if (!isViewFocused) {
            releaseFocus(KeyEvent.KEYCODE_BACK)
            return false
        }

        // The timer is restarted only while one is pending. It is started when the art outline
        // gains focus.
        if (idleFocusTimeout != null) {
            resetIdleFocusTimeout()
        }

        return when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                releaseFocus(keyEvent.keyCode)
                parentView?.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN)
                true
            }
            // Left and right are consumed so that focus does not move sideways out of the NPI.
            // Other keys fall through unhandled.
            KeyEvent.KEYCODE_DPAD_LEFT -> true
            KeyEvent.KEYCODE_DPAD_RIGHT -> true
            else -> false
        }
    }

    /**
     * This requires initialize to have run, since matPreferenceListenerToken is lateinit and
     * unregister would throw otherwise.
     */
    override fun cleanup() {
        ActivitySwitchObserverManager.unregister(appContext, activitySwitchObserver)
        activitySwitchObserver = null
        appContext = null

        matPreferenceListenerToken.unregister()
        // The pending Glide load is cleared for the art view before the references are dropped.
        npiArt?.let { requestManager?.clear(it) }
        npiArt = null
        requestManager = null
        idleFocusTimeout?.cancel()
        idleFocusTimeout = null
        presenter?.cleanup()
        presenter = null
        tracker?.cleanup()
        tracker = null
        vuiSupportAdapter?.let { alexaUiStateAgent.removeHandler(it) }
        vuiSupportAdapter = null
    }

    override fun onAmbientStopped(): Boolean {
        // Without a presenter, this falls back to the interface default.
        return presenter?.onAmbientStopped() ?: super.onAmbientStopped()
    }

    private fun handleMusicWithScreenOff() {
        val context = appContext
        if (context == null) {
            Timber.e("Failed to initiate music with screen off, as context was null")
            return
        }
        val screenOffIntent = Intent(context, ScreenOffActivity::class.java)
            .apply {
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        context.startActivity(screenOffIntent)
    }

    private val vuiCallback = object : NpiAlexaVUISupportAdapter.Callback {
        override fun handleFullScreenMusic() {
            // A voice request for full-screen music acts the same as clicking the art.
            presenter?.onNpiSelected()
        }

        override fun handleMusicWithScreenOff() {
            this@NPIController.handleMusicWithScreenOff()
        }
    }

    private val descendantFocusability
        get() = if (focusManager.isFocused(NPIController::class)) {
            CHILD_FOCUS_ALLOWED
        } else {
            CHILD_FOCUS_BLOCKED
        }

    companion object {
        private const val CHILD_FOCUS_ALLOWED = ViewGroup.FOCUS_AFTER_DESCENDANTS
        private const val CHILD_FOCUS_BLOCKED = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        /**
         * This is the idle period after which focus is released automatically.
         */
        private val NPI_IDLE_FOCUS_TIMEOUT = 15.toDuration(DurationUnit.SECONDS)
    }
}
