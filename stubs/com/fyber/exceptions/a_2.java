// Stand-in for the Fyber SDK's request exception under its obfuscated name (com.fyber.exceptions.a_2).
package com.fyber.exceptions;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
