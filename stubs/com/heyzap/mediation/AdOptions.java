// Stand-in for Heyzap's mediation internals: options of one show.
package com.heyzap.mediation;

public class AdOptions {
}
