// Stand-in for the Fyber SDK's internal string helper (utils.StringUtils).
package utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
