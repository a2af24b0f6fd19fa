/*
 * Single-object action that transfers a voucher to a customer chosen in the request form. It reads
 * the holder reference and turns its PK string into an object id. That id is passed with the
 * "transferVoucher" operation code, while the voucher's own id goes under "voucherId".
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.Converters;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class TransferVoucherAction extends AbstractSingleObjectAction {

    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        RequestWrapper requestWrapper = new RequestWrapper(request);
        String holderPK = requestWrapper.getReferenceValue(NcdoVoucher.VOUCHER_HOLDER_ATTR_ID);
        BigInteger holderId = Converters.getObjectIdFromPKString(holderPK);
        // A null id (no customer chosen) stops the action with a message shown to the user, rather
        // than sending an operation without a target.
        if (holderId == null) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, "Please select customer for transfer.");
        }
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("operationCode", "transferVoucher");
        // The id is passed as its decimal string, so 9100 becomes "9100".
        parameters.put("customerId", holderId.toString());

        return parameters;
    }

    @Override
    protected String getObjectIdKey() {
        return "voucherId";
    }
}
