// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.dashboard.widgets.rest.transport;

import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.MetaField;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.presenter.PresenterConfig;

/** Stand-in for the platform's hook that sets up a field's presenter for one object. */
public interface IPresenterConfigCustomizer {
    PresenterConfig customize(MetaFieldHelperContext context, MetaField field);
}
