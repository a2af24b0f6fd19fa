package com.lorbevia.vouchermanagement.api.entities.operation;

/**
 * How an operation ended.
 */
public enum StatusResult {
    SUCCESS,
    ERROR,
    UNKNOWN
}
