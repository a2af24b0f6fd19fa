/*
 * Defines each voucher management check as a public static constant carrying a fallback
 * description. During class initialisation, reflection gives each constant its field name and
 * indexes it by that name. The name then serves as the error code, as the key for both lookup
 * methods, and as the key for the resource id read from NLSValidationMessages. Constants gain
 * their names only when the static block runs. Outside code always sees them named, because
 * instances are created only in this class's own field initialisers.
 */
package com.lorbevia.vouchermanagement.api.validators;

import com.lorbevia.vouchermanagement.ui.i18n.NLSValidationMessages;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The checks of voucher management, one constant each, named as the check. A code's error code is
 * its name; its resource id is the one NLSValidationMessages holds under the same name, or zero
 * when it holds none, and then the description is what the user reads.
 */
public final class ValidationCode {
    /**
     * Each description here is shown only when getResourceId finds no message of the same name.
     * Renaming a constant changes both its error code and its message lookup.
     */
    public static final ValidationCode checkFirstNumberRange = new ValidationCode("First number of the range must be positive");
    public static final ValidationCode checkLastNumberRange = new ValidationCode("Last number of the range must be positive");
    public static final ValidationCode checkLastNumberNotLessFirstNumber = new ValidationCode("Last number is less than first number");
    public static final ValidationCode checkNumberRangePrefix = new ValidationCode("Range overlaps a range with the same prefix");
    public static final ValidationCode checkGeneratingForNumberRange = new ValidationCode("Vouchers are being generated from the range");
    public static final ValidationCode checkChangeLastNumber = new ValidationCode("Last number is below the numbers already used");
    public static final ValidationCode checkDeleteNumberRange = new ValidationCode("Range is in use");
    public static final ValidationCode checkNumberRangeIsNotUsed = new ValidationCode("Another batch is generating from the range");
    public static final ValidationCode checkNumberRangeInUse = new ValidationCode("Range is used by a generating batch");
    public static final ValidationCode checkRangeNumbersDefined = new ValidationCode("Batch has no number range");
    public static final ValidationCode checkFreeNumbers = new ValidationCode("Range has too few free numbers");
    public static final ValidationCode checkFirstNumberBiggerMaxLength = new ValidationCode("First number is longer than the serial length");
    public static final ValidationCode checkSerialNumberLength = new ValidationCode("Serial length is below the minimum");
    public static final ValidationCode checkSecretCodeLength = new ValidationCode("Secret code length is below the minimum");
    public static final ValidationCode checkModifyGenerationSpecification = new ValidationCode("Generation specification is used by generated batches");
    public static final ValidationCode checkDeleteGenerationSpecification = new ValidationCode("Generation specification is used by a batch");
    public static final ValidationCode checkModifyVoucherSpecification = new ValidationCode("Voucher specification is used by vouchers");
    public static final ValidationCode checkDeleteVoucherSpecification = new ValidationCode("Voucher specification is used by a batch");
    public static final ValidationCode checkEndDateLessThanCurrentDate = new ValidationCode("End date is before today");
    public static final ValidationCode checkEndDateBeforeStartDate = new ValidationCode("End date is before start date");
    public static final ValidationCode checkSaveBatch = new ValidationCode("Voucher specification has expired");
    public static final ValidationCode checkBatchNumber = new ValidationCode("Batch number is not unique");
    public static final ValidationCode checkBatchQuantity = new ValidationCode("Batch quantity must be positive");
    public static final ValidationCode checkVoucherActivityPeriodNegative = new ValidationCode("Activity period is negative");
    public static final ValidationCode checkVoucherActivityPeriod = new ValidationCode("Activity period exceeds the validity dates");
    public static final ValidationCode checkVoucherEndDate = new ValidationCode("Voucher end date is in the past");
    public static final ValidationCode checkNewBatchState = new ValidationCode("Batch is not in state NEW");
    public static final ValidationCode checkBatchNotExpired = new ValidationCode("Batch has expired");
    public static final ValidationCode checkBatchStateGenerated = new ValidationCode("Batch is not in state GENERATED");
    public static final ValidationCode checkBatchStateActive = new ValidationCode("Batch is not in state ACTIVE");
    public static final ValidationCode checkBatchStateForDelete = new ValidationCode("Batch may be deleted only in state NEW or GENERATED");
    public static final ValidationCode checkVoucherExists = new ValidationCode("Voucher not found");
    public static final ValidationCode checkVoucherStateActive = new ValidationCode("Voucher is not ACTIVE");
    public static final ValidationCode checkVoucherStateBlocked = new ValidationCode("Voucher is not BLOCKED");
    public static final ValidationCode checkReleaseVoucherStateActive = new ValidationCode("Voucher to release is not ACTIVE");
    public static final ValidationCode checkAssignVoucherStateActive = new ValidationCode("Voucher to assign is not ACTIVE");
    public static final ValidationCode checkVoucherNotAssignment = new ValidationCode("Voucher already has a holder");
    public static final ValidationCode checkVoucherAssignmentAllowedStatus = new ValidationCode("Voucher specification does not allow holders");
    public static final ValidationCode checkTransferVoucherStateActive = new ValidationCode("Voucher to transfer is not ACTIVE");
    public static final ValidationCode checkConsumeVoucherStateActive = new ValidationCode("Voucher to consume is not ACTIVE");
    public static final ValidationCode checkVoucherNotExpired = new ValidationCode("Voucher has expired");
    public static final ValidationCode checkConsumeVoucherAssignment = new ValidationCode("Voucher is held by another customer");
    public static final ValidationCode checkVoucherStateConsumed = new ValidationCode("Voucher is not CONSUMED");
    public static final ValidationCode checkSerialAndSecretNotMissed = new ValidationCode("Serial number and secret code are both missing");

    /**
     * This must be declared after the constants and before the static block. Static initialisers
     * run in text order, so moving it below the block would leave it null when the loop puts into
     * it.
     */
    private static final Map<String, ValidationCode> BY_NAME = new LinkedHashMap<String, ValidationCode>();

    static {
        // getFields returns public fields only, so a constant must stay public to receive a name
        // and to be found by valueOf.
        for (Field field : ValidationCode.class.getFields()) {
            // The static and exact-type tests keep only the constants themselves, so any public
            // field of another type is ignored.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == ValidationCode.class) {
                try {
                    ValidationCode code = (ValidationCode) field.get(null);
                    // name cannot be final because it is set here, after construction, from the
                    // field's own name; for example, the constant checkBatchQuantity gets the name
                    // checkBatchQuantity.
                    code.name = field.getName();
                    BY_NAME.put(code.name, code);
                } catch (IllegalAccessException e) {
                    // A failure here aborts class initialisation, so the class becomes unusable
                    // rather than holding unnamed codes.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private final String errorDescription;
    private String name;

    /**
     * The constructor is private, so the constants above are the only instances and each one gets
     * a name from the static block.
     */
    private ValidationCode(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String name() {
        return name;
    }

    /**
     * The error code equals the constant's name, so getByErrorCode(code.getErrorCode()) returns
     * the same constant.
     */
    public String getErrorCode() {
        return name;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Reads the public static field of NLSValidationMessages that has the same name as this code;
     * if that class declares checkSaveBatch, the constant checkSaveBatch returns that field's
     * value.
     */
    public BigInteger getResourceId() {
        try {
            return (BigInteger) NLSValidationMessages.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field yields zero instead of an exception, so every code
            // has a resource id even when no message exists for it.
            return BigInteger.ZERO;
        }
    }

    /** The code of this name, or null when no check has it. */
    public static ValidationCode valueOf(String name) {
        // Lookup is by exact, case-sensitive name; a null name also gives null, since
        // LinkedHashMap accepts null keys and holds none here.
        return BY_NAME.get(name);
    }

    /** The code with this error code, or null for an error code of no check. */
    public static ValidationCode getByErrorCode(String errorCode) {
        // Delegates to valueOf, because each code's error code is its name.
        return valueOf(errorCode);
    }

    /**
     * Returns the name, the same text as getErrorCode, so logging a code shows its error code.
     */
    @Override
    public String toString() {
        return name;
    }
}
