/*
 * Lists numeric error codes as public static int fields: a contiguous run from 0 for success up to
 * 28, then separate groups starting at 1001, 2001 and 10001.
 */
package com.pelravan.common.error;

public class ErrorCode {

  /**
   * These fields are not final, so any code can reassign them at run time, and they are not
   * compile-time constants, so they can't serve as switch case labels.
   */
  public static int ERROR_SUCCESS = 0;
  public static int ERROR_INVALID_FUNCTION = 1;
  public static int ERROR_FILE_NOT_FOUND = 2;
  public static int ERROR_PATH_NOT_FOUND = 3;
  public static int ERROR_TOO_MANY_OPEN_FILES = 4;
  public static int ERROR_ACCESS_DENIED = 5;
  public static int ERROR_INVALID_HANDLE = 6;
  public static int ERROR_ARENA_TRASHED = 7;
  public static int ERROR_NOT_ENOUGH_MEMORY = 8;
  public static int ERROR_INVALID_BLOCK = 9;
  public static int ERROR_BAD_ENVIRONMENT = 10;
  public static int ERROR_BAD_FORMAT = 11;
  public static int ERROR_INVALID_ACCESS = 12;
  public static int ERROR_INVALID_DATA = 13;
  public static int ERROR_OUTOFMEMORY = 14;
  public static int ERROR_INVALID_DRIVE = 15;
  public static int ERROR_CURRENT_DIRECTORY = 16;
  public static int ERROR_NOT_SAME_DEVICE = 17;
  public static int ERROR_NO_MORE_FILES = 18;
  public static int ERROR_WRITE_PROTECT = 19;
  public static int ERROR_BAD_UNIT = 20;
  public static int ERROR_NOT_READY = 21;
  public static int ERROR_BAD_COMMAND = 22;
  public static int ERROR_CRC = 23;
  public static int ERROR_BAD_LENGTH = 24;
  public static int ERROR_SEEK = 25;
  public static int ERROR_INVALID_VERSION = 26;
  public static int ERROR_DATA_NOT_AVAILABLE = 27;
  public static int ERROR_PARSE = 28;
  /**
   * Values jump from 28 to 1001 here, so a new code in the first run must stay below 1001 to avoid
   * clashing with this group.
   */
  public static int ERROR_GENERAL = 1001;
  public static int ERROR_CONCURRENT_MODIFICATION_EXCEPTION = 1002;
  public static int ERROR_EXCEPTION = 2001;
  public static int ERROR_SQL_INTEGRITY_CONSTRAINT_VIOLATION = 10001;
}
