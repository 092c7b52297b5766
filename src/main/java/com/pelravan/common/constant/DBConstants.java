/*
 * Holds database-related identifier strings; Constants reuses the first three under the same
 * names, so both classes yield identical values.
 */
package com.pelravan.common.constant;

public class DBConstants {

  public static final String USER_SQL = "user_sql";
  public static final String PASSWORD_SQL = "pwd_sql";
  public static final String URL_SQL = "url_sql";
  public static final String AD_OPS_DB = "ad_ops_db";
  public static final String AD_PLATFORM_DB = "ad_platform_db";
  public static final String RTB_DB = "rtb_db";
  public static final String RTB_DELIVERY_DB = "rtb_delivery_db";
}
