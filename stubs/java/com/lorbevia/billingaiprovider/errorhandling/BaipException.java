// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.billingaiprovider.errorhandling;

/** Stand-in for the platform's coded error. */
public class BaipException extends Exception {
    private final String errorCode;

    public BaipException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
