/*
 * Holds an ad quality record (slot id, update time and two counters) and converts it to and from
 * JSON through one shared Gson that writes HTML characters unescaped. getDefault hands out fresh
 * copies of an instance whose strings are null and counters zero.
 */
package com.pelravan.adquality.bo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

public class AdqualityInfo {
  // time last updated.
  public String ttl;

  // size of Visible ad viewed.
  public int vis;

  public int clu;

  // ad slot id.
  public String si;


  public static Gson _gson;
  static {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.disableHtmlEscaping();
    // The shared Gson has escaping off, so characters such as < and & appear as-is in toString
    // output.
    _gson = build_Gson(true);
  }
  static Gson build_Gson(boolean disableHtmlEscaping) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    if (disableHtmlEscaping) {
      gsonBuilder.disableHtmlEscaping();
    }
    return gsonBuilder.create();
  }
  public String toString() {
    return toJson(_gson);
  }
  public String toJson(Gson gson) {
    return gson.toJson(this);
  }
  public static AdqualityInfo fromJson(String json) throws IOException {
    return _gson.fromJson(json, AdqualityInfo.class);
  }
  private static final AdqualityInfo _defaultInstance = new AdqualityInfo();
  /**
   * Returns a copy so callers can change the result without altering the shared default.
   */
  public static final AdqualityInfo getDefault() {
    return _defaultInstance.clone();
  }
  public AdqualityInfo clone() {
    AdqualityInfo o = new AdqualityInfo();
    o.ttl = ttl;
    o.vis = vis;
    o.clu = clu;
    o.si = si;
    return o;
  }
}
