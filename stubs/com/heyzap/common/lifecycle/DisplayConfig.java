// Stand-in for Heyzap's mediation internals: display settings handed to a shown ad.
package com.heyzap.common.lifecycle;

public class DisplayConfig {
}
