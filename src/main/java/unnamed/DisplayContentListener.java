/*
 * Receives display messages, a run's final result with its type and mode, and completion.
 */
package unnamed;

public interface DisplayContentListener {
    // display callback
    void onDisplayMessage(String message);
    void onDisplayResult(String type, Boolean success, InterstitialAdWaterfall.DisplayMode displayMode);
    void onDisplayComplete(InterstitialAdWaterfall.DisplayMode displayMode);
}
