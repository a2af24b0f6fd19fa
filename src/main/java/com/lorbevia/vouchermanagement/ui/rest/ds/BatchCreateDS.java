/*
 * Prepares the form for creating a voucher batch. After the superclass fills the response, it sets
 * the object name and pre-fills the batch number with the value returned by a database function.
 */
package com.lorbevia.vouchermanagement.ui.rest.ds;

import com.lorbevia.billingaiprovider.ui.rest.service.util.ResponseWrapper;
import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.jsp.dashboard.widgets.rest.service.CreationParCtrlDS;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;

import java.math.BigInteger;

public class BatchCreateDS extends CreationParCtrlDS {

    @Override
    public void fetchData(GenericRequest request, GenericResponse response) {
        super.fetchData(request, response);
        ResponseWrapper responseWrapper = new ResponseWrapper(response);
        responseWrapper.setObjectName("New Voucher Batch");
        // The stored function is called with no bind arguments, hence the empty parameter array,
        // and its NUMBER result is cast to BigInteger.
        BigInteger batchNumber=(BigInteger) NCCoreInternals.jdbcInstance().functionCall(
                "{? = call pkg_voucher_management.get_next_unique_number()}", JDBCType.NUMBER, new Object[][]{});
        // A null result would be written as the text "null", since String.valueOf does not reject
        // null.
        responseWrapper.setString(NcdoVoucherBatch.BATCH_NUMBER_ATTR,String.valueOf(batchNumber));            
    }

}
