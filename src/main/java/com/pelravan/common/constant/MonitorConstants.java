/*
 * Holds short abbreviated identifier strings of one to five letters, plus one plain value,
 * LOGGER_NAME, whose text MONITOR differs from Constants.LOGGER_NAME.
 */
package com.pelravan.common.constant;

public class MonitorConstants {

  public static final String APPEND_TO_ERROR_LOG = "atel";
  public static final String CONTENT_LENGTH_MIN = "clm";
  public static final String CONNECTION_TIMEOUT_MILLISECONDS = "ctoms";
  public static final String ERROR_LOG_FILE_NAME = "eln";
  public static final String INPUT_PATH_LOG4J_PROPERTY = "ilp";
  public static final String INPUT_PATH_URL = "iu";
  public static final String LOGGER_NAME = "MONITOR";
  public static final String SLEEP_INNER_LOOP_MILLISECONDS = "silms";
  public static final String SLEEP_OUTER_LOOP_MILLISECONDS = "solms";
  public static final String SOCKET_CONNECTION = "sc";
  public static final String TARGET = "t";
}
