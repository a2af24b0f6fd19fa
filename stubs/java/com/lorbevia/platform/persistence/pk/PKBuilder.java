// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.persistence.pk;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the platform's key parser: a serialized key or a bare object id. */
public class PKBuilder {
    private static final Pattern SERIALIZED =
            Pattern.compile("java\\.math\\.BigInteger:\\{mot:(\\d+);mas:(\\d+);content:(\\d+)\\}");

    public PrimaryKey deserialize(String key) {
        String text = key.trim();
        Matcher matcher = SERIALIZED.matcher(text);
        if (matcher.matches()) {
            return new NCPrimaryKey(new BigInteger(matcher.group(3)), new BigInteger(matcher.group(1)),
                    new BigInteger(matcher.group(2)));
        }
        try {
            return new NCPrimaryKey(new BigInteger(text), null, BigInteger.ONE);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a primary key: " + key, e);
        }
    }
}
