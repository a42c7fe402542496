// Stand-in for the Fyber SDK's request exception under its obfuscated name (com.fyber.exceptions.a_2); nothing here throws one.
package com.fyber.exceptions;

public class a_2 extends Exception {
}
