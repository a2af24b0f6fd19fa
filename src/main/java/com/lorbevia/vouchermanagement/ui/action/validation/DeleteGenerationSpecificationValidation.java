/*
 * Refuses deletion of a generation specification that any voucher batch still refers to. process
 * converts the request's object key to a number and asks the database for at most one batch row
 * that points to that specification. It throws a localized error if such a row comes back.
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

public class DeleteGenerationSpecificationValidation implements ActionExecutor {
    /**
     * rownum <= 1 turns this into an existence test, since one row is enough to block deletion.
     */
    private static final String ALREADY_USED_SQL = "select * from vm_voucher_batch where GENERATION_SPECIFICATION = ? and rownum <= 1";

    @Override
    public void process(GenericRequest genericRequest, GenericResponse genericResponse) throws Exception {
        String genSpecId = ActionUtils.toObjectId(genericRequest.getObjectPK());
        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        // The id must be a decimal integer string, otherwise new BigInteger throws
        // NumberFormatException before the query runs.
        Object[][] params = new Object[][]{{JDBCType.NUMBER, new BigInteger(genSpecId)}};
        List<BigInteger> objects = jdbc.selectForList(ALREADY_USED_SQL, JDBCTypeConverters.NUMBER_CONVERTER, params);
        // A null or empty result means no batch uses the specification and deletion may go ahead.
        if (objects != null && !objects.isEmpty()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkDeleteGenerationSpecification));
        }
    }
}
