/*
 * Records two model scores with their ids, the current one under JSON key "c" and an alternate
 * under "a". The pair is converted to and from JSON, with a fresh Gson built on each call.
 */
package com.pelravan.common.ad;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;

public class ModelsLog {

  // Current model score and id; field names are the JSON keys.
  public C c;

  // Alternate model score and id.
  public A a;

  public static ModelsLog fromJson(File jsonFile) throws IOException {
    final JsonReader jreader = new JsonReader(new InputStreamReader(new FileInputStream(jsonFile)));
    Gson gson = new Gson();
    return gson.fromJson(jreader, ModelsLog.class);
  }
  
  public static ModelsLog fromJson(String json) throws IOException {
    final JsonReader jreader = new JsonReader(new InputStreamReader(new StringBufferInputStream(json)));
    Gson gson = new Gson();
    return gson.fromJson(jreader, ModelsLog.class);
  }
  
  /**
   * Passing false turns HTML escaping off; a null c or a is left out, since Gson skips null fields
   * by default.
   */
  public String toJson(boolean htmlEscaping) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    if (!htmlEscaping) {
      gsonBuilder.disableHtmlEscaping();
    }
    Gson gson = gsonBuilder.create();
    return gson.toJson(this);
  }
  
  /**
   * C and A share one shape: s holds the score and m the model id, and a key missing from the
   * input leaves its value at zero.
   */
  public static class C {
    public float s;
    public int m;
  }
  
  public static class A {
    public float s;
    public int m;
  }
}
