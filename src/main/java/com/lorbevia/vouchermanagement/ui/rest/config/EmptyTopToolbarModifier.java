/*
 * Drops every TOP-positioned toolbar from the given collection in place; the parameters argument
 * is not read.
 */
package com.lorbevia.vouchermanagement.ui.rest.config;

import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.Toolbar;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ToolbarModifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EmptyTopToolbarModifier implements ToolbarModifier<Toolbar> {

    @Override
    public void modifyToolbars(Collection<Toolbar> toolbars, Collection<String> parameters) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException on standard collections.
        List<Toolbar> topToolbarList = new ArrayList<>();
        for (Toolbar toolbar : toolbars) {
            if (toolbar.getPosition() == Toolbar.Position.TOP) {
                topToolbarList.add(toolbar);
            }
        }
        toolbars.removeAll(topToolbarList);
    }

}
