// Stand-in for Heyzap's mediation internals: the session an ad is shown in.
package com.heyzap.mediation;

public class SessionContext {
}
