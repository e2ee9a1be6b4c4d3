/*
 * Copies animation timings and start offsets from Android resources into the shared
 * LauncherLibrarySettings singleton, each under one of the string keys declared here. init reads
 * each resource and registers it with addAnimInt for millisecond durations or addAnimPixel for
 * dimensions; two entries are derived from other values rather than read directly.
 */
package com.amazon.tv.util;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.uilibrary.R;

/**
 * Class to hold animation value keys used solely by UI Lib.
 * The values are read from resources and stored in LauncherLibrarySettings under these keys.
 */
public class AnimValuesUI {
    public static final int ANIMATION_REQUEST_RESTART = 2;
    
    /**
     * Each key is the exact name passed to LauncherLibrarySettings in init, so changing a key
     * string changes the name its value is stored under.
     */
    public static final String BREADCRUMB_APPEAR_DURATION = "Breadcrumb_Appear_Animation_Duration_(ms)";
    public static final String BREADCRUMB_VANISH_DURATION = "Breadcrumb_Vanish_Animation_Duration_(ms)";
    public static final String GLOBAL_NAV_ANIMATION_LATENCY_CORRECTION_MS = "Global_Nav_-_Duration_to_leave_icon_visible_after_animation_(ms)";
    public static final String ONE_D_TO_LIST_FADE_DURATION = "1D_to_List_Fade_Duration_(ms)";
    public static final String ONE_D_TO_LIST_SLIDE_DURATION = "1D_to_List_-_Slide_Duration_(ms)";
    public static final String ONE_D_TO_LIST_LIST_START_X = "1D_to_List_-_List_Starting_X_(dp)";
    public static final String CAROUSEL_1D_STARTING_X = "List_to_1D_-_1D_Starting_x_(dp)";
    public static final String ZOOM_LIST_DURATION_MS = "List_to_1D_-_Duration_(ms)";
    public static final String CAROUSEL_FRAGMENT_2D_TO_1D_TRANSITION_DURATION = "Carousel_Fragment_2d_To_1d_Transition_Duration_(ms)";
    
    /**
     * Add all the animation values and their keys into the LL settings manager.
     */
    public static void init(Context context) {
        final Resources res = context.getResources();
        final LauncherLibrarySettings settings = LauncherLibrarySettings.getInstance(); 
        settings.addAnimInt(BREADCRUMB_APPEAR_DURATION, res.getInteger(R.integer.bread_crumb_animation_duration_ms));
        settings.addAnimInt(CAROUSEL_FRAGMENT_2D_TO_1D_TRANSITION_DURATION, res.getInteger(R.integer.carousel_fragment_2d_to_1d_transition_duration));
        // The fade gets half of zoom_list_duration_ms by integer division, e.g. 400 gives 200 and
        // 401 also gives 200.
        settings.addAnimInt(ONE_D_TO_LIST_FADE_DURATION, res.getInteger(R.integer.zoom_list_duration_ms)/2);
        // Reads back the fade value registered on the line above, so this line must stay after it.
        settings.addAnimInt(BREADCRUMB_VANISH_DURATION, settings.getAnimInt(ONE_D_TO_LIST_FADE_DURATION));
        // The slide also takes half, so fade plus slide equals the full zoom duration for even
        // values and one millisecond less for odd ones.
        settings.addAnimInt(ONE_D_TO_LIST_SLIDE_DURATION, res.getInteger(R.integer.zoom_list_duration_ms)/2);
        // getDimension returns the dp resource converted to pixels for the device density, as a
        // float.
        settings.addAnimPixel(ONE_D_TO_LIST_LIST_START_X, res.getDimension(R.dimen.zoom_list_start_x));
        settings.addAnimPixel(CAROUSEL_1D_STARTING_X, res.getDimension(R.dimen.carousel_1d_starting_x));
        settings.addAnimInt(ZOOM_LIST_DURATION_MS, res.getInteger(R.integer.zoom_list_duration_ms));
        settings.addAnimInt(GLOBAL_NAV_ANIMATION_LATENCY_CORRECTION_MS, res.getInteger(R.integer.global_nav_animation_latency_correction_ms));
    }

}
