/*
 * Holds an int total, an int left count and a long timestamp, and Account keeps fourteen of these.
 * Nothing here links left to total.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class Quota {

    @SerializedName("814e3a74ea1991bdc77c069d3f1ca8c11343089039")
    private long timestamp;

    @SerializedName("6ea6208c7c114f684ce323ee141d26b71343089039")
    private int total;

    @SerializedName("9984c2a682ec25191343089039")
    private int left;

    public long getTimestamp() {
        return timestamp;
    }

    public int getLeft() {
        return left;
    }

    public int getTotal() {
        return total;
    }
}
