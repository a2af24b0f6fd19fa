package com.lorbevia.vouchermanagement.api.configuration;

/**
 * Settings of the voucher management system.
 */
public class VomsConfiguration {
    private final String reportLink;

    public VomsConfiguration(String reportLink) {
        this.reportLink = reportLink;
    }

    /** The batch report address; %batch_number% stands for the batch's number. */
    public String getReportLink() {
        return reportLink;
    }
}
