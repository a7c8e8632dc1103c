/*
 * Gson fills this from a strategy object in the ad configuration, and it only carries the values,
 * with no checks. A key missing from the JSON leaves its field at Java's default: 0 for the
 * numbers, null for type.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * An ad network's request strategy from the ad configuration ("RequestStrategy"): its type
 * ("basic", "random" or "session") and the numbers that type uses.
 */
public class StrategyConfig {
    /**
     * Which of the other fields matter depends on this type string; the class keeps all of them
     * either way.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("backoff")
    private long backoff;
    @SerializedName("minInterval")
    private long minInterval;
    @SerializedName("maxInterval")
    private long maxInterval;
    @SerializedName("groupCount")
    private int groupCount;
    @SerializedName("sessionCount")
    private int sessionCount;
    @SerializedName("sessionLength")
    private int sessionLength;
    @SerializedName("sessionSpacing")
    private int sessionSpacing;
    @SerializedName("dailyLimit")
    private int dailyLimit;

    public String getType() {
        return type;
    }

    public long getBackoff() {
        return backoff;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public long getMaxInterval() {
        return maxInterval;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public int getSessionLength() {
        return sessionLength;
    }

    public int getSessionSpacing() {
        return sessionSpacing;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }
}
