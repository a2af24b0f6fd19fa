/*
 * Refuses deletion of a voucher specification that a voucher batch still refers to. process
 * converts the object key to a number, looks for at most one batch row with that specification,
 * and throws a localized error if one exists. A private helper reads the specification's name
 * inside a persistence context.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTemplates;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.util.List;

public class DeleteVoucherSpecificationValidation implements ActionExecutor {
    /**
     * select * with rownum <= 1 is a presence test, so at most one row returns.
     */
    private static final String VS_IS_USED_QUERY =
            "select * from VM_VOUCHER_BATCH where VOUCHER_SPECIFICATION = ? and rownum <= 1";

    @Override
    public void process(GenericRequest genericRequest, GenericResponse genericResponse) throws Exception {
        String  voucherSpec = ActionUtils.toObjectId(genericRequest.getObjectPK());
        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        // The key must parse as a decimal integer, otherwise NumberFormatException is thrown
        // before the query runs.
        Object[][] params = new Object[][]{{JDBCType.NUMBER, new BigInteger(voucherSpec)}};
        // Rows pass through NUMBER_CONVERTER, but only whether the list is empty matters.
        List<BigInteger> objects = jdbc.selectForList(VS_IS_USED_QUERY, JDBCTypeConverters.NUMBER_CONVERTER, params);
        if (objects != null && !objects.isEmpty()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkDeleteVoucherSpecification));
        }
    }

    /**
     * Builds a BaseEntity for the id inside PCFacade's persistence context and returns its name;
     * the string is parsed inside the action, so a non-numeric id fails there.
     */
    private String getNameOfVoucherSpecification(final String voucherSpec) throws Exception {
        return PCFacade.getInstance().doInPersistenceContext(new PCAction<String, Exception>() {
            @Override
            public String executeAction() throws Exception {
                BaseEntity object = new BaseEntity(new BigInteger(voucherSpec));
                return object.getName();
            }
        });
    }
}
