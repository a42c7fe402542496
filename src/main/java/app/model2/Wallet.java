/*
 * Holds a string code and a detail object whose only content is a list of names, and Profile keeps
 * one Wallet. Reading the names takes getDetail then getNames, and either can return null when its
 * key is absent.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Wallet {

    @SerializedName("aa4c7de28adc4f7f71ca0df07b2bea371343089039")
    private NameList detail;

    @SerializedName("ea41bacb23cb3ce90419f0d47ea24761c77c069d3f1ca8c11343089039")
    private String code;

    public NameList getDetail() {
        return detail;
    }

    public String getCode() {
        return code;
    }

    public static class NameList {

        @SerializedName("aa3d7ca8a93f3ded1343089039")
        private List<String> names;

        public List<String> getNames() {
            return names;
        }
    }
}
