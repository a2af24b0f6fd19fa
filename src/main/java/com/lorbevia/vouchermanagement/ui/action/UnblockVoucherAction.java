/*
 * Bulk action that unblocks the selected vouchers, passing their ids under "voucherIds" with the
 * bulk-unblock operation code and reporting how many were submitted.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.common.operations.DefaultOperationNames;

import java.util.HashMap;
import java.util.Map;

public class UnblockVoucherAction extends AbstractBulkOperationAction {

    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("operationCode", DefaultOperationNames.OPS_BULK_UNBLOCK_VOUCHERS.getOpCode());

        return parameters;
    }

    @Override
    protected String getObjectIdKey() {
        return "voucherIds";
    }

    @Override
    protected String getAdditionalMessage(GenericRequest request) {
        // Counts the PKs in the request, not the vouchers actually changed: selecting 3 yields
        // "Unblocked vouchers: 3".
        return "Unblocked vouchers: "+ request.getObjectPKs().size();
    }
}
