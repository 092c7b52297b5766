/*
 * Describes a model's setup: its feature names, configuration directory, properties and name. It
 * is read from JSON in a file or a string and written back out, and each call builds its own Gson.
 */
package com.pelravan.common.ad;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;

public class ModelInit {
  public List<String> feature; // Names of features.
  public String model_config_dir;
  public String model_properties;
  public String model_name;
    
  public static ModelInit fromJson(File jsonFile) throws IOException {
    // Try-with-resources closes the reader, and with it the file stream, even when parsing throws.
    try (JsonReader jreader = new JsonReader(new InputStreamReader(new FileInputStream(jsonFile)))) {
      Gson gson = new Gson();
      return gson.fromJson(jreader, ModelInit.class);
    }
  }
  
  public static ModelInit fromJson(String json) throws IOException {
    final JsonReader jreader = new JsonReader(new StringReader(json));
    Gson gson = new Gson();
    return gson.fromJson(jreader, ModelInit.class);
  }

  /**
   * Passing false turns HTML escaping off, so characters such as < and = are written as-is.
   */
  public String toJson(boolean htmlEscaping) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    if (!htmlEscaping) {
      gsonBuilder.disableHtmlEscaping();
    }
    Gson gson = gsonBuilder.create();
    return gson.toJson(this);
  }
}
