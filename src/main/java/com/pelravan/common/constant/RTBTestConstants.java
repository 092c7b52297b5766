/*
 * Holds snake_case setting names for a test run: two server addresses, counts, timing, paths and
 * targets, each value being its constant name in lowercase.
 */
package com.pelravan.common.constant;

public class RTBTestConstants {

  /**
   * SERVER_ADDRESS1 and SERVER_ADDRESS2 are two separate names, with the digit attached directly
   * and no underscore.
   */
  public static final String SERVER_ADDRESS1 = "server_address1";
  public static final String SERVER_ADDRESS2 = "server_address2";
  public static final String TEST_COUNT = "test_count";
  public static final String TEST_SLEEP_TIME = "test_sleep_time";
  public static final String TEST_INPUT_PATH = "test_input_path";
  public static final String TEST_OUTPUT_PATH = "test_output_path";
  public static final String TEST_TIMEOUT = "test_timeout";
  public static final String TEST_TARGET_COOKIE = "test_target_cookie";
  public static final String TEST_TARGET_RTB = "test_target_rtb";
  public static final String TEST_TARGET_PRICE = "test_target_price";
  public static final String TEST_THREAD_COUNT = "test_thread_count";
}
