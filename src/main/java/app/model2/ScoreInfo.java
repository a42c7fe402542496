/*
 * Holds one int score, and Account keeps a single ScoreInfo.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ScoreInfo {

    @SerializedName("49f8ab175e4ffac97023af3c21dbbe191343089039")
    private int score;

    public int getScore() {
        return score;
    }
}
