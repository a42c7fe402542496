/*
 * Groups an int level, an int credit, a list of integer ids and a list of Progress items as Gson
 * parses them. Account and Profile each hold one under the same key.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import app.model.Progress;

import java.util.List;

public class CreditDetail {

    @SerializedName("d3a0df4d9ed4eae01343089039")
    private int level;

    @SerializedName("24fd19ddb4be10d11343089039")
    private int credit;

    @SerializedName("1940dadd6b055181a1142a8a008293271343089039")
    private List<Integer> ids;

    @SerializedName("41349d03d92198161343089039")
    private List<Progress> items;

    public int getLevel() {
        return level;
    }

    public int getCredit() {
        return credit;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public List<Progress> getItems() {
        return items;
    }
}
