/*
 * Holds the dependencies for session-level metrics: a ComponentMetrics under the "Session"
 * component, a logger, collection tag and settings helpers, and a private SharedPreferences file
 * opened at construction.
 */
package com.amazon.ftv.ambient.ambientphotos.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.screensaver.framework.helpers.CollectionEventTagHelper;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;

public class SessionMetricsHelper
{

    public static final String COMPONENT_NAME = "Session";
    /**
     * Package-private file name; changing it points the helper at a new, empty preferences file.
     */
    static final String SESSION_PREFS = "session_prefs";

    private final ComponentMetrics metrics;
    private final Logger logger;
    private final CollectionEventTagHelper collectionEventTagHelper;
    private final SettingsPreferences settingsPreferences;

    private final SharedPreferences sessionPrefs;


    public SessionMetricsHelper(
            Context context,
            Metrics metrics,
            Logger logger,
            CollectionEventTagHelper collectionEventTagHelper,
            SettingsPreferences settingsPreferences
    )
    {
        this.metrics = new ComponentMetrics(COMPONENT_NAME, metrics);
        this.logger = logger;
        this.collectionEventTagHelper = collectionEventTagHelper;
        this.settingsPreferences = settingsPreferences;
        // Opened with MODE_PRIVATE, so only this app can read the file; Android returns the same
        // SharedPreferences object for the same name within a process.
        sessionPrefs = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
    }

}
