/*
 * Gson maps a JSON object's total field into this read-only double; if the field is absent it
 * stays 0.0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TotalAmount {
    @SerializedName("total")
    private double total;

    public double getTotal() {
        return total;
    }
}
