/*
 * Holds an opened input stream together with the path it came from, as set by
 * ResourceStreamLoader.
 */
package com.pelravan.common.helper;

import java.io.InputStream;

public class ResourceStream {

    String path;
    InputStream stream;

    public String getStreamPath() {
        return path;
    }

    public InputStream getStream() {
        return stream;
    }
}
