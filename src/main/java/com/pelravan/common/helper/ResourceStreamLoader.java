/*
 * Opens a resource either from the file system or from the classpath and returns it with the path
 * used; a non-empty fsPath always wins over clsPath.
 */
package com.pelravan.common.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ResourceStreamLoader {

    public static ResourceStream getResourceStream(String fsPath,
            String clsPath) throws IOException {
        ResourceStream resourceStream = new ResourceStream();
        // A missing file throws FileNotFoundException; the caller must close the returned stream.
        if (fsPath != null && fsPath.length() > 0) {
            resourceStream.path = fsPath;
            resourceStream.stream = new FileInputStream(new File(fsPath));
        } else {
            // The lookup is relative to this class: a leading slash makes clsPath absolute from
            // the classpath root, and a missing resource yields a null stream rather than an
            // exception.
            resourceStream.path = clsPath;
            resourceStream.stream = ResourceStreamLoader.class
                    .getResourceAsStream(clsPath);
        }

        return resourceStream;
    }

    public static void main(String[] args) {
        try {
            String app = "/res/app.properties";
            String log4j = "/res/log4j.properties";
            ResourceStreamLoader.getResourceStream(null, app);
        } catch (Exception e) {
            System.out.println(e.toString());
        }

    }

}
