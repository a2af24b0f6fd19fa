package com.lorbevia.jsp;

/** Stand-in for the platform's page error. */
public class NetJspException extends Exception {
    public NetJspException(String message) {
        super(message);
    }
}
