// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.gwt.common.shared.transport;

/** Stand-in for the platform's field description. */
public class MetaField {
    private final String name;

    public MetaField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
