/*
 * Always allows requests and ignores outcomes, only logging under the label
 * network_LabelOnlyStrategy. RequestStrategyFactory returns it when a network has no config or an
 * unrecognized strategy type.
 */
package unnamed;

public class LabelOnlyStrategy implements AdNetworkController {
    private String label;

    private LabelOnlyStrategy() { }

    public LabelOnlyStrategy(String label) {
        this.label = label + "_" + this.getClass().getSimpleName();
    }

    @Override
    public void start() {
        WindfallLog.logDebug(label + " - init, no-op");
    }

    /**
     * Holds no state, so every call returns true regardless of start or close.
     */
    @Override
    public boolean isAvailable() {
        Boolean availability = true;

        WindfallLog.logDebug(label + " - canSendRequest: " + availability);

        return availability;
    }

    @Override
    public void requestSucceeded() {
        WindfallLog.logDebug(label + " - requestSucceeded, no-op");
    }

    @Override
    public void requestFailed() {
        WindfallLog.logDebug(label + " - requestFailed, no-op");
    }

    @Override
    public void close() {
        WindfallLog.logDebug(label + " - destroy, no-op");
    }
}
