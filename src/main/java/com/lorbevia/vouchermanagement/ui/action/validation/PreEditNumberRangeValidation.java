/*
 * Warns instead of blocking before a number range is edited. If a voucher batch for the range is
 * in the state given in GENERATING_VOUCHER_QUERY, it puts a localized message into the response
 * under "showToUserMessageKey". It never throws for this case, so the edit can go on.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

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

public class PreEditNumberRangeValidation implements ActionExecutor {

    /**
     * Checks for existence only: rownum <= 1 returns at most one batch id.
     */
    private static final String GENERATING_VOUCHER_QUERY = "select id from VM_VOUCHER_BATCH where STATE = 9138064934413204167 and NUMBER_RANGE = ? and rownum <= 1";

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        String numberRangeId = ActionUtils.toObjectId(request.getObjectPK());
        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        Object[][] params = {{JDBCType.NUMBER, new BigInteger(numberRangeId)}};
        List<BigInteger> objects = jdbc.selectForList(GENERATING_VOUCHER_QUERY,
                JDBCTypeConverters.NUMBER_CONVERTER, params);
        // With no matching batch, no response parameter is set.
        if (objects != null && !objects.isEmpty()) {
            response.setResponseParam("showToUserMessageKey",NLSUtils.getLocalizedMessage(ValidationCode.checkGeneratingForNumberRange));
        }
    }
}
