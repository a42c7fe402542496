// Stand-in for Heyzap's mediation internals: an ad request.
package com.heyzap.mediation.request;

public class AdRequest {
}
