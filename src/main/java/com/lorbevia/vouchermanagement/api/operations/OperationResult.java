/*
 * Wraps the StatusResponse an operation returned; the status is fixed at construction and never
 * changed.
 */
package com.lorbevia.vouchermanagement.api.operations;

/**
 * What an operation answered.
 */
public class OperationResult {
    private final StatusResponse result;

    public OperationResult(StatusResponse result) {
        this.result = result;
    }

    public StatusResponse getResult() {
        return result;
    }
}
