// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

/** Stand-in for the platform's page: its request parameters, design and passed-on parameters. */
public class PageBase {
    private final Map<String, String> parameters;
    private final ModernDesign pageDesign = new ModernDesign();
    private String passParams;

    public PageBase(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public Enumeration<String> getParameterNames() {
        return Collections.enumeration(parameters.keySet());
    }

    /** The parameter as a number, or null when it is missing or not a number. */
    public BigInteger getIntegerParameter(String name) {
        try {
            String value = parameters.get(name);
            return value == null ? null : new BigInteger(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Object getPageDesign() {
        return pageDesign;
    }

    public String getPassParams() {
        return passParams;
    }

    /** The parameters, separated by |, that links from this page carry on. */
    public void setPassParams(String passParams) {
        this.passParams = passParams;
    }
}
