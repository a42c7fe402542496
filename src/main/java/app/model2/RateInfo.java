/*
 * Holds one double rate, and Profile keeps a list of these.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class RateInfo {

    @SerializedName("8de9321e815fa520c77c069d3f1ca8c11343089039")
    private double rate;

    public double getRate() {
        return rate;
    }
}
