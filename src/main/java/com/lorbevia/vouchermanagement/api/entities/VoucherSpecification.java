package com.lorbevia.vouchermanagement.api.entities;

/**
 * The kind of voucher a batch issues.
 */
public interface VoucherSpecification {
    String getName();

    VoucherAssignmentType getHolderAssignment();
}
