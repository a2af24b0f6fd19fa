/*
 * Validates the fields of a new generation specification and rejects the request by throwing
 * SFARuntimeException at the first rule it breaks. process reads the default number range
 * reference and the serial and secret code lengths from the request. It checks the lengths against
 * a fixed maximum and against minimums read from database properties. When a number range is
 * given, it then loads that range's first number and checks that it fits within the serial length.
 * A normal return means the input passed.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.ejb.framework.NCProperties;
import com.lorbevia.framework.jdbc.JDBCTemplates;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoGenerationSpecification;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

public class CreateGenerationSpecificationValidation implements ActionExecutor {
    /**
     * Reads one stored parameter value of the given object, used here as the range's first number;
     * rownum = 1 keeps the result to a single row.
     */
    private static final String FIRST_NUMBER_SQL = "select value from nc_params " +
            "where object_id = ? and attr_id = 9138713037713419206 and rownum = 1";
    /**
     * Upper bound on the secret code length, the same 25 that appears in the literal error text
     * below.
     */
    private static final BigInteger SECRET_CODE_MAX_LENGTH = new BigInteger("25");

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {

        RequestWrapper requestWrapper = new RequestWrapper(request);
        BigInteger numberRangeId = requestWrapper.getReferenceId(NcdoGenerationSpecification.GS_DEFAULT_NUMBER_RANGE_ATTR);
        BigInteger serialLength = requestWrapper.getNumberValue(NcdoGenerationSpecification.GS_SERIAL_LENGTH_ATTR);
        BigInteger secretLength = requestWrapper.getNumberValue(NcdoGenerationSpecification.GS_SECRET_CODE_LENGTH_ATTR);

        // Both minimums are parsed from database properties on every call; a missing or
        // non-numeric property makes the BigInteger constructor throw before any check runs.
        BigInteger minSerialLength = new BigInteger(NCProperties.getInstance().getPropertyFromDB("nc.vm.MinSerialNumberLength"));
        BigInteger minSecretLength = new BigInteger(NCProperties.getInstance().getPropertyFromDB("nc.vm.MinSecretCodeLength"));

        // compareTo < 0 means the requested value exceeds the maximum, so 26 fails and 25 passes;
        // a null length skips this check and is refused by the minimum check further down.
        if (secretLength != null && SECRET_CODE_MAX_LENGTH.compareTo(secretLength) < 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, "Secret Code length can not be more than 25 symbols");
        }

        // An omitted serial length takes the configured minimum, so the first-number check at the
        // end still has a length to compare against.
        if (serialLength == null) {
            serialLength = minSerialLength;
        } else {
            if (serialLength.compareTo(minSerialLength) < 0) {
                throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkSerialNumberLength));
            }
        }

        // An omitted secret code length is refused as below the minimum.
        if (secretLength == null || secretLength.compareTo(minSecretLength) < 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkSecretCodeLength));
        }
        // With no number range there is no first number to compare, so validation ends
        // successfully here.
        if (numberRangeId == null) {
            return;
        }

        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        Object[][] params = new Object[][]{{JDBCType.NUMBER, numberRangeId}};
        String firstNumber = jdbc.selectForObject(FIRST_NUMBER_SQL, JDBCTypeConverters.TO_STRING_CONVERTER, params);
        // Compares the character count of the stored first number with the serial length: a first
        // number of "1000000" (7 characters) fails with serial length 6 and passes with 7; a range
        // with no stored first number passes.
        if (serialLength != null && firstNumber != null && firstNumber.length() > serialLength.intValue()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkFirstNumberBiggerMaxLength));
        }
    }

    /**
     * Builds a BaseEntity for the id inside PCFacade's persistence context and returns its name.
     */
    private String getNumberRangeName(final BigInteger nrId) throws Exception {
        return PCFacade.getInstance().doInPersistenceContext(new PCAction<String, Exception>() {
            @Override
            public String executeAction() throws Exception {
                BaseEntity entity = new BaseEntity(nrId);
                return entity.getName();
            }
        });
    }
}
