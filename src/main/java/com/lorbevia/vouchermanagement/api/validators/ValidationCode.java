package com.lorbevia.vouchermanagement.api.validators;

import com.lorbevia.vouchermanagement.ui.i18n.NLSValidationMessages;

import java.math.BigInteger;

/**
 * The checks of voucher management. A code's error code is its name; its resource id is the one
 * NLSValidationMessages holds under the same name, or zero when it holds none, and then the
 * description is what the user reads.
 */
public enum ValidationCode {
    checkFirstNumberRange("First number of the range must be positive"),
    checkLastNumberRange("Last number of the range must be positive"),
    checkLastNumberNotLessFirstNumber("Last number is less than first number"),
    checkNumberRangePrefix("Range overlaps a range with the same prefix"),
    checkGeneratingForNumberRange("Vouchers are being generated from the range"),
    checkChangeLastNumber("Last number is below the numbers already used"),
    checkDeleteNumberRange("Range is in use"),
    checkNumberRangeIsNotUsed("Another batch is generating from the range"),
    checkNumberRangeInUse("Range is used by a generating batch"),
    checkRangeNumbersDefined("Batch has no number range"),
    checkFreeNumbers("Range has too few free numbers"),
    checkFirstNumberBiggerMaxLength("First number is longer than the serial length"),
    checkSerialNumberLength("Serial length is below the minimum"),
    checkSecretCodeLength("Secret code length is below the minimum"),
    checkModifyGenerationSpecification("Generation specification is used by generated batches"),
    checkDeleteGenerationSpecification("Generation specification is used by a batch"),
    checkModifyVoucherSpecification("Voucher specification is used by vouchers"),
    checkDeleteVoucherSpecification("Voucher specification is used by a batch"),
    checkEndDateLessThanCurrentDate("End date is before today"),
    checkEndDateBeforeStartDate("End date is before start date"),
    checkSaveBatch("Voucher specification has expired"),
    checkBatchNumber("Batch number is not unique"),
    checkVoucherActivityPeriodNegative("Activity period is negative"),
    checkVoucherActivityPeriod("Activity period exceeds the validity dates"),
    checkVoucherEndDate("Voucher end date is in the past"),
    checkNewBatchState("Batch is not in state NEW"),
    checkBatchNotExpired("Batch has expired"),
    checkBatchStateGenerated("Batch is not in state GENERATED"),
    checkBatchStateActive("Batch is not in state ACTIVE"),
    checkBatchStateForDelete("Batch may be deleted only in state NEW or GENERATED"),
    checkVoucherExists("Voucher not found"),
    checkVoucherStateActive("Voucher is not ACTIVE"),
    checkVoucherStateBlocked("Voucher is not BLOCKED"),
    checkReleaseVoucherStateActive("Voucher to release is not ACTIVE"),
    checkAssignVoucherStateActive("Voucher to assign is not ACTIVE"),
    checkVoucherNotAssignment("Voucher already has a holder"),
    checkVoucherAssignmentAllowedStatus("Voucher specification does not allow holders"),
    checkTransferVoucherStateActive("Voucher to transfer is not ACTIVE"),
    checkConsumeVoucherStateActive("Voucher to consume is not ACTIVE"),
    checkVoucherNotExpired("Voucher has expired"),
    checkConsumeVoucherAssignment("Voucher is held by another customer"),
    checkVoucherStateConsumed("Voucher is not CONSUMED"),
    checkSerialAndSecretNotMissed("Serial number and secret code are both missing");

    private final String errorDescription;

    ValidationCode(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorCode() {
        return name();
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public BigInteger getResourceId() {
        try {
            return (BigInteger) NLSValidationMessages.class.getField(name()).get(null);
        } catch (ReflectiveOperationException e) {
            return BigInteger.ZERO;
        }
    }

    /** The code with this error code, or null for an error code of no check. */
    public static ValidationCode getByErrorCode(String errorCode) {
        for (ValidationCode code : values()) {
            if (code.name().equals(errorCode)) {
                return code;
            }
        }
        return null;
    }
}
