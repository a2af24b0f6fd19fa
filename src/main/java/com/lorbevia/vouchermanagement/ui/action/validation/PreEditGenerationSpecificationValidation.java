/*
 * Refuses to edit a generation specification while a voucher batch in either of the two states
 * listed in FIND_BATCH_QUERY uses it. The specification id from the object PK is bound into the
 * query, and any returned row leads to a localized SFARuntimeException. When no such batch exists,
 * the method returns without touching the response. A private helper reads an entity's name by id
 * inside a persistence context through PCFacade.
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

public class PreEditGenerationSpecificationValidation implements ActionExecutor {

    /**
     * The IN list matches batches in either state, and rownum <= 1 turns the query into a check
     * for existence.
     */
    private static final String FIND_BATCH_QUERY = "select id from VM_VOUCHER_BATCH where STATE in (9137988781813181789, 9137988781813181790) and GENERATION_SPECIFICATION = ? and rownum <= 1";

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        String specId = ActionUtils.toObjectId(request.getObjectPK());
        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        // An id that is not a number fails here with NumberFormatException, before any query runs.
        Object[][] params = {{JDBCType.NUMBER, new BigInteger(specId)}};
        List<BigInteger> objects = jdbc.selectForList(FIND_BATCH_QUERY, JDBCTypeConverters.NUMBER_CONVERTER, params);
        // A null result and an empty result both let the edit go ahead.
        if (objects != null && !objects.isEmpty()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkModifyGenerationSpecification));
        }
    }

    /**
     * Runs the BaseEntity lookup inside PCFacade.doInPersistenceContext so that the entity is read
     * within a persistence context. Exceptions thrown by the action come back to the caller as
     * Exception, as set by PCAction's second type argument.
     */
    private String getGenerationSpecName(final String specId) throws Exception {
        return PCFacade.getInstance().doInPersistenceContext(new PCAction<String, Exception>() {
            @Override
            public String executeAction() throws Exception {
                return new BaseEntity(new BigInteger(specId)).getName();
            }
        });
    }
}
