/*
 * Checks, before a voucher is assigned, that its specification allows holder assignment. Inside a
 * PCFacade persistence context it loads the voucher through NcdoVoucherRepository and returns the
 * specification's holder assignment type, also copying the specification name into a local buffer.
 * Any throwable raised while loading is logged and rethrown wrapped in SFARuntimeException, so the
 * assignment check runs only after a successful load. Only NOT_ALLOWED leads to the localized
 * rejection; any other type, or null, lets the action go on.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.Voucher;
import com.lorbevia.vouchermanagement.api.entities.VoucherAssignmentType;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.repositories.ncdo.NcdoVoucherRepository;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreValidateAssignAction implements ActionExecutor<GenericRequest, GenericResponse> {
    private static final Logger LOGGER = LoggerFactory.getLogger(PreValidateAssignAction.class);

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        // The voucher id is parsed from the object PK, so an id that is not a number fails here,
        // before any persistence work.
        final BigInteger voucherId = new BigInteger(ActionUtils.toObjectId(request.getObjectPK()));

        VoucherAssignmentType assignmentType = null;
        // A StringBuilder is used because the anonymous PCAction can only capture effectively
        // final locals, yet it still has to pass a value out.
        final StringBuilder specificationName = new StringBuilder();
        try {
            // The Throwable type argument lets anything thrown inside the action reach the catch
            // below.
            assignmentType = PCFacade.getInstance().doInPersistenceContext(new PCAction<VoucherAssignmentType, Throwable>() {
                @Override
                public VoucherAssignmentType executeAction() throws Throwable {
                    NcdoVoucherRepository voucherRepository = new NcdoVoucherRepository();
                    Voucher voucher = voucherRepository.loadVoucher(voucherId);
                    specificationName.append(voucher.getVoucherSpecification().getName());
                    return voucher.getVoucherSpecification().getHolderAssignment();
                }
            });
        } catch (Throwable throwable) {
            LOGGER.error("Error during obtaining object", throwable);
            throw new SFARuntimeException(SfaErrorType.OTHERS, "Error during obtaining object", throwable);
        }

        // A null assignment type passes, and only NOT_ALLOWED blocks.
        if (assignmentType != null && assignmentType == VoucherAssignmentType.NOT_ALLOWED) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkVoucherAssignmentAllowedStatus));
        }
    }
}
