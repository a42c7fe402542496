/*
 * Wraps one list of Integer counts, which is null when its key is absent.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountHolder {

    @SerializedName("a673d2606d3a75c21343089039")
    private List<Integer> counts;

    public List<Integer> getCounts() {
        return counts;
    }
}
