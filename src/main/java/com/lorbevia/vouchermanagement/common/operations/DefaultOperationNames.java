package com.lorbevia.vouchermanagement.common.operations;

/**
 * Codes of the operations that act on several vouchers at once.
 */
public enum DefaultOperationNames {
    OPS_BULK_BLOCK_VOUCHERS("bulkBlockVouchers"),
    OPS_BULK_UNBLOCK_VOUCHERS("bulkUnblockVouchers"),
    OPS_BULK_RELEASE_VOUCHER_HOLDER("bulkReleaseVoucherHolder");

    private final String opCode;

    DefaultOperationNames(String opCode) {
        this.opCode = opCode;
    }

    public String getOpCode() {
        return opCode;
    }
}
