// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.cihm.app.logic.utils.exception;

/** Stand-in for the platform's error kinds. */
public enum SfaErrorType {
    OTHERS,
    INTERNAL_ERROR
}
