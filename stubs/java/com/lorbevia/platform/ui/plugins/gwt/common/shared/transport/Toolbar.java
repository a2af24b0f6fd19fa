// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.gwt.common.shared.transport;

/** Stand-in for the platform's toolbar: a named bar at the top or bottom of a widget. */
public class Toolbar {
    public enum Position { TOP, BOTTOM }

    private final String name;
    private final Position position;

    public Toolbar(String name, Position position) {
        this.name = name;
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return name + " (" + position + ")";
    }
}
