// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.path;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's breadcrumb: its items, innermost first. */
public class PathBuilder {
    private final List<String> items = new ArrayList<String>();

    public void addItem(String item) {
        items.add(item);
    }

    public List<String> getItems() {
        return items;
    }
}
