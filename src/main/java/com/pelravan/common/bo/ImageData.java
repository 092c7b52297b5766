/*
 * Holds an image's name and raw bytes. load fills the bytes from a file through SimpleImageReader,
 * and this class does not set name.
 */
package com.pelravan.common.bo;

import com.pelravan.common.helper.image.SimpleImageReader;

import java.io.IOException;

public class ImageData {
    String name;
    byte []data;

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void load(String filePath) throws IOException {
        data = SimpleImageReader.image2Bytes(filePath);
    }
}
