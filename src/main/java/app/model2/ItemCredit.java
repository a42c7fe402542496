/*
 * Pairs a name with an int credit, and Profile holds a list of these.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ItemCredit {

    @SerializedName("24fd19ddb4be10d11343089039")
    private int credit;

    @SerializedName("576200105318a8f61343089039")
    private String name;

    public String getName() {
        return name;
    }

    public int getCredit() {
        return credit;
    }

    /**
     * Lets a caller overwrite the parsed credit, the only field here that can change after
     * parsing.
     */
    public void setCredit(int credit) {
        this.credit = credit;
    }
}
