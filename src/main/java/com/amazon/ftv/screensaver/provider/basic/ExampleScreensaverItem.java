package com.amazon.ftv.screensaver.provider.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.glide.Priority;
import com.amazon.ftv.screensaver.provider.example.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lombok.Data;
import lombok.Getter;
import lombok.NonNull;

/**
 * An example video {@link ScreensaverItem}.
 * <p/>
 * It also demonstrates the use of a {@link ScreensaverItem.ChildView} for the caption overlay.
 */
public class ExampleScreensaverItem implements ScreensaverItem {

    /**
     * Fade length in ms. It is also used as this item's relative delay and as the time
     * onViewWillDisappear asks for, so the three stay in step.
     */
    private static final long DURATION_FADE = 1000;

    @Getter
    private final ScreensaverItemProvider itemProvider;
    private final long relativeDelay;
    private final long minTimeOnScreen;
    private final int id;
    private final ScreensaverContext screensaverContext;
    private View topView;
    private ViewGroup captionContainer;
    private TextView titleText;
    private TextView captionSubtitleText;
    private View wrapperView;
    private View fadeView;
    /**
     * Indexed in parallel with videoTitles by one random index, so both arrays must keep the same
     * length and order.
     */
    private final int[] videoResources = new int[]{
            R.drawable.elastic_gradients_dark_01_1080p,
            R.drawable.elastic_gradients_light_02_1080p,
            R.drawable.light_leaks_blue_1080p,
            R.drawable.light_leaks_dark_green_1080p,
            R.drawable.light_leaks_dark_navy_1080p,
            R.drawable.light_leaks_dark_red_1080p,
            R.drawable.light_leaks_teal_1080p
    };

    /**
     * Each entry is {title, subtitle}; onViewDidAppear reads [0] and [1], so each entry needs
     * both.
     */
    private final String[][] videoTitles = new String[][]{
            new String[]{"Elastic Gradients Dark 1", "From Vibe Collection"},
            new String[]{"Elastic Gradients Light 2", "From Vibe Collection"},
            new String[]{"Light Leaks Blue", "From Vibe Collection"},
            new String[]{"Light Leaks Dark Green", "From Vibe Collection"},
            new String[]{"Light Leaks Dark Navy", "From Vibe Collection"},
            new String[]{"Light Leaks Dark Red", "From Vibe Collection"},
            new String[]{"Light Leaks Teal", "From Vibe Collection"}
    };
    private String title;

    private String captionSubtitle;

    /**
     * True only until the first onViewWillDisappear, which then skips the fade-out.
     */
    private boolean firstFadeHack = true;

    private List<ChildView> childViews;

    /**
     * Simple Constructor
     * @param itemProvider The current {@link ScreensaverItemProvider}
     * @param screensaverContext Framework context for additional functionality
     * @param id Unique identifier
     * @param relativeDelayMS the amount of delay between the last screensaver item, and this item appearing
     * @param minimumTimeMS the amount of time that this screensaver item must spend alone on screen before another {@link ScreensaverItem} can be displayed
     */
    public ExampleScreensaverItem(ScreensaverItemProvider itemProvider, ScreensaverContext screensaverContext, int id, long relativeDelayMS, long minimumTimeMS) {
        this.itemProvider = itemProvider;
        //relativeDelay is a value, in ms, that is the delay between the last ScreensaverItem view being attached, and this ScreensaverItem's view being attached.
        relativeDelay = DURATION_FADE;
        //minimumTimeOnScreen is a value, in ms, that is the amount of time this ScreensaverItem's view must spend on the screen, before it can be attached to the same parent view, as another ScreensaverItem.
        minTimeOnScreen = minimumTimeMS;
        this.id = id;
        title = "";
        captionSubtitle = "";
        this.screensaverContext = screensaverContext;
        childViews = new ArrayList<>();
    }


    /**
     * Views are inflated without attaching (false), so the framework decides where they go. The
     * caption gets its own root so it can be placed as a separate ChildView.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        topView = layoutInflater.inflate(R.layout.example_photo_item, container, false);
        wrapperView = topView.findViewById(R.id.wrapper);
        fadeView = topView.findViewById(R.id.fadeview);
        captionContainer = (ViewGroup) layoutInflater.inflate(R.layout.example_caption_view, container, false);
        titleText = captionContainer.findViewById(R.id.title_text);
        captionSubtitleText = captionContainer.findViewById(R.id.caption_subtitle_text);
        // Cleared first so that calling onCreateView again replaces the caption child view instead
        // of adding a second one.
        childViews.clear();
        // The caption asks to be placed in the same container as the main view.
        childViews.add(new ExamplePhotoScreensaverItemChildView(captionContainer, container));
        return topView;
    }

    @Override
    public boolean supportsOverlay() {
        return true;
    }

    /**
     * Requires onCreateView to have run and onDestroyView not yet: topView, titleText and
     * captionSubtitleText are used without null checks.
     */
    @Override
    public void onViewDidAppear() {
        Random random = new Random();
        // A new random pick on every appearance, so the same item can show a different video each
        // time; indices run from 0 to length - 1.
        int videoIndex = random.nextInt(videoResources.length);
        int videoResource = videoResources[videoIndex];
        String[] info = videoTitles[videoIndex];
        title = info[0];
        captionSubtitle = info[1];
        Context context = topView.getContext();

        ImageView imageView = topView.findViewById(R.id.image);
        if (imageView != null) {
            imageView.setImageResource(videoResource);
        }

        if(wrapperView != null) {
            screensaverContext.getDefaultOnEntryAnimationStrategy().animate(this, wrapperView);
        }

        titleText.setText(title);
        captionSubtitleText.setText(captionSubtitle);

        fadeIn();
    }

    /**
     * Fades fadeView from opaque to clear over DURATION_FADE. It is then set to GONE so it no
     * longer draws over the content.
     */
    private void fadeIn() {
        Animation fadeOut = new AlphaAnimation(1, 0);  // Change alpha from fully visible to invisible
        fadeOut.setDuration(DURATION_FADE);        // duration - one second
        fadeOut.setRepeatCount(0);                 // how many times to repeat: 0 means once
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                if (fadeView != null) {
                    fadeView.setVisibility(View.GONE);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        if (fadeView != null) {
            fadeView.startAnimation(fadeOut);
        }
    }

    /**
     * Returns the ms the fade-out needs: 0 on the first call, DURATION_FADE (1000) afterwards.
     */
    @Override
    public long onViewWillDisappear() {
        // The very first call skips the fade-out
        if (firstFadeHack) {
            firstFadeHack = false;
            return 0;
        } else {
            fadeOut();
            return DURATION_FADE;
        }
    }

    /**
     * Reverses fadeIn: alpha goes 0 to 1. fadeView is made VISIBLE when the animation starts,
     * because fadeIn left it GONE.
     */
    private void fadeOut() {
        Animation fadeOut = new AlphaAnimation(0, 1);  // Change alpha from invisible to fully visible
        fadeOut.setDuration(DURATION_FADE);        // duration - one second
        fadeOut.setRepeatCount(0);                 // how many times to repeat: 0 means once
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                if (fadeView != null) {
                    fadeView.setVisibility(View.VISIBLE);
                }
            }
        });
        if (fadeView != null) {
            fadeView.startAnimation(fadeOut);
        }
    }

    @Override
    public void onViewDidDisappear() {

    }

    @Override
    public void onViewWillAppear(Priority priority) {

    }

    @Override
    public void onDestroyView() {
        // Drops view references so the inflated hierarchy is not held after the view is destroyed;
        // getWidth and getHeight then report 0.
        titleText = null;
        captionSubtitleText = null;
        captionContainer = null;
        topView = null;
        wrapperView = null;
        fadeView = null;
        childViews.clear();
    }

    @Override
    public long getRelativeDelay() {
        return relativeDelay;
    }

    @Override
    public long getTimeOnScreen() {
        return minTimeOnScreen;
    }

    @Override
    public View getView() {
        return topView;
    }
    @Override
    public List<ChildView> getChildViews() {
        return childViews;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public String getId() {
        // Decimal form of the numeric id; it can be negative, since the provider may pass negative
        // ids when stepping backward.
        return String.valueOf(id);
    }

    public String getNodeId() {
        return "MockNodeId";
    }

    public String getProviderId() {
        return "ExampleProvider";
    }

    public String getSourceCollectionId() {
        return "MockSourceCollectionId";
    }

    public String getSourceCollectionTitle() {
        return "MockSourceCollectionTitle";
    }

    public String getOwnerId() {
        return "MockOwnerId";
    }

    @Override
    public int getWidth() {
        // 0 before onCreateView and after onDestroyView.
        return topView == null ? 0 : topView.getWidth();
    }

    @Override
    public int getHeight() {
        return topView == null ? 0 : topView.getHeight();
    }

    /**
     * Always returns a non-negative mod.
     */
    private int mod(int k, int n) {
        return ((k %= n) < 0) ? k + n : k;
    }

    @Data
    private static class ExamplePhotoScreensaverItemChildView implements ChildView {

        public ExamplePhotoScreensaverItemChildView(@NonNull ViewGroup view, @NonNull ViewGroup preferredParentView) {
            this.view = view;
            this.preferredParentView = preferredParentView;
        }

        @NonNull
        private ViewGroup view;

        @NonNull
        private ViewGroup preferredParentView;
    }
}
