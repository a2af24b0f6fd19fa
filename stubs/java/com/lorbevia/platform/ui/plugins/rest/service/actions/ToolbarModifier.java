// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.actions;

import java.util.Collection;

/** Stand-in for the platform's hook that edits a page's toolbars before they are shown. */
public interface ToolbarModifier<T> {
    void modifyToolbars(Collection<T> toolbars, Collection<String> parameters);
}
