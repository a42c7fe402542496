// Stand-in for Heyzap's mediation internals: class and version checks.
package com.heyzap.internal;

public final class Utils {
    private Utils() {
    }

    public static Boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Compares dotted versions part by part, as numbers; a missing part counts as 0. */
    public static boolean versionAtLeast(String version, String minimum) {
        String[] have = version.split("\\.");
        String[] need = minimum.split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int a = part(have, i);
            int b = part(need, i);
            if (a != b) return a > b;
        }
        return true;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
