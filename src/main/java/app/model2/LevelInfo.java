/*
 * Holds a list of integer levels, a description, an int credit and an int index as Gson parses
 * them. The index is a separate value and is not derived from or checked against the levels list
 * here.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelInfo {

    @SerializedName("c1053d3a8553fa4c1343089039")
    private List<Integer> levels;

    @SerializedName("0d7096a0384fc2921343089039")
    private String description;

    @SerializedName("24fd19ddb4be10d11343089039")
    private int credit;

    @SerializedName("c672c6bfdf2f18cc1343089039")
    private int index;

    public List<Integer> getLevels() {
        return levels;
    }

    public String getDescription() {
        return description;
    }

    public int getCredit() {
        return credit;
    }

    public int getIndex() {
        return index;
    }
}
