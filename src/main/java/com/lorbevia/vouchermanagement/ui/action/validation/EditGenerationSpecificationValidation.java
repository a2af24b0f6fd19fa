/*
 * Validates changes to an existing generation specification. process applies the length rules used
 * on creation, except that an omitted serial length is left unchecked rather than defaulted. It
 * then refuses the edit if any object referencing the specification has one of three list values
 * for one attribute. Finally, when a default number range is given, it checks that the range's
 * first number fits within the serial length. The specification id comes from the request's object
 * key and the other values from its fields; each failure throws SFARuntimeException.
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
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.util.List;

public class EditGenerationSpecificationValidation implements ActionExecutor {
    /**
     * The subquery collects the objects that reference the specification, and the outer query
     * keeps those whose parameter for the fixed attribute holds one of the three list values;
     * rownum <= 1 stops at the first hit.
     */
    private static final String ALREADY_USED_SQL =
            "select object_id from nc_params where object_id in ( select object_id from nc_references" +
                    " where reference = ?) and attr_id = 9137892720913160459 and" +
                    " (list_value_id = 9138064934413204167 or list_value_id = 9137988781813181789" +
                    " or list_value_id = 9137988781813181790) and rownum <= 1";

    /**
     * The same upper bound on secret code length as on creation, matching the literal 25 in the
     * error text.
     */
    private static final BigInteger SECRET_CODE_MAX_LENGTH = new BigInteger("25");
    private static final String FIRST_NUMBER_SQL = "select value from nc_params " +
            "where object_id = ? and attr_id = 9138713037713419206 and rownum = 1";

    @Override
    public void process(GenericRequest genericRequest, GenericResponse response) throws Exception {

        // The key is converted here but only parsed as a number when the query parameters are
        // built, after the length checks.
        String genSpecId = ActionUtils.toObjectId(genericRequest.getObjectPK());
        RequestWrapper requestWrapper = new RequestWrapper(genericRequest);

        BigInteger numberRangeId = requestWrapper.getReferenceId(NcdoGenerationSpecification.GS_DEFAULT_NUMBER_RANGE_ATTR);
        BigInteger serialLength = requestWrapper.getNumberValue(NcdoGenerationSpecification.GS_SERIAL_LENGTH_ATTR);
        BigInteger secretLength = requestWrapper.getNumberValue(NcdoGenerationSpecification.GS_SECRET_CODE_LENGTH_ATTR);

        // The minimums are read from database properties on every call; a missing or non-numeric
        // value throws before any check.
        BigInteger minSerialLength = new BigInteger(NCProperties.getInstance().getPropertyFromDB("nc.vm.MinSerialNumberLength"));
        BigInteger minSecretLength = new BigInteger(NCProperties.getInstance().getPropertyFromDB("nc.vm.MinSecretCodeLength"));

        // A value of 26 fails and 25 passes; a null length skips this check and is refused by the
        // minimum check below.
        if (secretLength != null && SECRET_CODE_MAX_LENGTH.compareTo(secretLength) < 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, "Secret Code length can not be more than 25 symbols");
        }

        // Unlike creation, a null serial length stays null, which also skips the first-number
        // check at the end.
        if (serialLength != null && serialLength.compareTo(minSerialLength) < 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkSerialNumberLength));
        }

        // An omitted secret code length is refused as below the minimum.
        if (secretLength == null || secretLength.compareTo(minSecretLength) < 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkSecretCodeLength));
        }

        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        // Both parameter arrays are built up front; rangeId may hold a null id, but it is only
        // used after the null check below.
        Object[][] specId = new Object[][]{{JDBCType.NUMBER, new BigInteger(genSpecId)}};
        Object[][] rangeId = new Object[][]{{JDBCType.NUMBER, numberRangeId}};
        // Batches referencing this specification in one of the listed states block modification
        List<BigInteger> batches = jdbc.selectForList(ALREADY_USED_SQL, JDBCTypeConverters.NUMBER_CONVERTER, specId);

        // The usage check runs before the number-range step, so an in-use specification is refused
        // even when no range is given.
        if (batches != null && !batches.isEmpty()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkModifyGenerationSpecification));
        }

        // With no default number range there is nothing to compare, so the edit is accepted here.
        if (numberRangeId == null) {
            return;
        }

        String firstNumber = jdbc.selectForObject(FIRST_NUMBER_SQL, JDBCTypeConverters.TO_STRING_CONVERTER, rangeId);
        // For example, a first number of "12345" (5 characters) fails with serial length 4 and
        // passes with 5.
        if (serialLength != null && firstNumber.length() > serialLength.intValue()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkFirstNumberBiggerMaxLength));
        }
    }

    /**
     * Builds a BaseEntity for the range id inside PCFacade's persistence context and returns its
     * name.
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
