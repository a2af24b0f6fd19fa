/*
 * Refuses deletion of a number range that is still in use, either by a voucher batch or by any
 * object holding a reference to it. process binds the range id to both halves of a union query and
 * throws a localized error when any id comes back.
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

public class DeleteNumberRangeValidation implements ActionExecutor {
    /**
     * The first branch finds batches using this number range, and the second finds every object
     * whose reference points to it; union also drops duplicate ids, and a hit in either branch
     * alone blocks deletion.
     */
    private static final String ALREADY_USED_SQL =
            "select id from VM_VOUCHER_BATCH where NUMBER_RANGE = ? and rownum <= 1 " +
                    "union select object_id as id from nc_references where reference = ?";

    @Override
    public void process(GenericRequest genericRequest, GenericResponse genericResponse) throws Exception {
        String numberRangeId = ActionUtils.toObjectId(genericRequest.getObjectPK());
        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        // The same id is bound twice, once for each placeholder, in query order.
        Object[][] params = new Object[][]{{JDBCType.NUMBER, new BigInteger(numberRangeId)},
                {JDBCType.NUMBER, new BigInteger(numberRangeId)}};
        List<BigInteger> objects = jdbc.selectForList(ALREADY_USED_SQL, JDBCTypeConverters.NUMBER_CONVERTER, params);
        // Only a non-empty result blocks the delete; an empty or null list lets it proceed.
        if (objects != null && !objects.isEmpty()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkDeleteNumberRange));
        }
    }
}
