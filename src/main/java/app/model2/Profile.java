/*
 * Gathers a wider set of user details parsed by Gson: notices, a credit detail, six text labels,
 * two Limit values, three TimeSlot entries, an AdConfig.AdQuota, a Wallet, a MaxCap, and lists of
 * rates, item credits and banners. It has getters only, so it keeps what was parsed. When a JSON
 * value's shape does not fit the declared type, such as an object where a list is expected, Gson's
 * parse fails instead of leaving the field null.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import com.ads.AdConfig;

import java.util.List;

/**
 * Several keys here also appear in Account with other types. The key that Account maps to Quota
 * rewardN maps to Limit here, so a key alone does not fix the value type.
 */
public class Profile {

    @SerializedName("19164397afd655a542f1bafc4756bdd71343089039")
    private List<InviteReward> notices;

    @SerializedName("0515e575460003669088a5fa0bd1f1fc1e1a4ec7bac071811343089039")
    private CreditDetail creditDetail;

    @SerializedName("f12ac4a3a11fedf9948760cc45847f281343089039")
    private TextBlock labelMap;

    /**
     * Limit declares only max, so Gson drops any other members of this JSON object.
     */
    @SerializedName("9120e7fdf660f739cbf546606a5c34e21343089039")
    private Limit limit;

    /**
     * Account reads these three keys as Quota (rewardK, rewardL, rewardM), while TimeSlot keeps
     * only one int time from each.
     */
    @SerializedName("283968a4e82da79391cd9241c6ae1c9f1343089039")
    private TimeSlot rateA;

    @SerializedName("9ecbfa8abcd68e833649b307198526a61343089039")
    private TimeSlot rateB;

    @SerializedName("cae16f8368cea9330d767a19c3bfb8011343089039")
    private TimeSlot rateC;

    @SerializedName("60bf1d617ca9af8d1343089039")
    private AdConfig.AdQuota adQuota;

    @SerializedName("c4547c8224a58177faf52924484767691343089039")
    private Limit secondLimit;

    @SerializedName("48701e83838be3f01343089039")
    private Wallet wallet;

    /**
     * This field holds a MaxCap. Account reads the same key as Quota rewardC.
     */
    @SerializedName("2c2016a363052483d3580772736664781343089039")
    private MaxCap scoreInfo;

    @SerializedName("b4e4201951b08b5e42f1bafc4756bdd71343089039")
    private List<RateInfo> rates;

    /**
     * Account reads this key as a Member list. ItemCredit takes the same name key and adds credit.
     */
    @SerializedName("fff36849974dc856c77c069d3f1ca8c11343089039")
    private List<ItemCredit> items;

    /**
     * The key Account reads as a TaskState list is read here as a Banner list.
     */
    @SerializedName("c7d28b84a1cf4388518426d4f49f6b5e1343089039")
    private List<Banner> banners;

    public CreditDetail getCreditDetail() {
        return creditDetail;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public TimeSlot getRateA() {
        return rateA;
    }

    public TimeSlot getRateB() {
        return rateB;
    }

    public TimeSlot getRateC() {
        return rateC;
    }

    public List<ItemCredit> getItems() {
        return items;
    }

    public TextBlock getLabelMap() {
        return labelMap;
    }

    public Limit getLimit() {
        return limit;
    }

    public AdConfig.AdQuota getAdQuota() {
        return adQuota;
    }

    public Limit getSecondLimit() {
        return secondLimit;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public MaxCap getScoreInfo() {
        return scoreInfo;
    }

    public List<InviteReward> getNotices() {
        return notices;
    }

    public List<RateInfo> getRates() {
        return rates;
    }

    public static class TimeSlot {

        @SerializedName("bacccb92798533061343089039")
        private int time;

        public int getTime() {
            return time;
        }
    }

    /**
     * Has the same single max field and key as the top-level Limit class.
     */
    public static class MaxCap {

        @SerializedName("20051397026aa0a41343089039")
        private int max;

        public int getMax() {
            return max;
        }
    }

    /**
     * Holds six independent strings, each null when its key is missing, so each needs its own null
     * check before use.
     */
    public static class TextBlock {

        @SerializedName("3f3a7b22b740def01343089039")
        private String textA;

        @SerializedName("821a8bb4ec8e4b871343089039")
        private String textB;

        @SerializedName("b92a22af10a84db5c77c069d3f1ca8c11343089039")
        private String textC;

        @SerializedName("e4259480c8e9f38fc77c069d3f1ca8c11343089039")
        private String textD;

        @SerializedName("004ab4a8d31ab8d2c77c069d3f1ca8c11343089039")
        private String textE;

        @SerializedName("efe5eca80293c0081343089039")
        private String textF;

        public String getTextA() {
            return textA;
        }

        public String getTextB() {
            return textB;
        }

        public String getTextC() {
            return textC;
        }

        public String getTextD() {
            return textD;
        }

        public String getTextE() {
            return textE;
        }

        public String getTextF() {
            return textF;
        }
    }
}
