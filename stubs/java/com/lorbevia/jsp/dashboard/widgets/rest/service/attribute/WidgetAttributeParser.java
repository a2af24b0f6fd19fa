// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.dashboard.widgets.rest.service.attribute;

import com.lorbevia.platform.ui.plugins.rest.service.datasources.attribute.AttributeParser;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's widget attribute list: attribute ids separated by commas. */
public class WidgetAttributeParser implements AttributeParser {
    @Override
    public List<BigInteger> parse(String attributes) {
        if (attributes == null || attributes.trim().isEmpty()) {
            return null;
        }
        List<BigInteger> ids = new ArrayList<BigInteger>();
        for (String id : attributes.split(",")) {
            ids.add(new BigInteger(id.trim()));
        }
        return ids;
    }
}
