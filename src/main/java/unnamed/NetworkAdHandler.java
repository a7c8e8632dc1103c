/*
 * One network's playback handle: play in a display mode, readiness, stop, release, name.
 */
package unnamed;

public interface NetworkAdHandler {
    void play(InterstitialAdWaterfall.DisplayMode displayMode);
    boolean canPlay();
    void release();
    String getNetworkName();
    void stop();
}
