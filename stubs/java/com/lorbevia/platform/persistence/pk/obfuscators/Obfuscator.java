// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.persistence.pk.obfuscators;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Stand-in for the platform's key obfuscator: plain Base64 of the key text, as URLs need. */
public final class Obfuscator {
    private static final Obfuscator BASE64 = new Obfuscator();

    public static Obfuscator base64() {
        return BASE64;
    }

    public String obfuscate(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public String unobfuscate(String text) {
        return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }
}
