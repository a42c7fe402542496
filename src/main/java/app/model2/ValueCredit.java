/*
 * Pairs an int value with an int credit, using UserData.Settings' value key and the shared credit
 * key.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ValueCredit {

    @SerializedName("93204430629b9ddc1343089039")
    private int value;

    @SerializedName("24fd19ddb4be10d11343089039")
    private int credit;

    public int getValue() {
        return value;
    }

    public int getCredit() {
        return credit;
    }
}
