/*
 * Holds one entry of UserData's transactions list: an int amount and count, a source string and an
 * int time.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class Transaction {

    /**
     * Payout reads this same key as a float ratio.
     */
    @SerializedName("e4dcacda17ba55c21343089039")
    private int amount;

    @SerializedName("44ec1cef42a729c21343089039")
    private String from;

    @SerializedName("58614e9f490e808b1343089039")
    private int count;

    @SerializedName("bacccb92798533061343089039")
    private int time;

    public int getTime() {
        return time;
    }

    public String getFrom() {
        return from;
    }

    public int getCount() {
        return count;
    }

    public int getAmount() {
        return amount;
    }
}
