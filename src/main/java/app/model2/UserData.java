/*
 * Ties the other model classes together: a uid, heading, signature, Settings, payout records,
 * transactions, a DaySummary, a LinkInfo, an Extra, an Account and a Profile under details. Gson
 * parses each nested type from its own JSON object, so one parse builds the whole tree. Only the
 * account can be replaced after parsing, through setAccount.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserData {

    @SerializedName("5fc474bedd47f4141343089039")
    private String uid;

    @SerializedName("9f577602f9aa13c41343089039")
    private String heading;

    /**
     * Same key as ProviderGroup's items, read here as a Payout list.
     */
    @SerializedName("4c433cb5245944ee1343089039")
    private List<Payout> records;

    @SerializedName("f92dc96b0f11b49b690690da8c43cf691343089039")
    private String signature;

    @SerializedName("f7aa1fa38b48d1eac77c069d3f1ca8c11343089039")
    private Settings settings;

    @SerializedName("d58570d56d4095711343089039")
    private Account account;

    @SerializedName("d94100ba6dc3f8281343089039")
    private Extra extra;

    /**
     * CountHolder and DaySummary read this key as an Integer list, so the JSON shape must match
     * the class doing the read.
     */
    @SerializedName("a673d2606d3a75c21343089039")
    private List<Transaction> transactions;

    @SerializedName("fe29886e44511a915bd9be033c4b3cd41343089039")
    private DaySummary summary;

    @SerializedName("b385df97fa3d6a291343089039")
    private Profile details;

    @SerializedName("edbe5f4b6bc068441343089039")
    private LinkInfo link;

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public List<Payout> getRecords() {
        return records;
    }

    public LinkInfo getLink() {
        return link;
    }

    public String getUid() {
        return uid;
    }

    public String getSignature() {
        return signature;
    }

    public Settings getSettings() {
        return settings;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Replaces the Account reference outright, so a null argument makes getAccount return null.
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    public DaySummary getSummary() {
        return summary;
    }

    public Profile getDetails() {
        return details;
    }

    public String getHeading() {
        return heading;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Keeps ids, counts and offsets as separate lists beside an int days. Their lengths are not
     * compared, so code that indexes one list by another's position must check bounds.
     */
    public static class DaySummary {

        @SerializedName("6f6c1a30c9225223a1142a8a008293271343089039")
        private List<Integer> ids;

        @SerializedName("a673d2606d3a75c21343089039")
        private List<Integer> counts;

        @SerializedName("a29e76dce29cf38b4b47d157ce605b191343089039")
        private List<Integer> offsets;

        @SerializedName("327c910a5ad2dea61343089039")
        private int days;

        public int getDays() {
            return days;
        }

        public List<Integer> getIds() {
            return ids;
        }

        public List<Integer> getCounts() {
            return counts;
        }

        public List<Integer> getOffsets() {
            return offsets;
        }
    }

    /**
     * Pairs a string label with an int value, using the same value key as ValueCredit.
     */
    public static class Settings {

        @SerializedName("912f5a7fc7722e44563304498df439d21343089039")
        private String label;

        @SerializedName("93204430629b9ddc1343089039")
        private int value;

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
