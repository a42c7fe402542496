/*
 * Carries one display entry parsed by Gson: icon, name, title, subtitle, content, url and an int
 * priority. Profile reads a list of these under the key that Account reads as its TaskState
 * records.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("239a56665e3076c31343089039")
    private String icon;
    @SerializedName("99ffc8b6f778ecac1343089039")
    private String subtitle;
    @SerializedName("08cf288a7802e5ac1343089039")
    private int priority;
    @SerializedName("93543c9e868d46f91343089039")
    private String content;
    @SerializedName("576200105318a8f61343089039")
    private String name;
    @SerializedName("cc08a3e346c0363c1343089039")
    private String title;
    @SerializedName("b09a12a867466b991343089039")
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The only setter here, so title is the one field a caller can change after parsing.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public int getPriority() {
        return priority;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }
}
