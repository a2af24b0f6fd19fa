/*
 * Answers an export request with a report URL for a voucher batch rather than producing a file
 * here. Inside a PCFacade persistence context it reads the batch number of the batch named by the
 * request PK, loads the voucher configuration, substitutes the number into the configured report
 * link, and returns the result as the url response parameter. Unlike the other executors, process
 * has no catch block of its own.
 */
package com.lorbevia.vouchermanagement.ui.rest.executor;

import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.api.configuration.VomsConfiguration;
import com.lorbevia.vouchermanagement.api.entities.VoucherBatch;
import com.lorbevia.vouchermanagement.configuration.NcdoVomsConnectionConfigLoader;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportToCsvExecutor implements ActionExecutor {

    public static final Logger LOGGER = LoggerFactory.getLogger(ExportToCsvExecutor.class);

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        LOGGER.debug("Start ExportToCsvExecutor!");

        PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Exception>() {
            @Override
            public Object executeAction() throws Exception {
                String objectPK = request.getObjectPK();
                BigInteger batchId = PKBuilderServer.toObjectId(objectPK);

                VoucherBatch vb = new NcdoVoucherBatch(batchId);
                String batchNumber = vb.getBatchNumber();

                VomsConfiguration vomsConfiguration = NcdoVomsConnectionConfigLoader.getInstance().load();
                String reportLink = vomsConfiguration.getReportLink();
                // Every occurrence of the literal placeholder %batch_number% is replaced. For
                // example, batch number B17 turns "report?batch=%batch_number%" into
                // "report?batch=B17".
                String link = reportLink.replace("%batch_number%", batchNumber);
                response.setResponseParam("url",link);
                return null;
            }
        });
    }
}
