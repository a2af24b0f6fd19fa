package com.lorbevia.cihm.app.logic.utils.exception;

/** Stand-in for the platform's error kinds. */
public enum SfaErrorType {
    OTHERS,
    INTERNAL_ERROR
}
