/*
 * Holds one account block that Gson reads from JSON: a double balance, an int credit, an enabled
 * flag, a ScoreInfo, a TimeCredit summary, a CreditDetail, three lists and fourteen Quota entries,
 * each bound to its key by @SerializedName. Gson fills the private fields by reflection, and the
 * class offers getters only, so its state stays as parsed unless a caller changes a returned list
 * or nested object. UserData holds one Account, and Profile reads many of the same keys with other
 * value types.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Account {

    /**
     * A key absent from the JSON leaves a primitive field like this one at its Java default, here
     * 0.0, and leaves object and list fields null, so a missing value reads the same as a zero.
     */
    @SerializedName("2b858dc708f4efa31343089039")
    private double balance;

    @SerializedName("cc9f0b7eebf6dfe19bfe8641a31e96ec1343089039")
    private ScoreInfo score;

    /**
     * Each Quota field has its own key and gets its own Quota instance, and any Quota whose key is
     * missing stays null.
     */
    @SerializedName("280b7b3c1155801371446e023f4b4a151343089039")
    private Quota rewardA;

    @SerializedName("dd2dc7956bcb33ceee8348aaec192d86c77c069d3f1ca8c11343089039")
    private Quota rewardB;

    @SerializedName("c7ac4f58345cb54a247eb727aaa1cb411343089039")
    private boolean enabled;

    @SerializedName("fff36849974dc856c77c069d3f1ca8c11343089039")
    private List<Member> members;

    @SerializedName("19164397afd655a542f1bafc4756bdd71343089039")
    private List<InviteReward> notices;

    @SerializedName("c7d28b84a1cf4388518426d4f49f6b5e1343089039")
    private List<TaskState> records;

    @SerializedName("758ea7a0cb91243bcdf835a3aac80a721343089039")
    private TimeCredit summary;

    @SerializedName("2c2016a363052483d3580772736664781343089039")
    private Quota rewardC;

    @SerializedName("42f531607723c3e81343089039")
    private Quota rewardD;

    @SerializedName("c1aac3731ce6f3af1343089039")
    private Quota rewardE;

    @SerializedName("e195dae98a2560161343089039")
    private Quota rewardF;

    @SerializedName("b110f9bafbd7b28f1343089039")
    private Quota rewardG;

    @SerializedName("02412b07e75e02801343089039")
    private Quota rewardH;

    @SerializedName("002b659612543dc61343089039")
    private Quota rewardI;

    @SerializedName("c4547c8224a58177faf52924484767691343089039")
    private Quota rewardJ;

    @SerializedName("283968a4e82da79391cd9241c6ae1c9f1343089039")
    private Quota rewardK;

    @SerializedName("9ecbfa8abcd68e833649b307198526a61343089039")
    private Quota rewardL;

    @SerializedName("cae16f8368cea9330d767a19c3bfb8011343089039")
    private Quota rewardM;

    @SerializedName("9120e7fdf660f739cbf546606a5c34e21343089039")
    private Quota rewardN;

    @SerializedName("0515e575460003669088a5fa0bd1f1fc1e1a4ec7bac071811343089039")
    private CreditDetail creditDetail;

    /**
     * The same key is an int credit in CreditDetail, CreditInfo, LevelInfo, ItemCredit and others,
     * but a String token in TokenInfo.
     */
    @SerializedName("24fd19ddb4be10d11343089039")
    private int credit;

    public double getBalance() {
        return balance;
    }

    public CreditDetail getCreditDetail() {
        return creditDetail;
    }

    public Quota getRewardB() {
        return rewardB;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it alter this Account.
     */
    public List<TaskState> getRecords() {
        return records;
    }

    public Quota getRewardN() {
        return rewardN;
    }

    public Quota getRewardL() {
        return rewardL;
    }

    public Quota getRewardM() {
        return rewardM;
    }

    public Quota getRewardK() {
        return rewardK;
    }

    public Quota getRewardJ() {
        return rewardJ;
    }

    public Quota getRewardC() {
        return rewardC;
    }

    public TimeCredit getSummary() {
        return summary;
    }

    public List<InviteReward> getNotices() {
        return notices;
    }

    public List<Member> getMembers() {
        return members;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ScoreInfo getScore() {
        return score;
    }

    public Quota getRewardA() {
        return rewardA;
    }

    public Quota getRewardD() {
        return rewardD;
    }

    public Quota getRewardE() {
        return rewardE;
    }

    public Quota getRewardF() {
        return rewardF;
    }

    public Quota getRewardG() {
        return rewardG;
    }

    public Quota getRewardH() {
        return rewardH;
    }

    public Quota getRewardI() {
        return rewardI;
    }

    public int getCredit() {
        return credit;
    }
}
