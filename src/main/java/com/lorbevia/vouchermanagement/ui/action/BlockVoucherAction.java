/*
 * Blocks every voucher selected in the request through the bulk base class, passing the converted
 * ids as a list under voucherIds.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.common.operations.DefaultOperationNames;

import java.util.HashMap;
import java.util.Map;

public class BlockVoucherAction extends AbstractBulkOperationAction {

    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("operationCode", DefaultOperationNames.OPS_BULK_BLOCK_VOUCHERS.getOpCode());
        return requestParams;
    }

    @Override
    protected String getObjectIdKey() {
        return "voucherIds";
    }

    @Override
    protected String getAdditionalMessage(GenericRequest genericRequest) {
        // This counts the raw selected PKs, so three selected rows give "Blocked vouchers: 3"; the
        // message is set only when the operation did not end in ERROR or UNKNOWN.
        return "Blocked vouchers: " + genericRequest.getObjectPKs().size();
    }
}
