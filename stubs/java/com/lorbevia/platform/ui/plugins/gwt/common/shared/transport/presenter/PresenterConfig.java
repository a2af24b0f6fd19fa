// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.presenter;

/** Stand-in for the platform's field presenter settings. */
public class PresenterConfig {
    private String presenterClass;

    public String getPresenterClass() {
        return presenterClass;
    }

    public void setPresenterClass(String presenterClass) {
        this.presenterClass = presenterClass;
    }
}
