/*
 * Gson-bound per-device request caps. A key missing from the JSON leaves its cap at 0, which the
 * >= checks in isCapped treat as already reached.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RequestCapping {

    @SerializedName("maxDailyRequestsPerDevice")
    private int maxDailyRequests;
    @SerializedName("maxSuccessfulRequestsPerDevice")
    private int maxSuccessfulRequests;

    public int getMaxDailyRequests() {
        return maxDailyRequests;
    }

    public int getMaxSuccessfulRequests() {
        return maxSuccessfulRequests;
    }
}
