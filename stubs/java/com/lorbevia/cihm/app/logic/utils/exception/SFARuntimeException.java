// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.cihm.app.logic.utils.exception;

/**
 * Stand-in for the platform's user-facing error: its message is what the user is shown; the kind
 * only sorts errors in the platform's own log.
 */
public class SFARuntimeException extends RuntimeException {

    public SFARuntimeException(String message) {
        this(SfaErrorType.OTHERS, message, null);
    }

    public SFARuntimeException(Throwable cause) {
        this(SfaErrorType.OTHERS, cause.getMessage(), cause);
    }

    public SFARuntimeException(String message, Throwable cause) {
        this(SfaErrorType.OTHERS, message, cause);
    }

    public SFARuntimeException(SfaErrorType errorType, String message) {
        this(errorType, message, null);
    }

    public SFARuntimeException(SfaErrorType errorType, Throwable cause) {
        this(errorType, cause.getMessage(), cause);
    }

    public SFARuntimeException(SfaErrorType errorType, String message, Throwable cause) {
        super(message, cause);
    }
}
