/*
 * Holds strings that each begin with $ and an upper-case name; several mirror identifiers in
 * Constants, such as $HOME beside "home" and $SQL_HOST_IP beside "sql_host_ip".
 */
package com.pelravan.common.constant;

public class TokenConstants {

  public static final String APLT = "$APLT";
  public static final String APP_LOG_PATH_BASE = "$APP_LOG_PATH_BASE";
  public static final String DATE = "$DATE";
  public static final String HOME = "$HOME";
  public static final String INPUT_PATH_BASE = "$INPUT_PATH_BASE";
  public static final String LOG_PATH_BASE = "$LOG_PATH_BASE";
  public static final String MODEL_BASE_PATH = "$MODEL_BASE_PATH";
  public static final String OUTPUT_PATH_BASE = "$OUTPUT_PATH_BASE";
  public static final String PLATFORM = "$PLATFORM";
  public static final String SQL_HOST_IP = "$SQL_HOST_IP";
}
