/*
 * Holds a link's url, subtitle, description and a boolean flag, and UserData keeps one. The flag
 * reads false both when the key is false and when it is absent.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class LinkInfo {

    @SerializedName("99ffc8b6f778ecac1343089039")
    private String subtitle;

    @SerializedName("71c4fd5d12af3ff81343089039")
    private boolean flagged;

    @SerializedName("c795588fb642422f1343089039")
    private String description;

    @SerializedName("b09a12a867466b991343089039")
    private String url;

    public boolean isFlagged() {
        return flagged;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
