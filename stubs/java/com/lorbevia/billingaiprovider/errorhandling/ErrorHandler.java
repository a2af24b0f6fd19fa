// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.billingaiprovider.errorhandling;

import java.util.Arrays;

/** Stand-in for the platform's coded errors: the message is the cause's, shown after the code. */
public final class ErrorHandler {
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    public BaipException createException(String errorCode, Object[] parameters, Throwable cause) {
        String message = cause == null ? "" : String.valueOf(cause.getMessage());
        if (parameters != null) {
            message += " " + Arrays.toString(parameters);
        }
        return new BaipException(errorCode, message, cause);
    }

    public String formatMessage(BaipException exception) {
        return exception.getErrorCode() + ": " + exception.getMessage();
    }
}
