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
