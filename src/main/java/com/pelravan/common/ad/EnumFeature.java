/*
 * Maps short feature keys, such as "usg" or "crtv", to enum constants. A lookup table is built
 * once at class load, and getEnum falls back to FEAT_UNKNOWN for any key not listed, including
 * null.
 */
package com.pelravan.common.ad;

import java.util.HashMap;
import java.util.Map;

public enum EnumFeature {
  FEAT_USER_SEG("usg"),

  FEAT_CREATIVE_CAT_L1("ctl1"),

  FEAT_SETTING_ID("set"),

  FEAT_CREATIVE_ID("crtv"),

  FEAT_DOMAIN_NAME("net"),

  FEAT_ADSLOT_VISIBILITY("asv"),

  FEAT_VERTICAL_ID("vert"),

  FEAT_AUD_CAT("audCat"),

  FEAT_AUD_AGEGROUP("audAgeGroup"),

  FEAT_AUD_GENDER("audGender"),
  
  FEAT_APP_ID("mappid"),
 
  FEAT_CARRIER_ID("mcrid"),
  
  FEAT_DEVICE_MAKE("mdsmk"),
  
  FEAT_DEVICE_MODEL("mdsmd"),


  FEAT_UNKNOWN("UnKnOwN"), // Default.
  ;

  private String name;

  EnumFeature(String key) {
    this.name = key;
  }

  public String getName() {
    return name;
  }

  private static final Map<String, EnumFeature> nameMap = new HashMap<String, EnumFeature>();
  static {
    for (EnumFeature i : EnumFeature.values()) {
      nameMap.put(i.getName(), i);
    }
  }

  /**
   * Never returns null, so callers that need to tell a real match from the fallback use exists.
   */
  public static EnumFeature getEnum(String key) {
    EnumFeature res = nameMap.get(key);
    if (res == null) {
      res = FEAT_UNKNOWN;
    }
    return res;
  }

  /**
   * Also true for "UnKnOwN", because FEAT_UNKNOWN is in the map like every other constant.
   */
  public static boolean exists(String key) {
    return (nameMap.get(key) != null);
  }

}
