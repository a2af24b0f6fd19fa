// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.datasources.attribute;

import java.math.BigInteger;
import java.util.List;

/** Stand-in for the platform's parser of the attributes a widget shows; null means all. */
public interface AttributeParser {
    List<BigInteger> parse(String attributes);
}
