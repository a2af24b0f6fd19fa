/*
 * Assigns an existing voucher batch to a customer account with a start date, inside a persistence
 * context opened through PCFacade. process wraps the work in a PCAction and rethrows any failure
 * as a RuntimeException with the cause attached. assignTo builds the batch key from the id in the
 * request's object PK and the batch object type, copies the two values from the request fields,
 * and then flushes.
 */
package com.lorbevia.vouchermanagement.ui.rest.executor;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKey;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKeyBuilder;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

public class AssignBatchExecutor implements ActionExecutor<GenericRequest, GenericResponse> {

	@Override
	public void process(GenericRequest request, GenericResponse response) throws Exception {
		try {
			PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Throwable>() {
				@Override
				public Object executeAction() throws Throwable {
					assignTo(request);
					return null;
				}
			});
		} catch (Throwable throwable) {
			// Any Throwable, including checked ones the action may declare, is wrapped, so callers
			// see only an unchecked exception that keeps the original as its cause.
			throw new RuntimeException("Problems with Edit Batch!", throwable);
		}
	}

	private void assignTo(GenericRequest request) {
		RequestWrapper wrapper = new RequestWrapper(request);
		BigInteger batchId = PKBuilderServer.toObjectId(request.getObjectPK());
		NCPrimaryKey batchPk = new NCPrimaryKeyBuilder()
				.useObjectId(batchId)
				.useObjectTypeId(NcdoVoucherBatch.BATCH_OT)
				.build();
		NcdoVoucherBatch ncdoBatch = new NcdoVoucherBatch(batchPk);

		ncdoBatch.setStartFrom(wrapper.getDateValue(NcdoVoucherBatch.BATCH_ASSIGN_START_FROM_ATTR));
		ncdoBatch.setCustomerAccount(wrapper.getReferenceId(NcdoVoucherBatch.BATCH_CUSTOMER_ACCOUNT_ATTR));

		// The flush runs inside executeAction, so the start date and customer account are written
		// while the context opened in process is still active.
		ncdoBatch.flushContext();
	}
}
