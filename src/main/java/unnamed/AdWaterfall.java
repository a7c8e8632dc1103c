package unnamed;

/**
 * TEMPORARY until the ad waterfall compiles: AppDataCache's waterfall modes.
 */
public class AdWaterfall {
    public enum WaterfallMode {
        Preroll,
        VideoAndStatic,
        StaticInterstitial,
        Rewarded
    }
}
