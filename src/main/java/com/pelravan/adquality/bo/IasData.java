package com.pelravan.adquality.bo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;

// This is the schema of IAS data to be consumed by the AdQuality module.
// 
/**
 * Sample data:
 * 
 * {
 *  "pinit": "1463368824",
 *  "clu": 749,
 *  "ttl_1": 14,
 *  "si_1": 8330309506952000,
 *  "si": 8330309506952000,
 *  "uem": {
 *    "ivl": 14,
 *    "ivp": 1,
 *    "iviab": 1,
 *    "ivu": 6,
 *    "ivt": 0,
 *    "niv": 0,
 *    "top": 1
 *  },
 *  "uem_quality": "SLBV",
 *  "bsc": {
 *    "off": 1,
 *    "sam": 3,
 *    "dlm": 1,
 *    "hat": 5
 *  },
 *  "bsc_quality": "SLBV",
 *  "vis": 0,
 *  "lang": "enu",
 *  "adsizeUEMScores": {
 *    "ivp_160x600": 1,
 *    "iviab_728x90": 1,
 *    "ivl_728x90": 4,
 *    "ivp_728x90": 4,
 *    "iviab_160x600": 1,
 *    "ivl_300x250": 3,
 *    "ivp_300x250": 3,
 *    "iviab_300x250": 1,
 *    "ivl_160x600": 1
 *  },
 *  "segment_ids": [
 *    "s0796",
 *    "s0725",
 *    "s0074",
 *    "s0374",
 *    "s0428"
 *  ],
 *  "ttl": 31
 * }
 * 
 */
public class IasData {
  // time last updated.
  public String ttl;
  
  // size of Visible ad viewed.
  public Integer vis;
  
  public Integer clu;
  
  // ad slot id.
  public String si;
  
  public Uem uem;
  
  public Bsc bsc;
  
  public String lang;
  
  public AdsizeUEMScores adsizeUEMScores;
  

  public List<String> segment_ids;
  
  public Integer traq;
  
  public static class Uem {
    public Integer ivt;
    public Integer ivp;
    public Integer niv;
    public Integer ivl;
    public Integer top;
    public Integer iviab;
    public Integer ivu;
  }
  
  public static class Bsc {
    public Integer drg;
    public Integer alc;
    public Integer off;
    public Integer dlm;
    public Integer adt;
    public Integer hat;
    public Integer sam;    
  }
  
  public static class AdsizeUEMScores {
    public Integer ivp_160x600;
    public Integer iviab_728x90;
    public Integer ivl_728x90;
    public Integer ivp_728x90;
    public Integer iviab_160x600;
    public Integer ivl_300x250;
    public Integer ivp_300x250;
    public Integer iviab_300x250;
    public Integer ivl_160x600;
  }

  public static IasData fromJson(File jsonFile) throws IOException {
    try (JsonReader jreader = new JsonReader(new InputStreamReader(new FileInputStream(jsonFile)))) {
      Gson gson = new Gson();
      return gson.fromJson(jreader, IasData.class);
    }
  }
  
  public static IasData fromJson(String json) throws IOException {
    final JsonReader jreader = new JsonReader(new StringReader(json));
    Gson gson = new Gson();
    return gson.fromJson(jreader, IasData.class);
  }

  public String toJson(boolean htmlEscaping) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    if (!htmlEscaping) {
      gsonBuilder.disableHtmlEscaping();
    }
    Gson gson = gsonBuilder.create();
    return gson.toJson(this);
  }
}
