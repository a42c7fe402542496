/*
 * Pairs an int credit with a day count, using the same days key that UserData.DaySummary reads.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("24fd19ddb4be10d11343089039")
    private int credit;

    @SerializedName("327c910a5ad2dea61343089039")
    private int days;

    public int getCredit() {
        return credit;
    }

    public int getDays() {
        return days;
    }
}
