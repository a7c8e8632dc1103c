/*
 * Events an ad network handler reports, each tagged with its network type: loading, load outcome
 * or skip, then playback start, progress, finish or failure.
 */
package unnamed;

public interface WaterfallEventListener {
    void onLoadingAd(String type);
    void onAdProgress(String type, int progress);
    void onLoadAdFinished(String type);
    void onLoadAdFailure(String type);
    void onLoadSkipped(String type);
    void onAdStarted(String type);
    void onAdFinished(String type);
    void onAdFailure(String type);
}
