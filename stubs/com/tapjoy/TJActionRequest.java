// Stand-in for the Tapjoy SDK: an action request from placement content.
package com.tapjoy;

public class TJActionRequest {
}
