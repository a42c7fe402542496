/*
 * Reads two string-to-string maps under the keys Banner reads as plain title and content strings,
 * so here each key must hold a JSON object.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LabelMap {

    @SerializedName("cc08a3e346c0363c1343089039")
    private Map<String, String> labels;

    @SerializedName("93543c9e868d46f91343089039")
    private Map<String, String> extras;

    public Map<String, String> getLabels() {
        return labels;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
