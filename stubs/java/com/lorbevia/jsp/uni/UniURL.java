// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.uni;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in for the platform's link builder. */
public class UniURL {
    private final StringBuilder url;

    public UniURL(String page) {
        this.url = new StringBuilder(page);
    }

    public void addParam(String name, String value) {
        try {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=')
                    .append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
