/*
 * Shows one sponsored ad as a full-screen screensaver item and turns a press of the action key
 * into an app launch. isReady pulls the next ad from the ad handler, onCreateView inflates a
 * layout chosen by whether that ad has a title and a subtitle, onViewWillAppear binds images and
 * text, and onViewDidAppear starts the entrance animations and notifies the lifecycle listeners.
 * Impression reporting waits on two flags, the background image load and the end of the background
 * animation, and whichever finishes second fires it; the viewable impression then follows from a
 * timer. A first key-down of the action key reports the click, starts the ad's intent and stops
 * the screensaver once both the app launch and the exit fade-out have been seen, unless the
 * forwarded target is on the bypass list. While settings are showing, the action key is ignored
 * and the viewable timer is paused.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent;

import static android.view.View.GONE;
import static com.amazon.ftv.screensaver.framework.utils.IOUtils.disposeQuietly;
import static com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent.getAppComponent;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

import amazon.app.AmazonActivityManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import com.amazon.ftv.screensaver.framework.AnimationStrategy;
import com.amazon.ftv.screensaver.framework.KeyEventHandler;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.SettingsScreenAware;
import com.amazon.ftv.screensaver.framework.ThermalNotificationProvider;
import com.amazon.ftv.screensaver.framework.glide.Priority;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdState;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.ScreensaverUnifiedAd;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.StatefulAd;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.animations.FadeInStrategy;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.animations.FadeOutStrategy;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.animations.FixedPanAndZoomStrategy;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.animations.TranslateYStrategy;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.glide.DefaultImageLoader;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.glide.ImageRequestListener;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.AppConstants;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ForegroundAppHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.KeySymbolUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.TestOnly;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SponsoredContentItem implements ScreensaverItem, KeyEventHandler, SettingsScreenAware {

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + SponsoredContentItem.class.getSimpleName();

    /**
     * Name of a string extra in the click intent that holds a second intent URI; the package that
     * URI resolves to is checked against the bypass list.
     */
    private static final String INTENT_TO_FWD = "intentToFwd";
    /**
     * Passed to stopIfDreaming as soon as the exit fade-out starts, so the screensaver stops
     * within 2000 ms even if the launch is never observed.
     */
    private static final long MAX_EXIT_TIME = SECONDS.toMillis(2);
    /**
     * MILLISECONDS.toMillis(333) is simply 333 ms; this delay is used once both the app launch and
     * the exit animation have completed.
     */
    private static final long APP_EXIT_DELAY = MILLISECONDS.toMillis(333);
    /**
     * Click intent URLs that start with this prefix get the reminder hint text instead of the
     * default action hint.
     */
    private static final String REMINDER_INTENT_PREFIX = "amzn://com.amazon.ftv.reminders/setReminder";

    final private ScreensaverContext mScreensaverContext;
    final private AdHandler mAdHandler;
    final private SponsoredContentItemProvider mItemProvider;
    /**
     * Read once from the schedule handler; a value of zero or less turns off pan-and-zoom on the
     * background image.
     */
    final private long mPanAndZoomDuration;
    final private long mTimeOnScreen;
    final private long mDelay;
    /**
     * The only key this item consumes; it also supplies the symbol in the action hint and the
     * spoken name in the content description.
     */
    final private int mActionKeyCode;
    final private List<String> mBypassExitList;
    /**
     * Captured once at construction, so any state other than normal skips every animation for this
     * item's whole life, even if the device cools down.
     */
    final private int mThermalState;
    /**
     * Holds the ad handler and then the schedule handler, which are called in that order;
     * copy-on-write keeps iteration working if the list changes during a callback.
     */
    final private List<ItemLifecycleListener> mLifecycleListeners;
    @NonNull
    final private DefaultImageLoader mImageLoader;
    @NonNull
    final private ForegroundAppHelper mForegroundAppHelper;

    private Context mContext;
    private ViewGroup mView;
    private ViewGroup mContainerView;
    private ViewTarget<ImageView, Drawable> mBgLoadTarget;
    private ViewTarget<ImageView, Drawable> mScrimLoadTarget;
    private ViewTarget<ImageView, Drawable> mTitleLoadTarget;
    private ViewTarget<ImageView, Drawable> mProviderLoadTarget;
    /**
     * Set lazily by isReady. onViewWillAppear, onViewDidAppear and the reporting paths dereference
     * it without a null check, so they rely on isReady having returned true first.
     */
    private StatefulAd mStatefulAd;
    /**
     * Milliseconds the ad must stay on screen, with settings closed, before the viewable
     * impression is reported.
     */
    private final long mImpressionDuration;

    /**
     * Set by the background image listener. Impression reporting needs both this flag and
     * mBgAnimationFinished, so whichever event arrives second triggers the report.
     */
    private boolean mBgLoadReady;
    private boolean mBgAnimationFinished;
    /**
     * This and mExitAnimationFinished must both be true before the final stop with APP_EXIT_DELAY;
     * the observer and the animation can finish in either order.
     */
    private boolean mAppLaunchDetected;
    private boolean mExitAnimationFinished;
    /**
     * While true, the action key is not consumed and the viewable impression timer stays
     * cancelled.
     */
    private boolean mIsSettingsShowing;
    private boolean mIsShowingSponsoredContent;
    @Nullable
    private Disposable mReportViewableImpressionDisposable;
    /**
     * Last key code seen by dispatchKeyEvent, including keys that were not consumed; it stays -1
     * until the first key.
     */
    private int mUserKeyCode;

    private MetricsHelper mMetricsHelper;
    /**
     * Session start taken from the item provider, used to compute the elapsed seconds reported at
     * click time.
     */
    private long mSessionStartTime;

    @VisibleForTesting
    public AdHandler getAdHandler() {
        return mAdHandler;
    }

    /*
    ** Returns true if card is aware that it is being shown
    */
    public boolean isShowingSponsoredContent() {
        // Set in onViewDidAppear and cleared in onViewDidDisappear; onDestroyView does not touch
        // it.
        return mIsShowingSponsoredContent;
    }

    @VisibleForTesting
    public int getUserKeyCode() {
        return mUserKeyCode;
    }

    /**
     * Takes pan-and-zoom duration, action key and bypass list from the schedule handler once, so
     * later schedule changes do not affect an existing item.
     */
    SponsoredContentItem(ScreensaverContext screensaverContext,
                         AdHandler adHandler,
                         ScheduleHandler scheduleHandler,
                         SponsoredContentItemProvider itemProvider,
                         MetricsHelper metricsHelper,
                         long timeOnScreen,
                         long delay) {
        mScreensaverContext = screensaverContext;
        mAdHandler = adHandler;
        mItemProvider = itemProvider;
        mMetricsHelper = metricsHelper;
        mPanAndZoomDuration = scheduleHandler.getPanAndZoomDuration();
        mTimeOnScreen = timeOnScreen;
        mDelay = delay;
        mActionKeyCode = scheduleHandler.getActionKeyCode();
        mIsSettingsShowing = false;
        mBypassExitList = scheduleHandler.getBypassExitList();
        mBgLoadReady = false;
        mBgAnimationFinished = false;
        mAppLaunchDetected = false;
        mExitAnimationFinished = false;
        mIsShowingSponsoredContent = false;
        mThermalState = mScreensaverContext.getThermalState();
        // The ad handler comes first, so it sees onItemAppear and onItemDisappear before the
        // schedule handler does.
        mLifecycleListeners = new CopyOnWriteArrayList<>(Arrays.asList(mAdHandler, scheduleHandler));
        mImageLoader = getAppComponent().getImageLoader();
        mForegroundAppHelper = getAppComponent().getForegroundAppHelper();
        mImpressionDuration = getAppComponent().getArcusServiceManager().getImpressionDurationTime();
        mUserKeyCode = -1;
        // Replaces the helper passed to the constructor, so every metric from this item goes
        // through the app component's helper.
        mMetricsHelper = SponsoredContent.getAppComponent().getMetricsHelper();
        mSessionStartTime = itemProvider.getSessionStartTime();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        mContainerView = container;
        mView = (ViewGroup) layoutInflater.inflate(getLayoutId(), mContainerView, false);
        mContext = mView.getContext();

        return mView;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewWillAppear(Priority priority) {
        ScreensaverUnifiedAd ad = mStatefulAd.getAd();
        // Without an ad the views are left unbound and no image loads start.
        if (ad == null) {
            return;
        }

        mView.setContentDescription(buildContentDescription(ad));

        // bg
        ImageView bgImage = mView.findViewById(R.id.bg_image);
        // The background image is loaded with both the disk and the memory cache turned off, so
        // each showing fetches it again. Its ready callback sets mBgLoadReady and tries to report
        // impressions.
        mBgLoadTarget = mImageLoader.load(mContext,
                ad.getImageUrl(),
                bgImage,
                new RequestOptions()
                        .priority(priority.getGlidePriority())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true),
                null,
                new ImageRequestListener(mMetricsHelper) {
                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        mBgLoadReady = true;
                        reportImpressions();
                        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                });

        // title image
        ViewGroup contentTitle = mView.findViewById(R.id.title);
        // A title image wins over styled title text; if neither is present, the title container is
        // hidden. Only the image variant resets the container margins.
        if (!TextUtils.isEmpty(ad.getContentTitleImageUrl())) {
            LayoutInflater inflater = getLayoutInflater();
            ImageView contentImageTitle = (ImageView) inflater.inflate(R.layout.sponsored_content_screensaver_item_image_title, contentTitle, false);
            // adjust margins
            MarginLayoutParams marginlp = (MarginLayoutParams) contentTitle.getLayoutParams();
            // Only the start and bottom margins come from dimension resources; the top and end
            // margins are set to zero.
            marginlp.setMargins(
                    mContext.getResources().getDimensionPixelSize(R.dimen.fullscreen_elements_start),
                    0,
                    0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.title_image_margin_bottom)
            );
            contentTitle.setLayoutParams(marginlp);
            // Clearing first makes the inflated title the only child, whatever the layout put
            // there.
            contentTitle.removeAllViews();
            contentTitle.addView(contentImageTitle);

            mTitleLoadTarget = mImageLoader.load(mContext,
                    ad.getContentTitleImageUrl(),
                    contentImageTitle,
                    new RequestOptions().priority(priority.getGlidePriority()),
                    null,
                    null);
        } else if (!TextUtils.isEmpty(ad.getContentTitleStyledText())) {
            LayoutInflater inflater = getLayoutInflater();
            TextView textTitle = (TextView) inflater.inflate(R.layout.sponsored_content_screensaver_item_text_title, contentTitle, false);
            textTitle.setText(ad.getContentTitleStyledText());
            contentTitle.removeAllViews();
            contentTitle.addView(textTitle);
        } else {
            contentTitle.setVisibility(GONE);
        }

        // bg scrim
        ImageView bgScrim = mView.findViewById(R.id.bg_scrim);
        // The scrim is loaded only when there is a title. Its URL is shared across ads, so it is
        // cached on disk, and both success and failure are recorded as metrics.
        if (hasTitle(ad)) {
            String url = AppConstants.getScrimUrl();
            mScrimLoadTarget = mImageLoader.load(mContext,
                    url,
                    bgScrim,
                    new RequestOptions().priority(priority.getGlidePriority()).diskCacheStrategy(DiskCacheStrategy.ALL),
                    null,
                    new ImageRequestListener(mMetricsHelper) {
                        @Override
                        public boolean onLoadFailed(GlideException e,
                                                    Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.AdScrimLoadFailed);
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource,
                                                       Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.AdScrimLoadSucceeded);
                            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        }
                    });
        } else {
            bgScrim.setVisibility(GONE);
        }

        // This is the same condition getLayoutId uses to pick the layout with the subtitle, so
        // these views are looked up only when that layout was inflated.
        if (hasTitle(ad) && hasSubtitle(ad)) {
            // subtitle
            TextView subtitle = mView.findViewById(R.id.subtitle);
            subtitle.setText(ad.getCallToAction());

            // subtitle content provider
            ViewGroup providerContainer = mView.findViewById(R.id.provider_container);
            final View provider;

            // A provider image wins over provider text; the text path is taken even when only the
            // call to action makes hasSubtitle true.
            if (!TextUtils.isEmpty(ad.getContentProviderImageUrl())) {
                provider = getImageProvider(ad.getContentProviderImageUrl(), providerContainer, priority);
            } else {
                // load provider text
                provider = getTextProvider(ad.getContentProviderStyledText(), providerContainer);
            }

            providerContainer.removeAllViews();
            providerContainer.addView(provider);
        }

        // action hint
        TextView actionHint = mView.findViewById(R.id.action_hint_text);
        // The hint string gets the action key's symbol, and getCTAText picks the reminder variant
        // for reminder URLs.
        actionHint.setText(mContext.getString(getCTAText(ad), KeySymbolUtils.getSymbol(mActionKeyCode)));
    }

    @Override
    public void onViewDidAppear() {
        mIsShowingSponsoredContent = true;
        if (mThermalState == ThermalNotificationProvider.THERMAL_STATE_NORMAL) {
            ScreensaverUnifiedAd ad = mStatefulAd.getAd();

            animateBgImage();

            // The scrim, title and subtitle are animated only when there is a title, matching how
            // onViewWillAppear bound them.
            if (hasTitle(ad)) {
                animateBgScrim();
                animateTitle();
                if (hasSubtitle(ad)) {
                    animateSubtitleContainer();
                }
            }

            animateActionHint();
        } else {
            log.d(TAG, "Skipped animation due to thermal state.");
            mBgAnimationFinished = true;
            reportImpressions();
        }

        for (ItemLifecycleListener listener : mLifecycleListeners) {
            listener.onItemAppear(mStatefulAd);
        }
        mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public long onViewWillDisappear() {
        long animationLength = 0;
        if (mThermalState == ThermalNotificationProvider.THERMAL_STATE_NORMAL) {
            int duration = mContext.getResources().getInteger(R.integer.all_views_fade_out_duration);

            // views fade out
            AnimationStrategy strategy = new FadeOutStrategy(mContext, duration);
            strategy.animate(this, mView);

            animationLength = strategy.getAnimationDuration();
        }

        return animationLength;
    }

    @Override
    public void onViewDidDisappear() {
        for (ItemLifecycleListener listener : mLifecycleListeners) {
            listener.onItemDisappear(mStatefulAd);
        }
        disposeQuietly(mReportViewableImpressionDisposable);
        mIsShowingSponsoredContent = false;
    }

    @Override
    public void onDestroyView() {
        if (mBgLoadTarget != null) {
            mImageLoader.clear(mView.getContext(), mBgLoadTarget);
            mBgLoadTarget = null;
        }

        if (mScrimLoadTarget != null) {
            mImageLoader.clear(mView.getContext(), mScrimLoadTarget);
            mScrimLoadTarget = null;
        }

        if (mTitleLoadTarget != null) {
            mImageLoader.clear(mView.getContext(), mTitleLoadTarget);
            mTitleLoadTarget = null;
        }

        if (mProviderLoadTarget != null) {
            mImageLoader.clear(mView.getContext(), mProviderLoadTarget);
            mProviderLoadTarget = null;
        }
        mView.removeAllViews();
        mView = null;

        disposeQuietly(mReportViewableImpressionDisposable);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean supportsOverlay() {
        return false;
    }

    @Override
    public ScreensaverItemProvider getItemProvider() {
        return mItemProvider;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public int getWidth() {
        return mView == null ? 0 : mView.getWidth();
    }

    @Override
    public int getHeight() {
        return mView == null ? 0 : mView.getHeight();
    }

    @Override
    public String getId() {
        // Built from hashCode, which this class does not override.
        return String.valueOf(hashCode());
    }

    @Override
    public long getTimeOnScreen() {
        return mTimeOnScreen;
    }

    @Override
    public long getRelativeDelay() {
        return mDelay;
    }

    @Override
    public boolean isReady() {
        if (mStatefulAd == null) {
            mStatefulAd = mAdHandler.getNextAd();
        }
        return mStatefulAd != null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        mUserKeyCode = event.getKeyCode();
        if (!mIsSettingsShowing && event.getKeyCode() == mActionKeyCode) {
            if (downStrokeTrigger(event)) {
                handleActionKeyCode(event);
            }
            return true;
        }
        return false;
    }

    int getAdState() {
        if (mStatefulAd == null) {
            // Lets callers ask for the state before isReady has fetched an ad.
            return AdState.NOT_READY;
        }
        return mStatefulAd.getState();
    }

    String getAdId() {
        if (mStatefulAd == null) {
            return "0000000000000";
        }
        return mStatefulAd.getAd().getAdId();
    }

    /**
     * False for a null ad; true if either the title image URL or the styled title text is
     * non-empty.
     */
    private boolean hasTitle(ScreensaverUnifiedAd ad) {
        if (ad == null) {
            return false;
        }
        return !TextUtils.isEmpty(ad.getContentTitleImageUrl())
                || !TextUtils.isEmpty(ad.getContentTitleStyledText());
    }

    /**
     * True if any of the call to action, the provider image URL or the provider text is non-empty;
     * a null ad gives false.
     */
    private boolean hasSubtitle(ScreensaverUnifiedAd ad) {
        if (ad == null) {
            return false;
        }
        return !TextUtils.isEmpty(ad.getCallToAction())
                || !TextUtils.isEmpty(ad.getContentProviderImageUrl())
                || !TextUtils.isEmpty(ad.getContentProviderStyledText());
    }

    /**
     * The subtitle layout needs both a title and a subtitle; every other case, including no ad
     * yet, gets the base layout.
     */
    private int getLayoutId() {
        if (mStatefulAd != null && mStatefulAd.getAd() != null) {
            ScreensaverUnifiedAd ad = mStatefulAd.getAd();
            if (hasTitle(ad) && hasSubtitle(ad)) {
                return R.layout.sponsored_content_screensaver_item_with_subtitle;
            }
        }
        return R.layout.sponsored_content_screensaver_item;
    }

    private LayoutInflater getLayoutInflater() {
        return (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View getTextProvider(String providerText, ViewGroup container) {
        TextView textProvider = (TextView) getLayoutInflater().inflate(R.layout.text_provider, container, false);
        textProvider.setText(providerText);
        return textProvider;
    }

    /**
     * The provider image is loaded at its original size. Its target is stored so that
     * onDestroyView can clear it.
     */
    private View getImageProvider(String providerUrl, ViewGroup container, Priority priority) {
        ImageView imageProvider = (ImageView) getLayoutInflater().inflate(R.layout.image_provider, container, false);
        mProviderLoadTarget = mImageLoader.load(mContext,
                providerUrl,
                imageProvider,
                new RequestOptions().priority(priority.getGlidePriority()).override(Target.SIZE_ORIGINAL),
                null,
                null);
        return imageProvider;
    }

    /**
     * The end action of the fade-in marks the background animation finished and tries to report
     * impressions. When pan-and-zoom is on, it starts in the fade-in's start action, so both
     * motions begin together.
     */
    private void animateBgImage() {
        final View bgImage = mView.findViewById(R.id.bg_image);
        int duration = mContext.getResources().getInteger(R.integer.bg_image_fade_in_duration);
        AnimationStrategy fadeIn = new FadeInStrategy(mContext, duration);

        if (mPanAndZoomDuration > 0) {
            // pan and zoom starts together with the fade in
            AnimationStrategy panAndZoom = new FixedPanAndZoomStrategy(mContext, mContainerView, mPanAndZoomDuration);
            fadeIn.animate(this, bgImage)
                    .withEndAction(() -> {
                        mBgAnimationFinished = true;
                        reportImpressions();
                    })
                    .withStartAction(() -> panAndZoom.animate(this, bgImage));
        } else {
            fadeIn.animate(this, bgImage)
                    .withEndAction(() -> {
                        mBgAnimationFinished = true;
                        reportImpressions();
                    });
        }
    }

    private void animateBgScrim() {
        int duration = mContext.getResources().getInteger(R.integer.bg_image_fade_in_duration);
        // The scrim uses the same fade-in duration as the background image, so the two appear in
        // step.
        new FadeInStrategy(mContext, duration).animate(this, mView.findViewById(R.id.bg_scrim));
    }

    private void animateTitle() {
        final View title = mView.findViewById(R.id.title);
        AnimationStrategy fadeIn = new FadeInStrategy(mContext,
                mContext.getResources().getInteger(R.integer.title_fade_in_duration));
        AnimationStrategy translateY = new TranslateYStrategy(mContext,
                mContext.getResources().getDimension(R.dimen.title_translate_y),
                mContext.getResources().getInteger(R.integer.title_translate_y_duration));

        // The fade-in waits for the title delay. The translation is started from the fade-in's
        // start action with zero delay of its own, so fade and slide begin at the same moment.
        fadeIn.animate(this, title)
                .setStartDelay(mContext.getResources().getInteger(R.integer.title_animation_delay))
                .withStartAction(() -> translateY.animate(this, title).setStartDelay(0));
    }

    private void animateSubtitleContainer() {
        final View subtitleContainer = mView.findViewById(R.id.subtitle_container);
        AnimationStrategy fadeIn = new FadeInStrategy(mContext,
                mContext.getResources().getInteger(R.integer.subtitle_container_fade_in_duration));
        AnimationStrategy translateY = new TranslateYStrategy(mContext,
                mContext.getResources().getDimension(R.dimen.subtitle_container_translate_y),
                mContext.getResources().getInteger(R.integer.subtitle_container_translate_y_duration));

        // Uses the same pattern as the title, with the subtitle container's own delay, distance
        // and durations.
        fadeIn.animate(this, subtitleContainer)
                .setStartDelay(mContext.getResources().getInteger(R.integer.subtitle_container_animation_delay))
                .withStartAction(() -> translateY.animate(this, subtitleContainer).setStartDelay(0));
    }

    private void animateActionHint() {
        final View actionHint = mView.findViewById(R.id.action_hint_text);
        AnimationStrategy fadeIn = new FadeInStrategy(mContext,
                mContext.getResources().getInteger(R.integer.action_hint_fade_in_duration));
        AnimationStrategy translateY = new TranslateYStrategy(mContext,
                mContext.getResources().getDimension(R.dimen.action_hint_translate_y),
                mContext.getResources().getInteger(R.integer.action_hint_translate_y_duration));

        // Uses the same pattern again for the action hint, with its own resource values.
        fadeIn.animate(this, actionHint)
                .setStartDelay(mContext.getResources().getInteger(R.integer.action_hint_animation_delay))
                .withStartAction(() -> translateY.animate(this, actionHint).setStartDelay(0));
    }

    /**
     * Called from the background image ready callback, the background animation end and the
     * thermal skip path; each check below ignores calls made before both flags are set.
     */
    private void reportImpressions() {
        reportImpression();
        reportViewableImpression();
    }

    private void reportImpression() {
        // The fired check stops a second impression when both triggers, or a repeat trigger, call
        // this.
        if (mBgAnimationFinished && mBgLoadReady && !mStatefulAd.isImpressionFired()) {
            mAdHandler.reportImpression(mStatefulAd);
        }
    }

    private void reportViewableImpression() {
        // The timer restarts from zero on every qualifying call, and any earlier timer is disposed
        // first. For example, with a duration of 2000 ms started at time t, the report runs on the
        // main thread at t+2000 with t as its start time, unless it is cancelled first.
        if (mBgAnimationFinished && mBgLoadReady && !mStatefulAd.isViewableImpressionFired()) {
            disposeQuietly(mReportViewableImpressionDisposable);
            final long startTime = System.currentTimeMillis();
            mReportViewableImpressionDisposable = Completable.timer(mImpressionDuration, MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> mAdHandler.reportViewableImpression(mStatefulAd, startTime))
                    .subscribe();
        }
    }

    private void launchIntentAndExit(final KeyEvent event, String intentUrl) {
        // On a null URL, a parse error or no resolving activity, the method returns without
        // stopping the screensaver.
        log.d(TAG, "Launching intent with intentUrl: " + intentUrl);
        if (intentUrl == null) {
            log.e(TAG, "Unable to handle intent: no click intent url");
            return;
        }
        final Intent intent;
        try {
            intent = Intent.parseUri(intentUrl, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (URISyntaxException e) {
            log.e(TAG, "Unable to handle intent: " + e.getMessage());
            return;
        }
        // Tags the launched intent with its source before it is resolved and started.
        intent.putExtra("source", "Screensaver");
        log.v(TAG, "Intent: " + intent);

        ComponentName component = intent.resolveActivity(mContext.getPackageManager());
        if (component == null) {
            log.e(TAG, "Not able to find a valid app to launch intent: " + intent);
            return;
        }
        log.d(TAG, "Package to use to launch intent: " + component.getPackageName());

        // A forwarded target on the bypass list skips the observer and the fade-out; a null,
        // unparseable or unresolved value takes the animated exit.
        if (!checkBypassExitList(intent.getStringExtra(INTENT_TO_FWD))) {
            AmazonActivityManager.IActivitySwitchObserver observer = new AmazonActivityManager.IActivitySwitchObserver() {
                @Override
                public void onActivityResume(ComponentName resumedComponent) {
                    log.v(TAG, "App launch detected: " + resumedComponent.getPackageName());
                    // The observer removes itself on the first resume, so it sets the flag and
                    // checks the exit only once.
                    mForegroundAppHelper.removeActivitySwitchObserver(this);
                    mAppLaunchDetected = true;
                    exitAfterAppLaunchAndAnimation(event);
                }
            };
            // The observer is registered before startActivity, so a resume that happens quickly is
            // not missed.
            mForegroundAppHelper.addActivitySwitchObserver(observer);
            mContext.startActivity(intent);
            final long duration = mContext.getResources().getInteger(R.integer.exit_fade_out_duration);
            // When the fade-out starts, a stop is requested with MAX_EXIT_TIME. When it ends, the
            // exit check runs, and it triggers the final stop only if the app launch was already
            // seen.
            new FadeOutStrategy(mContext, duration)
                    .animate(this, mView)
                    .withStartAction(() -> mScreensaverContext.stopIfDreaming(event, MAX_EXIT_TIME))
                    .withEndAction(() -> {
                        log.v(TAG, "Exit animation finished.");
                        mExitAnimationFinished = true;
                        exitAfterAppLaunchAndAnimation(event);
                    });
        } else {
            log.v(TAG, "Exit animation bypassed.");
            mContext.startActivity(intent);
            // In the bypass case the screensaver is asked to stop with no delay right after the
            // launch.
            mScreensaverContext.stopIfDreaming(event, 0);
        }

    }

    private void exitAfterAppLaunchAndAnimation(KeyEvent event) {
        if (mAppLaunchDetected && mExitAnimationFinished) {
            // Reached from both the activity observer and the fade-out end action; only the second
            // of the two passes this check.
            mScreensaverContext.stopIfDreaming(event, APP_EXIT_DELAY);
        }
    }

    @VisibleForTesting
    void setBgLoadTarget(ViewTarget<ImageView, Drawable> target) {
        mBgLoadTarget = target;
    }

    @VisibleForTesting
    ViewTarget<ImageView, Drawable> getBgLoadTarget() {
        return mBgLoadTarget;
    }

    @TestOnly
    void setStatefulAd(@NonNull StatefulAd ad) {
        mStatefulAd = ad;
    }

    void reportClick() {
        // Reports the click for the current ad through the ad handler.
        mAdHandler.reportClickEvent(mStatefulAd);
    }

    private void reportExitTimeAtClick() {
        // Elapsed time is truncated to whole seconds; for example, 125,900 ms becomes the string
        // "125".
        long sessionElapsed = System.currentTimeMillis() - mSessionStartTime;
        mMetricsHelper.recordBIMetric(SponsoredContentProviderMetrics.ScreensaverExitTimeAtAdClick,
                String.valueOf(SECONDS.convert(sessionElapsed, MILLISECONDS)));
    }

    @Override
    public void onSettingsAppeared() {
        log.d(TAG, "Setting screen appeared.");
        // Cancels the viewable timer, so time spent with settings open does not count toward the
        // viewable impression.
        mIsSettingsShowing = true;
        disposeQuietly(mReportViewableImpressionDisposable);
    }

    @Override
    public void onSettingsDisappeared() {
        log.d(TAG, "Setting screen disappeared.");
        mIsSettingsShowing = false;
        // Restarts the viewable impression timer.
        reportViewableImpression();
    }

    /**
     * Returns true only when the URI parses, resolves to an activity and that activity's package
     * is in the bypass list; every other case returns false.
     */
    private boolean checkBypassExitList(String uriIn) {
        try {
            if (uriIn != null) {
                Intent intent = Intent.parseUri(uriIn, 0);
                ComponentName component = intent.resolveActivity(mContext.getPackageManager());
                if (component != null) {
                    String packageName = component.getPackageName();
                    if (mBypassExitList.contains(packageName)) {
                        return true;
                    }
                }
            } else {
                log.d(TAG, "Null Internal Uri");
            }
        } catch (URISyntaxException e) {
            log.e(TAG, "Uri Syntax Exception: " + e);
        }

        return false;
    }

    private void handleActionKeyCode(@NonNull final KeyEvent event) {
        // The click and exit time are recorded, and the viewable timer cancelled, before the
        // intent is launched, so no viewable impression is reported after a click.
        reportClick();
        reportExitTimeAtClick();
        disposeQuietly(mReportViewableImpressionDisposable);
        launchIntentAndExit(event, mStatefulAd.getAd().getClickIntentUrl());
    }

    @StringRes
    protected int getCTAText(ScreensaverUnifiedAd ad) {
        String uri = ad.getClickIntentUrl();
        if (uri != null && uri.startsWith(REMINDER_INTENT_PREFIX)) {
            return R.string.action_reminder_hint_text;
        } else {
            return R.string.action_hint_text;
        }
    }

    /**
     * Return true if the event action is a key down on the first occurrence
     *
     * @param event The key event
     * @return True if it is the first occurrence of keyDown, False otherwise
     */
    private boolean downStrokeTrigger(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
    }

    /**
     * Joins the ad's accessibility text with the call-to-action string, filled with the spoken
     * name of the action key rather than its symbol.
     */
    private String buildContentDescription(ScreensaverUnifiedAd ad) {
        return String.format(mContext.getString(R.string.content_description_text),
                ad.getAccessibilityText(),
                mContext.getString(
                        getCTAText(ad),
                        mContext.getString(KeySymbolUtils.getDescriptionResId(mActionKeyCode))));
    }

    @Override
    public boolean isVoiceViewEnabled() {
        return true;
    }
}
