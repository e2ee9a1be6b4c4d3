/*
 * Implements the cloud SDK's SdkMetrics callback interface and holds one ComponentMetrics per SDK
 * service. Each component is created under its own component name over a single shared Metrics
 * sink. metricsForService resolves a Service value to the matching component. Both the service set
 * and a debugAssertOn400Errors flag are fixed when the object is constructed.
 */
package com.amazon.ftv.ambient.ambientphotos.metrics;

import com.amazon.clouddrive.cdasdk.SdkMetrics;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;

public class AmbientSdkMetrics implements SdkMetrics {
    public static final String ERROR_POSTFIX = "Error";
    public static final String SUCCESS_POSTFIX = "Success";
    public static final String TIME_POSTFIX = "Time";
    public static final String OVERALL_METRIC = "Overall";

    public static final String CDS_COMPONENT = "CDSMetrics";
    public static final String PROMPTO_COMPONENT = "PromptoMetrics";
    public static final String APS_COMPONENT = "APSMetrics";
    public static final String ONELENS_COMPONENT = "OneLensMetrics";
    public static final String CDTS_COMPONENT = "CDTSMetrics";
    public static final String CDRS_COMPONENT = "CDRSMetrics";
    public static final String DPS_COMPONENT = "DPSMetrics";

    private final ComponentMetrics cdsMetrics;
    private final ComponentMetrics promptoMetrics;
    private final ComponentMetrics apsMetrics;
    private final ComponentMetrics oneLensMetrics;
    private final ComponentMetrics cdtsMetrics;
    private final ComponentMetrics cdrsMetrics;
    private final ComponentMetrics dpsMetrics;

    /**
     * Set once at construction; the single-argument constructor passes true.
     */
    private final boolean debugAssertOn400Errors;

    private static final int ERROR_CODE_400 = 400;
    private static final int ERROR_CODE_500 = 500;
    private static final String ERROR_CODE_TYPE = "Code";
    private static final String ERROR_RUNTIME_TYPE = "Runtime";
    private static final String ERROR_IO_TYPE = "Io";
    private static final String ERROR_UNKNOWN_TYPE = "Unknown";

    /**
     * Convenience constructor that turns debugAssertOn400Errors on.
     */
    public AmbientSdkMetrics(Metrics metrics) {
        this(metrics, true);
    }

    public AmbientSdkMetrics(Metrics metrics, boolean debugAssertOn400Errors) {
        // All seven components wrap the same Metrics instance, so they differ only in the
        // component name passed here; for example, CDS goes under "CDSMetrics".
        cdsMetrics = new ComponentMetrics(CDS_COMPONENT, metrics);
        promptoMetrics = new ComponentMetrics(PROMPTO_COMPONENT, metrics);
        apsMetrics = new ComponentMetrics(APS_COMPONENT, metrics);
        oneLensMetrics = new ComponentMetrics(ONELENS_COMPONENT, metrics);
        cdtsMetrics = new ComponentMetrics(CDTS_COMPONENT, metrics);
        cdrsMetrics = new ComponentMetrics(CDRS_COMPONENT, metrics);
        dpsMetrics = new ComponentMetrics(DPS_COMPONENT, metrics);
        this.debugAssertOn400Errors = debugAssertOn400Errors;
    }

    /**
     * Maps each of the seven listed services to the component built in the constructor. A Service
     * value that the switch does not list reaches the default branch and throws RuntimeException.
     * A null service throws NullPointerException from the switch itself.
     */
    private ComponentMetrics metricsForService(Service service) {
        switch (service) {
            case CDS:
                return cdsMetrics;
            case Prompto:
                return promptoMetrics;
            case APS:
                return apsMetrics;
            case OneLens:
                return oneLensMetrics;
            case CDTS:
                return cdtsMetrics;
            case CDRS:
                return cdrsMetrics;
            case DPS:
                return dpsMetrics;
            // This should never happen and will be an issue with the sdk.
            default:
                throw new RuntimeException("Unknown service: " + service);
        }
    }

    @Override
    public void recordCallSuccess(Service service, String methodName, long durationMilliseconds) {}


    @Override
    public void recordCallError(Service service, String methodName, Exception throwable) {}

}
