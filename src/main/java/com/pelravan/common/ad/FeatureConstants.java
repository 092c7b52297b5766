/*
 * Holds a shared default feature name as a non-final static field.
 */
package com.pelravan.common.ad;

public class FeatureConstants {
  public static String DefaultFeatureName = "ST_DEFAULT";
}
