/*
 * Creates a new voucher batch from a request form and is also the base of EditBatchExecutor, which
 * overrides only getNcdo. process runs save inside a PCFacade persistence context. save asks
 * getNcdo for the batch object, copies the common fields, links the generation and voucher
 * specifications, chooses a number range and flushes. Here getNcdo creates a fresh object of the
 * batch type in the current context, stamps creation info and sets the state to NEW. Exceptions
 * leave process as SFARuntimeException.
 */
package com.lorbevia.vouchermanagement.ui.rest.executor;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.ejb.attribute.FakeAttrConst;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.platform.ui.plugins.rest.service.actions.DSAction;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoGenerationSpecification;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoNumberRange;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherSpecification;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateBatchExecutor extends DSAction<GenericRequest, GenericResponse> {

    private static final Logger LOGGER = LoggerFactory.getLogger(CreateBatchExecutor.class);

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        try {
            PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Exception>() {
                @Override
                public Object executeAction() throws Exception {
                    save(request);
                    return null;
                }
            });
        } catch (SFARuntimeException sfa) {
            throw sfa;
        } catch (Exception e) {
            LOGGER.error("Error during batch creation", e);
            throw new SFARuntimeException(SfaErrorType.OTHERS, e);
        }
    }


    /**
     * save runs only while the context opened in process is active, because getNcdo reads the
     * current context. Subclasses change how the batch object is obtained, but not which fields
     * are written.
     */
    protected void save(GenericRequest request) {
        NcdoVoucherBatch ncdoBatch = getNcdo(request);
        RequestWrapper wrapper = new RequestWrapper(request);

        // common parameters
        ncdoBatch.setName(wrapper.getObjectName());
        ncdoBatch.setDescription(wrapper.getStringValue(FakeAttrConst.ATTR_ID_DESCRIPTION));
        ncdoBatch.setBatchNumber(wrapper.getStringValue(NcdoVoucherBatch.BATCH_NUMBER_ATTR));
        ncdoBatch.setQuantity(wrapper.getNumberValue(NcdoVoucherBatch.BATCH_QUANTITY_ATTR));
        ncdoBatch.setActivityPeriod(wrapper.getNumberValue(NcdoVoucherBatch.BATCH_ACTIVITY_PERIOD_ATTR));
        ncdoBatch.setVoucherStartDate(wrapper.getDateValue(NcdoVoucherBatch.BATCH_VOUCHER_START_DATE_ATTR));
        ncdoBatch.setVoucherEndDate(wrapper.getDateValue(NcdoVoucherBatch.BATCH_VOUCHER_END_DATE_ATTR));

        // specifications
        NcdoGenerationSpecification generationSpecification = new NcdoGenerationSpecification(
                wrapper.getReferenceId(NcdoVoucherBatch.BATCH_GENERATION_SPEC_ATTR));
        ncdoBatch.setGenerationSpecification(generationSpecification);
        ncdoBatch.setVoucherSpecification(new NcdoVoucherSpecification(
                wrapper.getReferenceId(NcdoVoucherBatch.BATCH_VOUCHER_SPEC_ATTR)));

        // number range
        if(null != wrapper.getReferenceId(NcdoVoucherBatch.BATCH_SPECIFIC_RANGE_ATTR)){
            // added from Batch creation form, use it
            ncdoBatch.setNumberRange(new NcdoNumberRange(wrapper.getReferenceId(NcdoVoucherBatch.BATCH_SPECIFIC_RANGE_ATTR)));
        } else if(generationSpecification.getDefaultNumberRange() != null){
            // number range specified at gen spec, use default from this spec
            ncdoBatch.setNumberRange(generationSpecification.getDefaultNumberRange());
        }

        // The flush comes after every setter, so all field changes are written in one step inside
        // the persistence context.
        ncdoBatch.flushContext();
    }

    /**
     * This must run inside the persistence context, because createObject is called on the context
     * returned by getCurrentContext; here that means being reached from save through process.
     */
    protected NcdoVoucherBatch getNcdo(GenericRequest request) {
        PersistenceContext<MutableNCDataObject> context =
                PCFacade.getInstance().getCurrentContext();
        NcdoVoucherBatch ncdoBatch = new NcdoVoucherBatch(
                context.createObject(NcdoVoucherBatch.BATCH_OT));
        ncdoBatch.setCreatedInfo();
        ncdoBatch.setState(BatchState.NEW);

        return ncdoBatch;
    }

}
