package com.lorbevia.vouchermanagement.operations.imple;

import com.lorbevia.vouchermanagement.api.entities.operation.StatusResult;
import com.lorbevia.vouchermanagement.api.operations.OperationsEngine;
import com.lorbevia.vouchermanagement.api.operations.StatusResponse;
import com.lorbevia.vouchermanagement.common.module.InjectorFacade;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one engine operation as a job apart from the request: on a thread of its own, so in a
 * persistence context of its own.
 */
public final class VoucherManagementNcJob implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(VoucherManagementNcJob.class);

    private final Map<String, Object> parameters;

    private VoucherManagementNcJob(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    /** Starts the job for the operation named by "operationCode" and answers its thread. */
    public static Thread startJob(Map<String, Object> parameters) {
        Thread thread = new Thread(new VoucherManagementNcJob(new HashMap<String, Object>(parameters)),
                "VoucherManagementNcJob-" + parameters.get("operationCode"));
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        String operationCode = String.valueOf(parameters.get("operationCode"));
        try {
            StatusResponse status = InjectorFacade.getInstance(OperationsEngine.class)
                    .execute(operationCode, parameters).getResult();
            if (status.getStatusResult() == StatusResult.SUCCESS) {
                LOGGER.info("Job {} completed", operationCode);
            } else {
                LOGGER.error("Job {} failed: {} {}", operationCode, status.getErrorCode(), status.getErrorDescription());
            }
        } catch (RuntimeException e) {
            LOGGER.error("Job " + operationCode + " failed", e);
        }
    }
}
