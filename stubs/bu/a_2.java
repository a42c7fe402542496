// Stand-in for the Fyber SDK's consent setting under its obfuscated name (bu.a_2).
package bu;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static void setGdprConsent(boolean consent, Context context) {
    }
}
