package amazon.speech.sim.router.config;

/**
 * Records metric occurrences.
 */
public interface ISimMetricsManager {
    /**
     * Each call records one occurrence under the given metric name.
     */
    void recordOccurrence(String name);
}
