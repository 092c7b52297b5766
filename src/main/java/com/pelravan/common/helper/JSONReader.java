/*
 * Parses a local file's whole content as a single JSON object by feeding a buffered file reader to
 * JSONTokener; text that is not an object raises JSONException.
 */
package com.pelravan.common.helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONReader {

    public static JSONObject readFromFile(String filePath) throws IOException, JSONException {
        File file = new File(filePath);
        FileReader fr = new FileReader(file);
        BufferedReader br = new BufferedReader(fr);
        JSONTokener tk = new JSONTokener(br);
        return new JSONObject(tk);
    }

}
