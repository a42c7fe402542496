package app.model2;

/**
 * Reward of one share channel; icon is the channel's drawable, set by the app and not read from JSON.
 */
public class InviteReward extends ItemCredit {

    private transient int icon;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
