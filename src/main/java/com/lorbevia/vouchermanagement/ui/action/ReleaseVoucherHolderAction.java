/*
 * Bulk action that releases the holder from each selected voucher: it supplies only the
 * bulk-release operation code and names "voucherIds" as the key for the selected object ids,
 * leaving their use to AbstractBulkOperationAction.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.common.operations.DefaultOperationNames;

import java.util.HashMap;
import java.util.Map;

public class ReleaseVoucherHolderAction extends AbstractBulkOperationAction {

    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("operationCode", DefaultOperationNames.OPS_BULK_RELEASE_VOUCHER_HOLDER.getOpCode());

        return parameters;
    }

    @Override
    protected String getObjectIdKey() {
        return "voucherIds";
    }
}
