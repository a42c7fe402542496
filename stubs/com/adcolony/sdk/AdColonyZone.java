// Stand-in for the AdColony SDK (3.x): a zone.
package com.adcolony.sdk;

public class AdColonyZone {
}
