/*
 * Holds an operation's outcome as three values fixed at construction: the StatusResult and, for
 * errors, a code and a description. Nothing here checks that the error fields are empty on SUCCESS
 * or filled on ERROR, so callers are responsible for setting them consistently.
 */
package com.lorbevia.vouchermanagement.api.operations;

import com.lorbevia.vouchermanagement.api.entities.operation.StatusResult;

/**
 * An operation's status; on ERROR, the error code and its description.
 */
public class StatusResponse {
    private final StatusResult statusResult;
    private final String errorCode;
    private final String errorDescription;

    public StatusResponse(StatusResult statusResult, String errorCode, String errorDescription) {
        this.statusResult = statusResult;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public StatusResult getStatusResult() {
        return statusResult;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
