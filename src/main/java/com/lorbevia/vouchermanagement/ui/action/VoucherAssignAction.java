/*
 * Single-object action that assigns a voucher, identified by the serial typed into the form, to a
 * holder. The selected object's id goes under "customerId" and the serial under "voucherSerial",
 * with operation code "assignHolder".
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;

import java.util.HashMap;
import java.util.Map;

public class VoucherAssignAction extends AbstractSingleObjectAction {
    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        // Double-brace initialization creates an anonymous HashMap subclass just to preload the
        // operation code; the serial is added after the wrapper is built.
        Map<String, Object> map = new HashMap<String, Object>() {
            {
                put("operationCode", "assignHolder");
            }
        };
        RequestWrapper requestWrapper = new RequestWrapper(request);
        map.put("voucherSerial", requestWrapper.getStringValue(NcdoVoucher.VOUCHER_SERIAL_ATTR_ID));
        return map;
    }

    @Override
    protected String getObjectIdKey() {
        return "customerId";
    }
}
