/*
 * Edits an existing voucher batch by reusing CreateBatchExecutor's process and save unchanged and
 * overriding only getNcdo.
 */
package com.lorbevia.vouchermanagement.ui.rest.executor;

import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKey;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKeyBuilder;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;

import java.math.BigInteger;

public class EditBatchExecutor extends CreateBatchExecutor {

    /**
     * Wraps the batch named by the request's id and the batch object type, and stamps modify info
     * instead of creating an object. Creation info and the NEW state are not set on this path.
     */
    @Override
    protected NcdoVoucherBatch getNcdo(GenericRequest request) {
        BigInteger batchId = PKBuilderServer.toObjectId(request.getObjectPK());
        NCPrimaryKey batchPk = new NCPrimaryKeyBuilder()
                .useObjectId(batchId)
                .useObjectTypeId(NcdoVoucherBatch.BATCH_OT)
                .build();
        NcdoVoucherBatch ncdoBatch = new NcdoVoucherBatch(batchPk);
        ncdoBatch.setModifyInfo();

        return ncdoBatch;
    }
}
