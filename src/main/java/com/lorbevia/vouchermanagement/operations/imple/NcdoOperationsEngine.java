/*
 * Carries out named voucher and batch operations from a parameter map as state changes on
 * vouchers, batches, number ranges and payment records in the object store. execute wraps run in
 * one PCFacade persistence context. run picks a branch by operation code, loads batches by id and
 * vouchers by id or by SQL lookup, checks states through check and requireState, and then writes
 * through the entity setters. A failed check throws the private Failure, which leaves the context
 * unsuccessful so its changes roll back, and execute turns it into an ERROR result. The instance
 * holds only the CryptoManager and the SecureRandom used when vouchers are generated.
 */
package com.lorbevia.vouchermanagement.operations.imple;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.api.entities.GenerationSpecification;
import com.lorbevia.vouchermanagement.api.entities.NumberRange;
import com.lorbevia.vouchermanagement.api.entities.VoucherAssignmentType;
import com.lorbevia.vouchermanagement.api.entities.VoucherState;
import com.lorbevia.vouchermanagement.api.entities.operation.StatusResult;
import com.lorbevia.vouchermanagement.api.generators.CryptoManager;
import com.lorbevia.vouchermanagement.api.operations.OperationResult;
import com.lorbevia.vouchermanagement.api.operations.OperationsEngine;
import com.lorbevia.vouchermanagement.api.operations.StatusResponse;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.common.operations.DefaultOperationNames;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoPaymentVoucher;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The operations engine over the object store. Each execute runs its operation in one persistence
 * context of its own: it commits on success and rolls back when a check fails or anything throws.
 * A failed check answers ERROR with its ValidationCode; an unknown operation or an unexpected
 * failure answers ERROR with an error code of no check and a readable description.
 */
public class NcdoOperationsEngine implements OperationsEngine {
    private static final Logger LOGGER = LoggerFactory.getLogger(NcdoOperationsEngine.class);

    /**
     * The one bind is the batch id; rows come in ascending id order, so batch-wide operations
     * visit vouchers in that order.
     */
    private static final String BATCH_VOUCHERS_QUERY = "select id from VM_VOUCHER where BATCH_ID = ? order by id";
    /**
     * Binds are the voucher id and the payment object type; descending object_id puts the
     * highest-id payment first, and cancelConsumption uses only that row.
     */
    private static final String LAST_PAYMENT_QUERY =
            "select object_id from nc_objects where parent_id = ? and object_type_id = ? order by object_id desc";
    /**
     * The base lookup binds only the voucher object type; findVoucher appends conditions to it.
     */
    private static final String VOUCHER_QUERY = "select v.object_id from nc_objects v where v.object_type_id = ?";
    /**
     * Appended once per attribute to match, each time adding two binds (attribute id, then value);
     * with both serial and secret given, both must hold for the same voucher.
     */
    private static final String PARAM_CONDITION =
            " and exists (select 1 from nc_params p where p.object_id = v.object_id and p.attr_id = ? and p.value = ?)";

    /**
     * Used only by generateVouchers, which stores only the encrypted form of each drawn secret.
     */
    private final CryptoManager cryptoManager;
    /**
     * Shared by all calls on this instance; it draws each digit of a generated secret.
     */
    private final SecureRandom random = new SecureRandom();

    public NcdoOperationsEngine(CryptoManager cryptoManager) {
        this.cryptoManager = cryptoManager;
    }

    /** Ends an operation with an error; thrown so that the persistence context rolls back. */
    private static final class Failure extends RuntimeException {
        /**
         * The code execute puts into the ERROR result; the exception message becomes its
         * description.
         */
        private final String errorCode;

        Failure(String errorCode, String description) {
            super(description);
            this.errorCode = errorCode;
        }

        /**
         * Takes both the error code and the description from the validation code.
         */
        Failure(ValidationCode code) {
            this(code.getErrorCode(), code.getErrorDescription());
        }
    }

    /**
     * Failure must be caught before RuntimeException because it is one; in the other order every
     * failed check would be reported as operationFailed. SUCCESS is built only after
     * doInPersistenceContext has returned, so a failure before the context ends yields an ERROR
     * result. A Throwable that is not a RuntimeException is not caught here and leaves execute.
     */
    @Override
    public OperationResult execute(final String operationCode, final Map<String, Object> parameters) {
        try {
            PCFacade.getInstance().doInPersistenceContext(new PCAction<Void, RuntimeException>() {
                @Override
                public Void executeAction() {
                    run(operationCode, parameters);
                    return null;
                }
            });
            return new OperationResult(new StatusResponse(StatusResult.SUCCESS, null, null));
        } catch (Failure e) {
            return error(e.errorCode, e.getMessage());
        } catch (RuntimeException e) {
            // Unexpected failures are logged with their stack trace; a failure with no message,
            // such as a bare NullPointerException, is described by its toString instead.
            LOGGER.error("Operation " + operationCode + " failed", e);
            return error("operationFailed", "Operation " + operationCode + " failed: "
                    + (e.getMessage() == null ? e.toString() : e.getMessage()));
        }
    }

    private static OperationResult error(String errorCode, String description) {
        return new OperationResult(new StatusResponse(StatusResult.ERROR, errorCode, description));
    }

    /**
     * The description is null when the map has no operationDescription, and any other value is
     * used through toString. Codes are compared one by one; an unknown code throws before anything
     * is written.
     */
    private void run(String code, Map<String, Object> p) {
        String description = p.get("operationDescription") == null ? null : p.get("operationDescription").toString();
        if ("generateVouchers".equals(code)) {
            generateVouchers(batch(p), description);
        } else if ("activateBatch".equals(code)) {
            // The batch must be GENERATED. Every voucher of the batch is then set ACTIVE whatever
            // its current state, and only afterwards is the batch itself set ACTIVE.
            NcdoVoucherBatch batch = requireState(batch(p), BatchState.GENERATED, ValidationCode.checkBatchStateGenerated);
            for (NcdoVoucher voucher : vouchers(batch)) {
                change(voucher, VoucherState.ACTIVE, description);
            }
            batch.setState(BatchState.ACTIVE);
            batch.setOperationDescription(description);
        } else if ("blockAllVouchers".equals(code)) {
            // Only ACTIVE vouchers move to BLOCKED; see changeAll.
            changeAll(batch(p), VoucherState.ACTIVE, VoucherState.BLOCKED, description);
        } else if ("unblockAllVouchers".equals(code)) {
            changeAll(batch(p), VoucherState.BLOCKED, VoucherState.ACTIVE, description);
        } else if (DefaultOperationNames.OPS_BULK_BLOCK_VOUCHERS.getOpCode().equals(code)) {
            // vouchers(p, ...) checks every listed id before returning, so one voucher in the
            // wrong state fails the whole call before any voucher is changed.
            for (NcdoVoucher voucher : vouchers(p, VoucherState.ACTIVE, ValidationCode.checkVoucherStateActive)) {
                change(voucher, VoucherState.BLOCKED, description);
            }
        } else if (DefaultOperationNames.OPS_BULK_UNBLOCK_VOUCHERS.getOpCode().equals(code)) {
            for (NcdoVoucher voucher : vouchers(p, VoucherState.BLOCKED, ValidationCode.checkVoucherStateBlocked)) {
                change(voucher, VoucherState.ACTIVE, description);
            }
        } else if (DefaultOperationNames.OPS_BULK_RELEASE_VOUCHER_HOLDER.getOpCode().equals(code)) {
            // Only the holder is cleared; the state stays ACTIVE.
            for (NcdoVoucher voucher : vouchers(p, VoucherState.ACTIVE, ValidationCode.checkReleaseVoucherStateActive)) {
                voucher.setHolder(null);
                voucher.setOperationDescription(description);
            }
        } else if ("assignHolder".equals(code)) {
            // Lookup is by id or serial only, never by secret. The voucher must be ACTIVE, have no
            // customer, and its specification must not forbid holder assignment.
            NcdoVoucher voucher = requireState(findVoucher(id(p, "voucherId"), text(p, "voucherSerial"), null),
                    VoucherState.ACTIVE, ValidationCode.checkAssignVoucherStateActive);
            check(voucher.getCustomer() == null, ValidationCode.checkVoucherNotAssignment);
            check(voucher.getVoucherSpecification().getHolderAssignment() != VoucherAssignmentType.NOT_ALLOWED,
                    ValidationCode.checkVoucherAssignmentAllowedStatus);
            voucher.setHolder(id(p, "customerId"));
            voucher.setOperationDescription(description);
        } else if ("transferVoucher".equals(code)) {
            // Lookup is by id only, and the only condition is the ACTIVE state; the holder is
            // replaced without looking at the current one.
            NcdoVoucher voucher = requireState(findVoucher(id(p, "voucherId"), null, null),
                    VoucherState.ACTIVE, ValidationCode.checkTransferVoucherStateActive);
            voucher.setHolder(id(p, "customerId"));
            voucher.setOperationDescription(description);
        } else if ("consumeVoucher".equals(code)) {
            consumeVoucher(p, description);
        } else if ("cancelConsumption".equals(code)) {
            cancelConsumption(p, description);
        } else if ("batchValidation".equals(code)) {
            // validationCodes must be a list; see validateBatch.
            validateBatch(batch(p), (List<?>) p.get("validationCodes"));
        } else {
            throw new Failure("unknownOperation", "Unknown operation: " + code);
        }
    }

    /**
     * Makes the batch's vouchers: serials from the range's current number (its first number when
     * none is set) with the range prefix, zero-padded to the serial length, and random secrets
     * stored encrypted. The range's current number moves past the numbers used.
     */
    private void generateVouchers(NcdoVoucherBatch batch, String description) {
        // This check fails with a plain string code, not a ValidationCode.
        check(batch.getState() == BatchState.GENERATING, "batchNotGenerating", "Batch is not in state GENERATING");
        NumberRange range = batch.getNumberRange();
        GenerationSpecification specification = batch.getGenerationSpecification();
        String prefix = range.getPrefix() == null ? "" : range.getPrefix();
        // A missing serial length becomes 0, so numbers are not padded at all.
        int serialLength = specification.getSerialLength() == null ? 0 : specification.getSerialLength().intValue();
        // The secret length must be set: if it is null, intValue throws and execute reports
        // operationFailed.
        int secretLength = specification.getSecretCodeLength().intValue();
        // Example: first number 100, no current number, prefix "AB", serial length 6, quantity 3
        // gives AB000100, AB000101 and AB000102, and the current number becomes 103. It therefore
        // always holds the next free number, not the last one used.
        BigInteger number = range.getCurrentNumber() == null ? range.getFirstNumber() : range.getCurrentNumber();
        PersistenceContext<MutableNCDataObject> context = PCFacade.getInstance().getCurrentContext();
        // leftPad never shortens, so a number with more digits than the serial length is kept
        // whole.
        for (int i = 0; i < batch.getQuantity().intValue(); i++) {
            String serial = prefix + StringUtils.leftPad(number.toString(), serialLength, '0');
            // Each voucher is created in the context opened by execute and becomes a child of the
            // batch.
            MutableNCDataObject object = context.createObject(NcdoVoucher.VOUCHER_OT);
            object.setParentId(batch.getId());
            NcdoVoucher voucher = new NcdoVoucher(object);
            voucher.setName(serial);
            voucher.setSerialNumber(serial);
            // The plain secret is drawn and encrypted at once; only the encrypted text is stored.
            voucher.setSecretCode(cryptoManager.encrypt(secret(secretLength)));
            voucher.setEndDate(batch.getVoucherEndDate());
            change(voucher, VoucherState.GENERATED, description);
            number = number.add(BigInteger.ONE);
        }
        // The range and batch are written only after the loop. A failure partway through rolls
        // back the vouchers already created together with everything else.
        range.setCurrentNumber(number);
        batch.setState(BatchState.GENERATED);
        batch.setOperationDescription(description);
    }

    /**
     * Each character is a uniform digit 0 to 9, so leading zeros are kept (length 4 may give
     * "0371"). Length 0 gives an empty string.
     */
    private String secret(int length) {
        StringBuilder secret = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            secret.append(random.nextInt(10));
        }
        return secret.toString();
    }

    /** Moves the batch's vouchers in state from to state to; the batch must be ACTIVE. */
    private void changeAll(NcdoVoucherBatch batch, VoucherState from, VoucherState to, String description) {
        requireState(batch, BatchState.ACTIVE, ValidationCode.checkBatchStateActive);
        for (NcdoVoucher voucher : vouchers(batch)) {
            // Vouchers in any other state are skipped without error, so repeating the call
            // succeeds and changes nothing.
            if (voucher.getState() == from) {
                change(voucher, to, description);
            }
        }
        // The batch state itself is not changed.
        batch.setOperationDescription(description);
    }

    /**
     * The voucher given by voucherId wins; without it, the one whose serial and/or encrypted
     * secret code match.
     */
    private void consumeVoucher(Map<String, Object> p, String description) {
        // The secretCode text is compared with the stored value exactly as given. The caller must
        // therefore pass it in the stored, encrypted form.
        NcdoVoucher voucher = requireState(findVoucher(id(p, "voucherId"), text(p, "voucherSerial"), text(p, "secretCode")),
                VoucherState.ACTIVE, ValidationCode.checkConsumeVoucherStateActive);
        // A null end date never expires. Otherwise the voucher expires only when its end date is
        // strictly before now.
        check(voucher.getEndDate() == null || !voucher.getEndDate().before(new Date()), ValidationCode.checkVoucherNotExpired);
        BigInteger customerId = id(p, "customerId");
        BaseEntity holder = voucher.getCustomer();
        // An unassigned voucher may be consumed by anyone. An assigned one only by its holder, and
        // a missing customerId then fails because equals(null) is false.
        check(holder == null || holder.getId().equals(customerId), ValidationCode.checkConsumeVoucherAssignment);
        // The consumer becomes the holder, including on a voucher that had none.
        voucher.setHolder(customerId);
        voucher.setConsumption(id(p, "billingAccount"), id(p, "userId"), new Date());
        change(voucher, VoucherState.CONSUMED, description);
        // A missing flag becomes the text "null" and parses as false; only "true", in any case,
        // turns it on.
        if (Boolean.parseBoolean(String.valueOf(p.get("needRewardRegistration")))) {
            // The payment is a child of the voucher, which is how LAST_PAYMENT_QUERY finds it
            // later.
            MutableNCDataObject object = PCFacade.getInstance().getCurrentContext().createObject(NcdoPaymentVoucher.PAYMENT_VOUCHER_OT);
            object.setParentId(voucher.getId());
            NcdoPaymentVoucher payment = new NcdoPaymentVoucher(object);
            payment.setName(voucher.getName());
            payment.setRefunded(false);
        }
    }

    /** Makes the voucher ACTIVE again; with refundPayment, marks its latest payment refunded. */
    private void cancelConsumption(Map<String, Object> p, String description) {
        // Lookup is by id only, and the voucher must be CONSUMED.
        NcdoVoucher voucher = requireState(findVoucher(id(p, "voucherId"), null, null),
                VoucherState.CONSUMED, ValidationCode.checkVoucherStateConsumed);
        // Only the state and description change; the holder and consumption data set by
        // consumeVoucher stay as they are.
        change(voucher, VoucherState.ACTIVE, description);
        if (Boolean.parseBoolean(String.valueOf(p.get("refundPayment")))) {
            List<BigInteger> payments = NCCoreInternals.jdbcInstance().selectForList(LAST_PAYMENT_QUERY,
                    JDBCTypeConverters.NUMBER_CONVERTER, new Object[][]{{JDBCType.NUMBER, voucher.getId()},
                            {JDBCType.NUMBER, NcdoPaymentVoucher.PAYMENT_VOUCHER_OT}});
            // A voucher without any payment is not an error; there is then nothing to refund.
            if (!payments.isEmpty()) {
                // The highest-id payment is marked refunded even if it already is.
                new NcdoPaymentVoucher(payments.get(0)).setRefunded(true);
            }
        }
    }

    /**
     * Codes are checked in list order and the first one that fails ends the operation. An empty
     * list passes.
     */
    private void validateBatch(NcdoVoucherBatch batch, List<?> codes) {
        BatchState state = batch.getState();
        for (Object item : codes) {
            ValidationCode code = ValidationCode.getByErrorCode(String.valueOf(item));
            if (code == ValidationCode.checkBatchStateForDelete) {
                check(state == BatchState.NEW || state == BatchState.GENERATED, code);
            } else if (code == ValidationCode.checkNewBatchState) {
                check(state == BatchState.NEW, code);
            } else if (code == ValidationCode.checkBatchStateGenerated) {
                check(state == BatchState.GENERATED, code);
            } else if (code == ValidationCode.checkBatchStateActive) {
                check(state == BatchState.ACTIVE, code);
            } else {
                // Any resolved code other than the four above ends with unknownValidation.
                throw new Failure("unknownValidation", "Unknown batch check: " + item);
            }
        }
    }

    /**
     * State and operation description are always written together.
     */
    private static void change(NcdoVoucher voucher, VoucherState state, String description) {
        voucher.setState(state);
        voucher.setOperationDescription(description);
    }

    private static void check(boolean passed, ValidationCode code) {
        if (!passed) {
            throw new Failure(code);
        }
    }

    private static void check(boolean passed, String errorCode, String description) {
        if (!passed) {
            throw new Failure(errorCode, description);
        }
    }

    /**
     * The batch is returned so that lookup and state check fit in one expression.
     */
    private static NcdoVoucherBatch requireState(NcdoVoucherBatch batch, BatchState state, ValidationCode code) {
        check(batch.getState() == state, code);
        return batch;
    }

    private static NcdoVoucher requireState(NcdoVoucher voucher, VoucherState state, ValidationCode code) {
        check(voucher.getState() == state, code);
        return voucher;
    }

    /**
     * The batch is loaded from the batchId parameter, parsed by toId.
     */
    private static NcdoVoucherBatch batch(Map<String, Object> p) {
        return new NcdoVoucherBatch(id(p, "batchId"));
    }

    /**
     * One entity is built per id from the query, in ascending id order.
     */
    private static List<NcdoVoucher> vouchers(NcdoVoucherBatch batch) {
        List<NcdoVoucher> vouchers = new ArrayList<NcdoVoucher>();
        for (BigInteger id : NCCoreInternals.jdbcInstance().selectForList(BATCH_VOUCHERS_QUERY,
                JDBCTypeConverters.NUMBER_CONVERTER, new Object[][]{{JDBCType.NUMBER, batch.getId()}})) {
            vouchers.add(new NcdoVoucher(id));
        }
        return vouchers;
    }

    /** The vouchers listed under voucherIds, each of which must be in the given state. */
    private static List<NcdoVoucher> vouchers(Map<String, Object> p, VoucherState state, ValidationCode code) {
        List<NcdoVoucher> vouchers = new ArrayList<NcdoVoucher>();
        // voucherIds must be a list. Each entry is parsed by toId and looked up by id alone.
        for (Object id : (List<?>) p.get("voucherIds")) {
            vouchers.add(requireState(findVoucher(toId(id), null, null), state, code));
        }
        return vouchers;
    }

    /**
     * The voucher with the id, else the one voucher whose serial and/or encrypted secret code
     * match; fails with checkVoucherExists unless exactly one voucher is found.
     */
    private static NcdoVoucher findVoucher(BigInteger id, String serial, String encryptedSecret) {
        // Example: no id, serial "AB000100" and no secret gives VOUCHER_QUERY plus one
        // PARAM_CONDITION, with binds [voucher type, serial attribute, "AB000100"]. Binds are
        // added in the same order as the SQL pieces they fill.
        StringBuilder sql = new StringBuilder(VOUCHER_QUERY);
        List<Object[]> params = new ArrayList<Object[]>();
        params.add(new Object[]{JDBCType.NUMBER, NcdoVoucher.VOUCHER_OT});
        if (id != null) {
            sql.append(" and v.object_id = ?");
            params.add(new Object[]{JDBCType.NUMBER, id});
        } else {
            // Without an id, at least one of serial or secret is required.
            check(serial != null || encryptedSecret != null, ValidationCode.checkSerialAndSecretNotMissed);
            if (serial != null) {
                sql.append(PARAM_CONDITION);
                params.add(new Object[]{JDBCType.NUMBER, NcdoVoucher.VOUCHER_SERIAL_ATTR_ID});
                params.add(new Object[]{JDBCType.STRING, serial});
            }
            if (encryptedSecret != null) {
                sql.append(PARAM_CONDITION);
                params.add(new Object[]{JDBCType.NUMBER, NcdoVoucher.VOUCHER_SECRET_ATTR_ID});
                params.add(new Object[]{JDBCType.STRING, encryptedSecret});
            }
        }
        List<BigInteger> ids = NCCoreInternals.jdbcInstance().selectForList(sql.toString(),
                JDBCTypeConverters.NUMBER_CONVERTER, params.toArray(new Object[params.size()][]));
        // No row (for instance an id that is not a voucher) and more than one row (for instance a
        // serial shared by several vouchers) both fail here.
        check(ids.size() == 1, ValidationCode.checkVoucherExists);
        return new NcdoVoucher(ids.get(0));
    }

    /**
     * Blank means absent: "  AB1 " gives "AB1", and "   " gives null.
     */
    private static String text(Map<String, Object> p, String key) {
        Object value = p.get(key);
        return value == null || value.toString().trim().isEmpty() ? null : value.toString().trim();
    }

    private static BigInteger id(Map<String, Object> p, String key) {
        return toId(p.get(key));
    }

    /**
     * " 42 " gives 42, and blank gives null. Non-numeric text throws NumberFormatException, which
     * execute reports as operationFailed.
     */
    private static BigInteger toId(Object value) {
        return value == null || value.toString().trim().isEmpty() ? null : new BigInteger(value.toString().trim());
    }
}
