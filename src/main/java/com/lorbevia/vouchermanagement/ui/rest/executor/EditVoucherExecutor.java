/*
 * Updates the name, description and subscriber identity of an existing voucher. process runs
 * createNcdo inside a PCFacade persistence context and rethrows any failure as a RuntimeException
 * with the cause attached. createNcdo wraps the voucher named by the request's id and the voucher
 * object type, stamps modify info, sets the three fields from the request and flushes.
 */
package com.lorbevia.vouchermanagement.ui.rest.executor;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.ejb.attribute.FakeAttrConst;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKey;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKeyBuilder;
import com.lorbevia.platform.ui.plugins.rest.service.actions.DSAction;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

public class EditVoucherExecutor extends DSAction<GenericRequest, GenericResponse> {

	@Override
	public void process(GenericRequest request, GenericResponse response) throws Exception {
		try {
			PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Throwable>() {
				@Override
				public Object executeAction() throws Throwable {
					createNcdo(request);
					return null;
				}
			});
		} catch (Throwable throwable) {
			throw new RuntimeException("Problems with Edit Voucher!", throwable);
		}
	}

	protected void createNcdo(GenericRequest request) {
		BigInteger voucherId = PKBuilderServer.toObjectId(request.getObjectPK());
		RequestWrapper wrapper = new RequestWrapper(request);

		NCPrimaryKey voucherPk = new NCPrimaryKeyBuilder()
				.useObjectId(voucherId)
				.useObjectTypeId(NcdoVoucher.VOUCHER_OT)
				.build();
		NcdoVoucher voucher = new NcdoVoucher(voucherPk);
		// Modify info is stamped before the field changes. The flush at the end writes all of them
		// while the context opened in process is still active.
		voucher.setModifyInfo();

		voucher.setName(wrapper.getObjectName());
		voucher.setDescription(wrapper.getStringValue(FakeAttrConst.ATTR_ID_DESCRIPTION));
		voucher.setSubscriberIdentity(wrapper.getStringValue(NcdoVoucher.VOUCHER_IMSI_ATTR_ID));

		voucher.flushContext();
	}
}
