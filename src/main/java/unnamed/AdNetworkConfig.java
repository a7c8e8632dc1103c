/*
 * Root of the ad configuration as Gson binds it: per-key network order lists, per-key payout
 * amounts and the AdNetwork entries. The getters return the fields themselves, so a caller that
 * changes a map or list changes this config.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class AdNetworkConfig {

    @SerializedName("AdNetworkOrder")
    protected HashMap<String, List<String>> adNetworkOrder;
    @SerializedName("VideoPayouts")
    protected HashMap<String, Integer> videoPayouts;
    @SerializedName("Networks")
    protected List<AdNetwork> networks;

    public HashMap<String, List<String>> getAdNetworkOrder() {
        return adNetworkOrder;
    }
    public HashMap<String, Integer> getVideoPayouts() {
        return videoPayouts;
    }
    public List<AdNetwork> getNetworks() {
        return networks;
    }
}
