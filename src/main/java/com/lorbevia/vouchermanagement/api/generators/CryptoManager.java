package com.lorbevia.vouchermanagement.api.generators;

/**
 * Encrypts voucher secret codes. The same code always gives the same text, so a typed code can be
 * matched with the stored one.
 */
public interface CryptoManager {
    String encrypt(String value);
}
