package com.amazon.ftv.ambient.ambientphotos.utils;

import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.log.Logger;

/**
 * Class to perform A/B treatment tests based on a remote provided weblab value
 * and the remote experiment instance. See "joinExperiment" and
 * "triggerIfInExperiment" method descriptions for details on how these tests
 * are performed and recorded.
 */
public class WeblabExperimentManager {
    private static final String TAG = "WeblabExperimentManager";
    public static final String DEFAULT_EXPERIMENT = "default";
    public static final String NO_EXPERIMENT = "none";

    private final WeblabManager weblabManager;
    private final RemoteConfigurationUtil remoteConfigurationUtil;
    private final SettingsPreferences settingsPreferences;
    private final Logger logger;

    public WeblabExperimentManager(final WeblabManager weblabManager,
                                   final RemoteConfigurationUtil remoteConfigurationUtil,
                                   final SettingsPreferences settingsPreferences,
                                   final Logger logger) {
        this.settingsPreferences = settingsPreferences;
        this.remoteConfigurationUtil = remoteConfigurationUtil;
        this.weblabManager = weblabManager;
        this.logger = logger;
    }

    /**
     * Wrapper for joining an experiment with {@code null} global gating weblabs.
     *
     * @param experiment    The mobile weblab to use for this treatment.
     * @return              The treatment for this customer.
     */
    public String joinExperiment(final WeblabManager.MobileWeblab experiment) {
        return joinExperiment(experiment, null);
    }

    /**
     * Joins an experiment treatment, or leaves an experiment if the weblab treatment
     * is "off". One of three things happens:
     *
     * 1. The gating weblab is given and its treatment is not T1. The experiment instance is
     *    cleared and "Default_C" is returned.
     *
     * 2. The runtime weblab treatment is not "Default_C". The experiment instance is set to the
     *    remote experiment instance, and the treatment is returned.
     *
     * 3. The runtime weblab treatment is "Default_C". The experiment instance is cleared, and
     *    "Default_C" is returned.
     *
     * @param experiment        The weblab instance to use for this treatment.
     * @param gatingWeblab      The weblab that acts as an overall gate for this experiment. If the
     *                          weblab returns a treatment value that is something other than T1, the
     *                          experiment instance is cleared.  If it is null, it does not factor
     *                          into the logic at all.
     * @return                  The treatment for this customer, or Default_C if the gating weblab
     *                          is off.
     */
    public String joinExperiment(final WeblabManager.MobileWeblab experiment, final WeblabManager.MobileWeblab gatingWeblab) {
        // Asking for the gate's treatment also records its trigger, so the gate is triggered on
        // every call. When the gate is off, the experiment weblab itself is never queried or
        // triggered.
        if (gatingWeblab != null && !"T1".equals(weblabManager.getTreatmentAndRecordTrigger(gatingWeblab.name()))) {
            logger.v(TAG, "Gating weblab for " + experiment.name() + " is off. Leaving cohort.");
            settingsPreferences.setExperimentInstance(experiment.name(), null);
            // Callers get the same "Default_C" literal as the weblab's own off treatment, so they
            // cannot tell a closed gate from an off experiment.
            return "Default_C";
        }

        // This also records the experiment trigger, so every join counts as a trigger, even when
        // the result is Default_C.
        final String treatment = weblabManager.getTreatmentAndRecordTrigger(experiment.name());

        if (!"Default_C".equals(treatment)) {
            // The remote instance is stored at join time. triggerIfInExperiment later compares
            // against it, so a new remote instance leaves earlier joiners outside the cohort until
            // they join again.
            final String remoteExperimentInstance = remoteConfigurationUtil.getExperimentInstance(experiment.name());
            logger.v(TAG, "Joining cohort " + experiment.name() + " with treatment " + treatment);
            settingsPreferences.setExperimentInstance(experiment.name(), remoteExperimentInstance);
        } else {
            logger.v(TAG, "Experiment " + experiment.name() + " deactivated. Leaving cohort.");
            settingsPreferences.setExperimentInstance(experiment.name(), null);
        }

        return treatment;
    }

    /**
     * Wrapper for triggering an activated experiment, when a {@code null} global gating weblab is
     * used.
     *
     * @param experiment The experiment for which to trigger.
     */
    public void triggerIfInExperiment(final WeblabManager.MobileWeblab experiment) {
        triggerIfInExperiment(experiment, null);
    }

    /**
     * Triggers a treatment for an experiment if a customer is currently in that experimental
     * cohort. In order to trigger the experiment, the following must be true:
     *
     * 1. The optional global gating weblab, if given, has a treatment of T1. Otherwise the
     *    experiment instance is cleared.
     *
     * 2. The current customer's experiment instance and the experiment instance retrieved from the
     *    remote configuration must match.
     *
     * If it is determined that the customer is in the experimental cohort, then the treatment is
     * triggered for the customer. If the weblab treatment is "Default_C", the experiment is turned
     * off for the customer (experiment instance cleared).
     *
     * @param experiment        The weblab instance to use for this treatment.
     * @param gatingWeblab      The weblab that acts as an overall gate for this experiment. If the
     *                          weblab returns a treatment value that is something other than T1, the
     *                          experiment instance is cleared. If it is null, it does not factor
     *                          into the logic at all.
     */
    public void triggerIfInExperiment(final WeblabManager.MobileWeblab experiment, final WeblabManager.MobileWeblab gatingWeblab) {
        // This is the same gate rule as in joinExperiment. The gate's trigger is recorded here as
        // well.
        if (gatingWeblab != null && !"T1".equals(weblabManager.getTreatmentAndRecordTrigger(gatingWeblab.name()))) {
            logger.v(TAG, "Gating weblab for " + experiment.name() + " is off. Leaving cohort.");
            settingsPreferences.setExperimentInstance(experiment.name(), null);
            return;
        }

        final String remoteExperimentInstance = remoteConfigurationUtil.getExperimentInstance(experiment.name());
        final String experimentInstance = settingsPreferences.getExperimentInstance(experiment.name());

        // A cleared stored instance never equals the remote one, so users who left or never joined
        // are not triggered.
        if (remoteExperimentInstance.equals(experimentInstance)) {
            logger.v(TAG, "User is part of experimental cohort " + experiment.name() + " - triggering.");

            // The trigger is recorded only after the cohort match, so users outside the cohort are
            // never counted.
            final String treatment = weblabManager.getTreatmentAndRecordTrigger(experiment.name());

            // Only "Default_C" clears membership. Any other treatment leaves the stored instance
            // unchanged.
            if ("Default_C".equals(treatment)) {
                logger.v(TAG, "Weblab for " + experiment.name() + " is off. Leaving cohort.");
                settingsPreferences.setExperimentInstance(experiment.name(), null);
            }
        }
    }
}
