/*
 * Wraps one int max, and Profile.MaxCap reads the same key the same way.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class Limit {

    @SerializedName("20051397026aa0a41343089039")
    private int max;

    public int getMax() {
        return max;
    }
}
