/*
 * Checks, before a voucher's consumption is cancelled, that the voucher is CONSUMED and has not
 * expired. The voucher is loaded inside a PCFacade persistence context, and a localized message is
 * added to a shared buffer for the first check that fails. The exception is thrown only after the
 * context has returned, so a validation failure is not caught by the catch that wraps load errors
 * as "Error during obtaining object". Load failures are logged and rethrown with their cause.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.Voucher;
import com.lorbevia.vouchermanagement.api.entities.VoucherState;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.repositories.ncdo.NcdoVoucherRepository;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreValidateCancelConsumptionAction implements ActionExecutor<GenericRequest, GenericResponse> {
    private static final Logger LOGGER = LoggerFactory.getLogger(PreValidateCancelConsumptionAction.class);


    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        final BigInteger voucherId = new BigInteger(ActionUtils.toObjectId(request.getObjectPK()));

        // This buffer is shared with the anonymous action. Its contents decide whether the
        // validation fails once the context has closed.
        final StringBuilder errorMessage = new StringBuilder();
        try {
            PCFacade.getInstance().doInPersistenceContext(new PCAction<Void, Throwable>() {
                @Override
                public Void executeAction() throws Throwable {
                    NcdoVoucherRepository voucherRepository = new NcdoVoucherRepository();
                    Voucher voucher = voucherRepository.loadVoucher(voucherId);
                    // The state is checked first. A voucher that is not consumed gets only that
                    // message, and its expiry is not checked.
                    if (voucher.getState() != VoucherState.CONSUMED) {
                        errorMessage.append(NLSUtils.getLocalizedMessage(ValidationCode.checkVoucherStateConsumed));
                        return null;
                    }
                    // A null end date means the voucher never expires. With an end date of
                    // yesterday, before(new Date()) is true and the voucher is rejected as
                    // expired.
                    if (voucher.getEndDate() != null && voucher.getEndDate().before(new Date())) {
                        errorMessage.append(NLSUtils.getLocalizedMessage(ValidationCode.checkVoucherNotExpired));
                        return null;

                    }
                    return null;
                }
            });
        } catch (Throwable throwable) {
            LOGGER.error("Error during obtaining object", throwable);
            throw new SFARuntimeException(SfaErrorType.OTHERS, "Error during obtaining object", throwable);
        }

        // An empty buffer means both checks passed.
        if (StringUtils.isNotEmpty(errorMessage.toString())) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, errorMessage.toString());
        }
    }
}
