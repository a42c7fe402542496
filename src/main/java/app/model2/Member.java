/*
 * Holds only a name, under the same key Banner and ItemCredit use for name.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class Member {

    @SerializedName("576200105318a8f61343089039")
    private String name;

    public String getName() {
        return name;
    }
}
