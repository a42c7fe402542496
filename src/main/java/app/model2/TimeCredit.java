/*
 * Pairs an int credit with a long time, and Account holds one as its summary.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class TimeCredit {

    @SerializedName("24fd19ddb4be10d11343089039")
    private int credit;

    @SerializedName("bacccb92798533061343089039")
    private long time;

    public int getCredit() {
        return credit;
    }

    public long getTime() {
        return time;
    }
}
