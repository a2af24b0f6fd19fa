/*
 * Blocks the edit of a voucher specification once any voucher refers to it. It looks for one
 * VM_VOUCHER row with the specification id and throws a localized SFARuntimeException if one is
 * found; otherwise it returns and leaves the response unchanged.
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

import java.math.BigInteger;
import java.util.List;

public class EditVoucherSpecificationValidation implements ActionExecutor {

    /**
     * rownum <= 1 stops at the first match, because only existence matters.
     */
    private static final String ALREADY_USED_SQL = "select id from VM_VOUCHER where VOUCHER_SPECIFICATION = ? and rownum <= 1";

    @Override
    public void process(GenericRequest genericRequest, GenericResponse response) throws Exception {
        String voucherSpec = ActionUtils.toObjectId(genericRequest.getObjectPK());
        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        // The id comes from the object PK and is bound as NUMBER. An id that is not a number fails
        // with NumberFormatException.
        Object[][] params = {{JDBCType.NUMBER, new BigInteger(voucherSpec)}};
        List<BigInteger> objects = jdbc.selectForList(ALREADY_USED_SQL, JDBCTypeConverters.NUMBER_CONVERTER, params);
        // A null result and an empty result both count as no voucher using the specification.
        if (objects != null && !objects.isEmpty()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkModifyVoucherSpecification));
        }
    }
}
