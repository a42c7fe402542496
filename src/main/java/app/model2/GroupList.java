/*
 * Parses a list of groups, each pairing a provider string with a list of items that carry an
 * amount, a credit, a currency and an id. Gson builds the tree top down, GroupList, then each
 * ProviderGroup, then each GroupItem, and any list whose key is missing stays null.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupList {

    @SerializedName("bbc3878ffbf07407cdf835a3aac80a721343089039")
    private List<ProviderGroup> groups;

    public List<ProviderGroup> getGroups() {
        return groups;
    }

    public static class ProviderGroup {

        @SerializedName("4c433cb5245944ee1343089039")
        private List<GroupItem> items;

        @SerializedName("1711e52c25a203ddc77c069d3f1ca8c11343089039")
        private String provider;

        public String getProvider() {
            return provider;
        }

        public List<GroupItem> getItems() {
            return items;
        }

        /**
         * Payout reads the amount and currency keys too, and stores the amount key as a float
         * ratio, not an int.
         */
        public static class GroupItem {

            @SerializedName("e4dcacda17ba55c21343089039")
            private int amount;

            @SerializedName("24fd19ddb4be10d11343089039")
            private int credit;

            @SerializedName("d74b4715cb06c353c77c069d3f1ca8c11343089039")
            private String currency;

            @SerializedName("a9ea5e05d47a6e231343089039")
            private int id;

            public String getCurrency() {
                return currency;
            }

            public int getAmount() {
                return amount;
            }

            public int getId() {
                return id;
            }

            public int getCredit() {
                return credit;
            }
        }
    }
}
