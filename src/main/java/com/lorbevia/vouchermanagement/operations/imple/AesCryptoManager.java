package com.lorbevia.vouchermanagement.operations.imple;

import com.lorbevia.ejb.framework.NCProperties;
import com.lorbevia.vouchermanagement.api.generators.CryptoManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts secret codes with AES under a key made from the DB property nc.vm.SecretCodeKey (the
 * first 128 bits of its text's SHA-256), giving Base64 text. ECB mode uses no random IV, so one
 * code always gives one text and a typed code can be matched with the stored one.
 */
public class AesCryptoManager implements CryptoManager {
    public static final String KEY_PROPERTY = "nc.vm.SecretCodeKey";

    @Override
    public String encrypt(String value) {
        if (value == null) {
            return null;
        }
        String key = NCProperties.getInstance().getPropertyFromDB(KEY_PROPERTY);
        if (key == null || key.isEmpty()) {
            throw new IllegalStateException("The DB property " + KEY_PROPERTY + " is not set");
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hash, 0, 16, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt the secret code: " + e.getMessage(), e);
        }
    }
}
