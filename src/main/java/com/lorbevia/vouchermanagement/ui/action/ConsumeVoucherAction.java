/*
 * Consumes the single selected voucher, whose id is sent as voucherId, with the serial number and
 * secret code read from the form's share models. The billing account and customer come from
 * reference fields, the active user id is added, and reward registration is always requested.
 * Unlike ConsumeForCustomerAction, this class applies no emptiness check or encryption to the
 * secret.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.ejb.core.users.UserFacade;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumeVoucherAction extends AbstractSingleObjectAction {
    private final Logger LOGGER = LoggerFactory.getLogger(ConsumeVoucherAction.class);

    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest genericRequest) {
        LOGGER.debug("Consume operation started");
        Map<String, Object> requestParams = new HashMap<>();

        RequestWrapper requestWrapper = new RequestWrapper(genericRequest);

        final BigInteger billingAccId = requestWrapper.getReferenceId(NcdoVoucher.VOUCHER_BILLING_ACC_ID);
        final BigInteger customerId = requestWrapper.getReferenceId(NcdoVoucher.VOUCHER_HOLDER_ATTR_ID);

        requestParams.put("operationCode", "consumeVoucher");
        requestParams.put("secretCode", requestWrapper.getShareModel(NcdoVoucher.VOUCHER_SECRET_ATTR_ID).getSingleValue());
        requestParams.put("voucherSerial", requestWrapper.getShareModel(NcdoVoucher.VOUCHER_SERIAL_ATTR_ID).getSingleValue());
        // Absent references are sent as null values, so both keys are always present in the map.
        requestParams.put("billingAccount", billingAccId == null ? null : billingAccId.toString());
        requestParams.put("customerId", customerId == null ? null : customerId.toString());
        requestParams.put("needRewardRegistration", true);
        try {
            final String userId = UserFacade.getInstance().getActiveUserID().toString();
            requestParams.put("userId", userId);
        } catch (RemoteException e) {
            LOGGER.error("Can not load an user ID", e);
            throw new SFARuntimeException(SfaErrorType.INTERNAL_ERROR, "Can not load an user ID", e);
        }

        // This is logged after all parameters are built, so a null here means no billing account
        // was chosen.
        LOGGER.debug("Billing Account ID: " + billingAccId);

        return requestParams;
    }

    @Override
    protected String getObjectIdKey() {
        return "voucherId";
    }
}
