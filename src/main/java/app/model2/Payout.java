/*
 * Holds one payout record from UserData's records list: a float ratio, a provider, a currency, an
 * int status and an int time.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class Payout {

    @SerializedName("e4dcacda17ba55c21343089039")
    private float ratio;

    @SerializedName("1711e52c25a203ddc77c069d3f1ca8c11343089039")
    private String provider;

    @SerializedName("d74b4715cb06c353c77c069d3f1ca8c11343089039")
    private String currency;

    @SerializedName("0eeb546452515dc21343089039")
    private int status;

    /**
     * Read as an int, so a number beyond the int range fails to parse here, though TimeCredit
     * reads the same key as a long.
     */
    @SerializedName("bacccb92798533061343089039")
    private int time;

    public int getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getProvider() {
        return provider;
    }

    public String getCurrency() {
        return currency;
    }

    public float getRatio() {
        return ratio;
    }
}
