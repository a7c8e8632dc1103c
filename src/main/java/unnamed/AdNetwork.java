/*
 * Holds one ad network's settings as Gson parses them from JSON through the SerializedName keys.
 * The getters flatten two nested objects, RequestCapping for per-device caps and StrategyConfig
 * for request pacing, into plain values. RequestStrategyFactory reads the strategy getters to
 * build a controller and the capping getters to decide whether a network is capped.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdNetwork {

    @SerializedName("Name")
    private String name;
    @SerializedName("AdPlacementKind")
    private String placementKind;
    @SerializedName("RequestCapping")
    private RequestCapping requestCapping;

    @SerializedName("RequestStrategy")
    private StrategyConfig requestStrategy;

    public String getName() {
        return name;
    }

    public String getPlacementKind() {
        return placementKind;
    }

    /**
     * Delegates to the nested object, so it needs a RequestCapping entry in the JSON; Gson leaves
     * the field null when that key is absent, and this call then throws NullPointerException.
     */
    public int getMaxDailyRequests() {
        return requestCapping.getMaxDailyRequests();
    }

    public int getMaxSuccessfulRequests() {
        return requestCapping.getMaxSuccessfulRequests();
    }

    /**
     * Like the other strategy getters, this reads through requestStrategy, which stays null when
     * the RequestStrategy key is missing from the JSON.
     */
    public String getStrategyType() {
        return requestStrategy.getType();
    }

    public long getBackoffInterval() {
        return requestStrategy.getBackoff();
    }

    public long getMinInterval() {
        return requestStrategy.getMinInterval();
    }

    public long getMaxInterval() {
        return requestStrategy.getMaxInterval();
    }

    public int getGroupCount() {
        return requestStrategy.getGroupCount();
    }

    public int getSessionCount() {
        return requestStrategy.getSessionCount();
    }

    public int getSessionLength() {
        return requestStrategy.getSessionLength();
    }

    public int getSessionSpacing() {
        return requestStrategy.getSessionSpacing();
    }

    public int getDailyLimit() {
        return requestStrategy.getDailyLimit();
    }

    /**
     * Maps each of the five enum constants to its upper-case code, e.g. StaticInterstitial gives
     * STATIC_INTERSTITIAL; a null kind makes the switch throw NullPointerException.
     */
    public static String toKindCode(AdPlacementKind kind) {
        String kindCode = "";

        switch (kind)
        {
            case Preroll:
                kindCode = "PREROLL";
                break;
            case Rewarded:
                kindCode = "REWARDED";
                break;
            case StaticInterstitial:
                kindCode = "STATIC_INTERSTITIAL";
                break;
            case ScratchCard:
                kindCode = "SCRATCH_CARD";
                break;
            case Banner:
                kindCode = "BANNER";
                break;
        }

        return kindCode;
    }

    public enum AdPlacementKind {
        Preroll, Rewarded, StaticInterstitial, ScratchCard, Banner
    }
}
