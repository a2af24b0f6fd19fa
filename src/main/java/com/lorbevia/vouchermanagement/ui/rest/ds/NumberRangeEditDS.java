/*
 * Opens a number range for editing and locks its first number and prefix once some voucher batch
 * in either of two listed states refers to it. The superclass fills the response first. One query
 * then checks for such a batch, and only a non-empty result marks the two fields read-only.
 */
package com.lorbevia.vouchermanagement.ui.rest.ds;

import com.lorbevia.billingaiprovider.ui.rest.service.util.ResponseWrapper;
import com.lorbevia.cihm.web.rest.service.transport.dynamic.DynamicPlatformParCtrlDS;
import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoNumberRange;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;

import java.math.BigInteger;
import java.util.List;

public class NumberRangeEditDS extends DynamicPlatformParCtrlDS {

    /**
     * The state values are matched exactly as written; rownum <= 1 stops at the first matching
     * batch, since one row is enough to decide.
     */
    private static final String VOUCHER_WITH_NUMBER_RANGE_QUERY = "select id from VM_VOUCHER_BATCH where STATE in ("
            + "9137988781813181789, 9137988781813181790) and NUMBER_RANGE = ? and rownum <= 1";

    @Override
    public void fetchData(GenericRequest request, GenericResponse response) {
        super.fetchData(request, response);

        // The object id must be numeric text, or the BigInteger constructor below throws
        // NumberFormatException.
        String numberRangeId = ActionUtils.toObjectId(request.getObjectPK());

        List<BigInteger> batchesWithNumberRange = NCCoreInternals.jdbcInstance()
                .selectForList(VOUCHER_WITH_NUMBER_RANGE_QUERY,
                        JDBCTypeConverters.NUMBER_CONVERTER,
                        new Object[][]{{JDBCType.NUMBER, new BigInteger(numberRangeId)}});

        ResponseWrapper wrapper = new ResponseWrapper(response);
        if (batchesWithNumberRange != null && !batchesWithNumberRange.isEmpty()) {
            wrapper.setReadOnly(NcdoNumberRange.NR_FIRST_NUMBER_ATTR, true);
            wrapper.setReadOnly(NcdoNumberRange.NR_PREFIX_ATTR, true);

        }

    }


}
