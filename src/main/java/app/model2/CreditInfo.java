/*
 * Holds only the shared credit key, read as an int.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class CreditInfo {

    @SerializedName("24fd19ddb4be10d11343089039")
    private int credit;

    public int getCredit() {
        return credit;
    }
}
