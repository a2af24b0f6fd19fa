package com.lorbevia.vouchermanagement;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKeyBuilder;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.actions.CreateAction;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.DataSource;
import com.lorbevia.platform.ui.plugins.rest.service.transport.ShareModel;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoNumberRange;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.ui.action.NumberRangeCreateAction;
import com.lorbevia.vouchermanagement.ui.rest.VomsRestLoader;
import com.lorbevia.vouchermanagement.ui.rest.executor.CreateBatchExecutor;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.time.DateUtils;

/**
 * Requests and reference data for the tests, made the way the platform makes them. All tests
 * share one in-memory database, so every range gets a prefix of its own.
 */
public final class Fixtures {
    public static final BigInteger GENERATION_SPEC_OT = new BigInteger("9137892150913160100");
    public static final BigInteger VOUCHER_SPEC_OT = new BigInteger("9137892255313160100");
    public static final BigInteger CUSTOMER_OT = new BigInteger("9135697671913322700");

    private static final AtomicInteger PREFIXES = new AtomicInteger();

    private Fixtures() {
    }

    /**
     * A request on the object key (or none): "attrId=value" entries are form fields, changed by
     * the user; "name=..." is the object name; other "key=value" entries are request parameters.
     */
    public static GenericRequest request(Object objectPK, String... entries) {
        GenericRequest request = new GenericRequest();
        if (objectPK != null) {
            request.getObjectPKs().add(objectPK.toString());
        }
        for (String entry : entries) {
            String[] pair = entry.split("=", 2);
            if (pair[0].matches("\\d+")) {
                request.getParameters().put(pair[0], new ShareModel(pair[1], true));
            } else if ("name".equals(pair[0])) {
                request.setObjectName(pair[1]);
            } else {
                request.setRequestParam(pair[0], pair[1]);
            }
        }
        return request;
    }

    /** Runs the action and answers its response. */
    public static <Q extends GenericRequest> GenericResponse run(ActionExecutor<Q, GenericResponse> action, Q request)
            throws Exception {
        GenericResponse response = new GenericResponse();
        action.process(request, response);
        return response;
    }

    /** The message the action fails with, or null when it succeeds. */
    public static <Q extends GenericRequest> String failure(ActionExecutor<Q, GenericResponse> action, Q request) {
        try {
            run(action, request);
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /** The platform's generic create; answers the new object's id. */
    public static BigInteger create(BigInteger objectTypeId, BigInteger parentId, String name, String... fields)
            throws Exception {
        return create(new CreateAction<GenericRequest, GenericResponse>(), objectTypeId, parentId, name, fields);
    }

    private static BigInteger create(CreateAction<GenericRequest, GenericResponse> action, BigInteger objectTypeId,
                                     BigInteger parentId, String name, String... fields) throws Exception {
        GenericRequest request = request(null, fields);
        request.setObjectName(name);
        request.setRequestParam("objectTypeId", objectTypeId.toString());
        if (parentId != null) {
            request.setRequestParam("parentId", parentId.toString());
        }
        return (BigInteger) run(action, request).getResponseParams().get("objectId");
    }

    public static String uniquePrefix() {
        return "T" + PREFIXES.incrementAndGet() + "-";
    }

    /** A number range made by NumberRangeCreateAction; a null last number leaves it open. */
    public static BigInteger numberRange(String prefix, long first, Long last) throws Exception {
        return create(new NumberRangeCreateAction(), NcdoNumberRange.NR_OT, null, "Range " + prefix,
                NcdoNumberRange.NR_PREFIX_ATTR + "=" + prefix,
                NcdoNumberRange.NR_FIRST_NUMBER_ATTR + "=" + first,
                NcdoNumberRange.NR_LAST_NUMBER_ATTR + "=" + (last == null ? "" : last));
    }

    public static BigInteger generationSpec(BigInteger defaultRange, int serialLength, int secretLength)
            throws Exception {
        return create(GENERATION_SPEC_OT, null, "Generation spec",
                "9138773310313441721=" + (defaultRange == null ? "" : defaultRange),
                "9137892150913160134=" + serialLength, "9137892150913160110=" + secretLength);
    }

    /** A voucher specification; fields as "attrId=value", e.g. its end date or holder assignment. */
    public static BigInteger voucherSpec(String... fields) throws Exception {
        return create(VOUCHER_SPEC_OT, null, "Voucher spec", fields);
    }

    public static BigInteger customer(String name) throws Exception {
        return create(CUSTOMER_OT, null, name);
    }

    /** A NEW batch made by CreateBatchExecutor, as the batch form saves it; answers its id. */
    public static BigInteger batch(String batchNumber, int quantity, BigInteger generationSpec, BigInteger voucherSpec,
                                   BigInteger numberRange) throws Exception {
        GenericRequest request = request(null, "name=Batch " + batchNumber,
                NcdoVoucherBatch.BATCH_NUMBER_ATTR + "=" + batchNumber,
                NcdoVoucherBatch.BATCH_QUANTITY_ATTR + "=" + quantity,
                NcdoVoucherBatch.BATCH_GENERATION_SPEC_ATTR + "=" + generationSpec,
                NcdoVoucherBatch.BATCH_VOUCHER_SPEC_ATTR + "=" + voucherSpec,
                NcdoVoucherBatch.BATCH_SPECIFIC_RANGE_ATTR + "=" + (numberRange == null ? "" : numberRange));
        run(new CreateBatchExecutor(), request);
        return NCCoreInternals.jdbcInstance().selectForObject("select id from VM_VOUCHER_BATCH where BATCH_NUMBER = ?",
                JDBCTypeConverters.NUMBER_CONVERTER, new Object[][]{{JDBCType.STRING, batchNumber}});
    }

    /** A NEW batch of 10 on the range, with specifications of its own. */
    public static BigInteger batch(BigInteger numberRange) throws Exception {
        return batch(uniquePrefix() + "B", 10, generationSpec(null, 6, 6), voucherSpec(), numberRange);
    }

    /** A voucher under the batch, made by the generic create; fields as "attrId=value". */
    public static BigInteger voucher(BigInteger batchId, String... fields) throws Exception {
        return create(NcdoVoucher.VOUCHER_OT, batchId, "Voucher", fields);
    }

    /** Puts the batch in the state, as the operations would. */
    public static void state(BigInteger batchId, BatchState state) {
        inContext(() -> {
            new NcdoVoucherBatch(batchId).setState(state);
            return null;
        });
    }

    public static <R> R inContext(PCAction<R, RuntimeException> action) {
        return PCFacade.getInstance().doInPersistenceContext(action);
    }

    /** The object's stored value: text, number, date, list value id or object id. */
    public static Object stored(BigInteger objectId, BigInteger attrId) {
        return inContext(() -> PCFacade.getInstance().getCurrentContext()
                .getObjectById(new NCPrimaryKeyBuilder().useObjectId(objectId).build()).getValue(attrId));
    }

    /** Today moved by the days, as a form's date field holds it. */
    public static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addDays(new Date(), days));
    }

    /** The REST loader's data source, called as the platform calls it: init, then fetchData. */
    @SuppressWarnings("unchecked")
    public static <Q extends GenericRequest, S extends GenericResponse> S fetch(String beanId, Q request, S response) {
        DataSource<Q, S> source = (DataSource<Q, S>) new VomsRestLoader().getDSBean(beanId);
        source.init(request);
        source.fetchData(request, response);
        return response;
    }
}
