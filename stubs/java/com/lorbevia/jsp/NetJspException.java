// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp;

/** Stand-in for the platform's page error. */
public class NetJspException extends Exception {
    public NetJspException(String message) {
        super(message);
    }
}
