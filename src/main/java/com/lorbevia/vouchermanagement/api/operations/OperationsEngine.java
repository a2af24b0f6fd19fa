package com.lorbevia.vouchermanagement.api.operations;

import java.util.Map;

/**
 * Runs voucher and batch operations by their code.
 */
public interface OperationsEngine {
    OperationResult execute(String operationCode, Map<String, Object> parameters);
}
