/*
 * Rejects a voucher specification request whose end date has already passed or falls before its
 * start date, by reading both dates from the request and throwing a localized runtime error. A
 * request that passes returns normally and leaves the response untouched. process wraps the raw
 * request and hands it to validateDates, which subclasses can override.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherSpecification;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class VoucherSpecificationValidation implements ActionExecutor<GenericRequest, GenericResponse> {

    public VoucherSpecificationValidation() {
        super();
    }

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        RequestWrapper requestWrapper = new RequestWrapper(request);
        // The boolean result is ignored; a failed check shows up only as the exception thrown from
        // validateDates.
        validateDates(requestWrapper);
    }

    /**
     * Validate start and end dates.
     *
     * @param requestWrapper request wrapper.
     * @return true in case when start and end dates are valid.
     */
    protected boolean validateDates(RequestWrapper requestWrapper) {
        Date startDate = requestWrapper.getDateValue(NcdoVoucherSpecification.VOUCHER_START_DATE_ATTR);
        Date endDate = requestWrapper.getDateValue(NcdoVoucherSpecification.VOUCHER_END_DATE_ATTR);

        // Truncating to midnight lets an end date of today pass: at 15:30 today currentDate
        // becomes 00:00 today, so an end date of 00:00 today is not before it.
        Date currentDate = DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
        // With no end date both checks are skipped, so a start date on its own is never checked.
        if (endDate != null) {
            if (endDate.before(currentDate)) {
                throw new SFARuntimeException(SfaErrorType.OTHERS,
                        NLSUtils.getLocalizedMessage(ValidationCode.checkEndDateLessThanCurrentDate));
            }
            if (startDate != null) {
                if (endDate.before(startDate)) {
                    throw new SFARuntimeException(SfaErrorType.OTHERS,
                            NLSUtils.getLocalizedMessage(ValidationCode.checkEndDateBeforeStartDate));
                }
            }
        }
        return true;
    }
}
