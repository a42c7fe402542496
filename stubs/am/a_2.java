// Stand-in for the Fyber SDK's entry point under its obfuscated name (am.a_2), as the Heyzap Fyber adapter calls it:
// start with an app id, a security token and two settings.
package am;

import android.content.Context;

public final class a_2 {
    public static final String abJ = "9.0.0";

    private a_2() {
    }

    public static a_2 a(String appId, Context context) {
        return new a_2();
    }

    public a_2 bl(String securityToken) {
        return this;
    }

    public a_2 rk() {
        return this;
    }

    public a_2 aa(boolean enabled) {
        return this;
    }

    public a_2 ab(boolean enabled) {
        return this;
    }
}
