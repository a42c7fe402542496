/*
 * Reads a String token under the key that most other classes read as an int credit.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class TokenInfo {

    @SerializedName("24fd19ddb4be10d11343089039")
    private String token;

    public String getToken() {
        return token;
    }
}
