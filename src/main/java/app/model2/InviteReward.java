package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Reward of one share channel; icon is the channel's drawable, set by the app and not read from JSON.
 */
public class InviteReward {

    @SerializedName("24fd19ddb4be10d11343089039")
    private int credit;

    @SerializedName("576200105318a8f61343089039")
    private String name;

    private transient int icon;

    public String getName() {
        return name;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
