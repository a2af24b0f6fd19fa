/*
 * Defines a fixed catalogue of validation message ids as BigInteger constants, one per check,
 * which matches the BigInteger resource id type that NLSUtils passes to the localization lookup.
 * Interface fields are implicitly public, static and final, so callers read them through the
 * interface name or by implementing it. All constants but the last form one run that rises by one
 * from the value ending in 381 to the value ending in 471. The last constant stands outside that
 * run.
 */
package com.lorbevia.vouchermanagement.ui.i18n;

import java.math.BigInteger;

/**
 * BigInteger is neither a primitive nor a String, so these fields are not compile-time constants.
 * They are built when the interface is first initialized rather than inlined into callers, and a
 * malformed literal would make that initialization fail with NumberFormatException. Compare them
 * with equals, as NLSUtils does, because separately created BigIntegers with the same value are
 * different objects.
 */
public interface NLSValidationMessages {
	/**
	 * This value starts the run. Each following line adds one, so the first three values end in
	 * 381, 382 and 383, and a value can be checked against its position by counting entries from
	 * here.
	 */
	static final BigInteger checkOperationSpecificationNotUsed = new BigInteger("9140106798513369381");
	static final BigInteger checkModifyVoucherSpecification = new BigInteger("9140106798513369382");
	static final BigInteger checkDeleteVoucherSpecification = new BigInteger("9140106798513369383");
	/**
	 * These four ids cover the number range bounds and prefix: the first and last numbers on their
	 * own, the last number not being less than the first, and the prefix.
	 */
	static final BigInteger checkFirstNumberRange = new BigInteger("9140106798513369384");
	static final BigInteger checkLastNumberRange = new BigInteger("9140106798513369385");
	static final BigInteger checkLastNumberNotLessFirstNumber = new BigInteger("9140106798513369386");
	static final BigInteger checkNumberRangePrefix = new BigInteger("9140106798513369387");
	static final BigInteger checkGeneratingForNumberRange = new BigInteger("9140106798513369388");
	static final BigInteger checkChangePrefix = new BigInteger("9140106798513369389");
	static final BigInteger checkChangeFirstNumber = new BigInteger("9140106798513369390");
	static final BigInteger checkChangeLastNumber = new BigInteger("9140106798513369391");
	static final BigInteger checkDeleteNumberRange = new BigInteger("9140106798513369392");
	/**
	 * These are the length checks for the serial number, the secret code, and the serial combined
	 * with the number range. They are followed by the generation specification modify and delete
	 * checks, which end the first group at 397.
	 */
	static final BigInteger checkSerialNumberLength = new BigInteger("9140106798513369393");
	static final BigInteger checkSecretCodeLength = new BigInteger("9140106798513369394");
	static final BigInteger checkSerialAndNumberRangeLength = new BigInteger("9140106798513369395");
	static final BigInteger checkModifyGenerationSpecification = new BigInteger("9140106798513369396");
	static final BigInteger checkDeleteGenerationSpecification = new BigInteger("9140106798513369397");
	
	/**
	 * After the blank line the run continues with no gap, because this value is one more than the
	 * one ending in 397. The ids from here on cover batches, vouchers, customers, billing and
	 * operations.
	 */
	static final BigInteger checkBatchNumber = new BigInteger("9140106798513369398");
	static final BigInteger checkBatchQuantity = new BigInteger("9140106798513369399");
	/**
	 * There are two activity period ids: one for a negative period and one for the period check in
	 * general.
	 */
	static final BigInteger checkVoucherActivityPeriodNegative = new BigInteger("9140106798513369400");
	static final BigInteger checkVoucherActivityPeriod = new BigInteger("9140106798513369401");
	static final BigInteger checkNumberRangeInUse = new BigInteger("9140106798513369402");
	static final BigInteger checkRangeNumbersDefined = new BigInteger("9140106798513369403");
	static final BigInteger checkFirstNumberBiggerMaxLength = new BigInteger("9140106798513369404");
	static final BigInteger checkFreeNumbers = new BigInteger("9140106798513369405");
	static final BigInteger checkNewBatchState = new BigInteger("9140106798513369406");
	static final BigInteger checkEnoughNumbersInNumberRange = new BigInteger("9140106798513369407");
	static final BigInteger checkBatchStateGenerated = new BigInteger("9140106798513369408");
	static final BigInteger checkBatchNotExpired = new BigInteger("9140106798513369409");
	static final BigInteger checkBatchStateNew = new BigInteger("9140106798513369410");
	static final BigInteger checkAssignVoucherStateActive = new BigInteger("9140106798513369411");
	static final BigInteger checkVoucherNotAssignment = new BigInteger("9140106798513369412");
	static final BigInteger checkVoucherAssignmentAllowedStatus = new BigInteger("9140106798513369413");
	static final BigInteger checkCustomerAssignAllowed = new BigInteger("9140106798513369414");
	static final BigInteger checkVoucherCurrency = new BigInteger("9140106798513369415");
	static final BigInteger checkHolderTransferable = new BigInteger("9140106798513369416");
	static final BigInteger checkTransferVoucherStateActive = new BigInteger("9140106798513369417");
	static final BigInteger checkReleaseVoucherStateActive = new BigInteger("9140106798513369418");
	static final BigInteger checkVoucherStateActive = new BigInteger("9140106798513369419");
	static final BigInteger checkBlockingOperationNotFailed = new BigInteger("9140106798513369420");
	static final BigInteger checkVoucherStateBlocked = new BigInteger("9140106798513369421");
	static final BigInteger checkUnblockingOperationNotFailed = new BigInteger("9140106798513369422");
	/**
	 * The duplicate checks come in a pair, one for serials and one for secrets. A matching trio of
	 * missing-value checks for serial and secret together, serial alone and secret alone follows
	 * further down.
	 */
	static final BigInteger checkVoucherSerialNotDuplicated = new BigInteger("9140106798513369423");
	static final BigInteger checkVoucherSecretNotDuplicated = new BigInteger("9140106798513369424");
	static final BigInteger checkVoucherAssignment = new BigInteger("9140106798513369425");
	static final BigInteger checkAllVouchersAssigned = new BigInteger("9140106798513369426");
	static final BigInteger checkConsumeVoucherStateActive = new BigInteger("9140106798513369427");
	static final BigInteger checkVoucherExists = new BigInteger("9140106798513369428");
	static final BigInteger checkVoucherSecretCodeExists = new BigInteger("9140106798513369429");
	static final BigInteger checkVoucherSerialNumberExists = new BigInteger("9140106798513369430");
	static final BigInteger checkAllVouchersLoaded = new BigInteger("9140106798513369431");
	static final BigInteger checkSerialAndSecretNotMissed = new BigInteger("9140106798513369432");
	static final BigInteger checkSerialNumberNotMissed = new BigInteger("9140106798513369433");
	static final BigInteger checkSecretCodeNotMissed = new BigInteger("9140106798513369434");
	static final BigInteger checkVoucherStateNotBlocked = new BigInteger("9140106798513369435");
	static final BigInteger checkVoucherStateConsumeInProgress = new BigInteger("9140106798513369436");
	static final BigInteger checkVoucherNotExpired = new BigInteger("9140106798513369437");
	static final BigInteger checkConsumeVoucherAssignment = new BigInteger("9140106798513369438");
	static final BigInteger checkSpecifiedCustomer = new BigInteger("9140106798513369439");
	static final BigInteger checkCustomerCategory = new BigInteger("9140106798513369440");
	static final BigInteger checkVoucherStateConsumed = new BigInteger("9140106798513369441");
	static final BigInteger checkVoucherStateConsumedOrInProgress = new BigInteger("9140106798513369442");
	static final BigInteger checkConsumptionNotFailed = new BigInteger("9140106798513369443");
	static final BigInteger checkCancelConsumptionNotFailed = new BigInteger("9140106798513369444");
	static final BigInteger checkUpdateCharacteristicNotFailed = new BigInteger("9140106798513369445");
	static final BigInteger checkOperationNotFailed = new BigInteger("9140106798513369446");
	static final BigInteger checkBatchStateActive = new BigInteger("9140106798513369447");
	static final BigInteger checkAllVouchersBlocked = new BigInteger("9140106798513369448");
	static final BigInteger checkAllVouchersActive = new BigInteger("9140106798513369449");
	static final BigInteger checkAvailableStatusForBlockAllVouchers = new BigInteger("9140106798513369450");
	static final BigInteger checkBatchVouchersBlocked = new BigInteger("9140106798513369451");
	static final BigInteger checkMaxNumberAttempts = new BigInteger("9140106798513369452");
	static final BigInteger checkAvailableStatusForUnblockAllVouchers = new BigInteger("9140106798513369453");
	static final BigInteger checkCustomerExists = new BigInteger("9140106798513369454");
	static final BigInteger checkBatchExists = new BigInteger("9140106798513369455");
	static final BigInteger checkBillingAccountExists = new BigInteger("9140106798513369456");
	static final BigInteger checkPaymentVoucher = new BigInteger("9140106798513369457");
	/**
	 * Some names in the run lack the check prefix, such as this one and the billing account and
	 * payment entries further down. They still sit in the same one-step sequence as their
	 * neighbours.
	 */
	static final BigInteger updateUnexpectedParam = new BigInteger("9140106798513369458");
	static final BigInteger checkVoucherSessionExist = new BigInteger("9140106798513369459");
	static final BigInteger checkVoucherSessionExistForCancelConsume = new BigInteger("9140106798513369460");
	static final BigInteger checkVoucherStateNotGenerated = new BigInteger("9140106798513369461");
	static final BigInteger checkVoucherStateNotConsumed = new BigInteger("9140106798513369462");
	static final BigInteger noBillingAccountAssigned = new BigInteger("9140106798513369463");
	static final BigInteger paymentNotFound = new BigInteger("9140106798513369464");
	static final BigInteger checkVoucherStarted = new BigInteger("9140106798513369465");
	static final BigInteger checkCustomerNotClosed = new BigInteger("9140106798513369466");
	static final BigInteger checkCustomerNotFormer = new BigInteger("9140106798513369467");
	static final BigInteger checkActiveUser = new BigInteger("9140106798513369468");
	static final BigInteger checkNonClosedCustomer = new BigInteger("9140106798513369469");
	static final BigInteger checkRangeSpace = new BigInteger("9140106798513369470");
	/**
	 * This is the last member of the run, ending in 471. That makes ninety-one ids counted from
	 * the first member to here.
	 */
	static final BigInteger checkOperationIsNotBlocked = new BigInteger("9140106798513369471");
	/**
	 * This is the only constant outside the run. Its value is not the next step after 471, and it
	 * does not share the leading digits common to the other entries, so a range test over 381 to
	 * 471 would not include it.
	 */
	static final BigInteger checkRequiredParameters = new BigInteger("9146297426313588731");

}
