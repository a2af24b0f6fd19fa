/*
 * Runs after a number range is edited and moves the range's current number when the submitted
 * first number differs from the stored one. The range id comes from the request's object PK and
 * the new first number from the request fields. The load and the update both happen inside one
 * PCFacade persistence context.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.NumberRange;
import com.lorbevia.vouchermanagement.api.repositories.NumberRangeRepository;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoNumberRange;
import com.lorbevia.vouchermanagement.repositories.ncdo.NcdoNumberRangeRepository;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

public class PostEditRangeAction implements ActionExecutor {
    @Override
    public void process(final GenericRequest genericRequest, GenericResponse genericResponse) throws Exception {
        try {
                // The load and the setter run inside the persistence context, so the change to the
                // loaded range is made within it; no explicit save call appears here.
                PCFacade.getInstance().doInPersistenceContext(new PCAction<Void, Exception>() {
                @Override
                public Void executeAction() throws Exception {
                    String numberRangeId = ActionUtils.toObjectId(genericRequest.getObjectPK());
                    RequestWrapper requestWrapper = new RequestWrapper(genericRequest);
                    BigInteger fieldValue = requestWrapper.getNumberValue(NcdoNumberRange.NR_FIRST_NUMBER_ATTR);
                    NumberRangeRepository rangeRepository = new NcdoNumberRangeRepository();
                    NumberRange numberRange = rangeRepository.loadNumberRange(new BigInteger(numberRangeId));
                    // Only a changed first number resets the counter. With stored 1000 and
                    // submitted 1000 the current number is left alone; with submitted 5000 it
                    // becomes 5000, so numbering restarts from the new start. The first number
                    // itself is not set here.
                    if (!numberRange.getFirstNumber().equals(fieldValue)) {
                        numberRange.setCurrentNumber(fieldValue);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Any failure, including one thrown inside the action, is rethrown as a single
            // SFARuntimeException that carries the original message after a fixed prefix; the
            // cause object is not attached.
            throw new SFARuntimeException(SfaErrorType.OTHERS, "Error during editing Number Range: " + e.getMessage());
        }
    }
}
