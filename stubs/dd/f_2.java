// Stand-in for the IronSource SDK's version holder under its obfuscated name (dd.f_2).
package dd;

public final class f_2 {
    private f_2() {
    }

    public static String fm() {
        return "7.0.0";
    }
}
