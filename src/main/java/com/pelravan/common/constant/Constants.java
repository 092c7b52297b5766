/*
 * Gathers shared constants in one class of public static final fields, with no methods and no
 * state that changes. Most entries are short lowercase identifier strings, several of them
 * abbreviations. A smaller set holds actual values: default resource paths, numeric defaults and
 * punctuation literals. Every field is a String, int, long or char set from a literal or another
 * constant, so each is a compile-time constant that Java copies into any class reading it, and
 * changing a value means recompiling those readers too.
 */
package com.pelravan.common.constant;

public class Constants {

  /**
   * Unlike the identifier strings around it, this is a value in its own right, a short name
   * string; MonitorConstants.LOGGER_NAME holds a different one.
   */
  public static final String LOGGER_NAME = "CT";
  public static final String INPUT_ADMIN_CLICK = "input_admin_click";
  public static final String OUTPUT_ADMIN_CLICK = "output_admin_click";
  public static final String INPUT_ADMIN_COOKIE = "input_admin_cookie";
  public static final String OUTPUT_ADMIN_COOKIE = "output_admin_cookie";
  public static final String DATA_FLOW_DIRECTION = "dfd";
  public static final String DB_FILE_FIELD_DELIMITER = "db_file_field_delimiter";
  public static final String INPUT_APP_PROPS = "iap";
  public static final String INPUT_LOG4J_PROPS = "il4jp";
  /**
   * Holds a path value rather than an identifier; both defaults here start with a slash and sit
   * under /res, next to the short identifiers iap and il4jp declared just above.
   */
  public static final String INPUT_APP_PROPS_DEF = "/res/app.properties";
  public static final String INPUT_LOG4J_PROPS_DEF = "/res/log4j.properties";
  public static final String INPUT_CAMPAIGN = "input_campaign";
  public static final String OUTPUT_CAMPAIGN = "output_campaign";
  public static final String INPUT_CLICK_LOGS = "input_click_logs";
  public static final String OUTPUT_CLICK_LOGS = "output_click_logs";
  public static final String INPUT_DOMAIN_LIST = "input_domain_list";
  public static final String OUTPUT_DOMAIN_LIST = "output_domain_list";
  public static final String DOMAIN_LIST_SIZE = "domain_list_size";
  public static final String INPUT_FILE_MOVER = "input_file_mover";
  public static final String OUTPUT_FILE_MOVER = "output_file_mover";
  public static final String COMMAND_MOVER = "cmd_mover";
  public static final String MOVE_FILE = "move_file";
  public static final String INPUT_OBJECT_LIST_GENERATOR = "input_object_list_generator";
  public static final String OUTPUT_OBJECT_LIST_GENERATOR = "output_object_list_generator";
  public static final String INPUT_USER_INFO = "input_user_info";
  public static final String OUTPUT_USER_INFO = "output_user_info";
  public static final String INPUT_CLICK_FILTERS = "input_click_filters";
  public static final String AD_PLATFORM = "aplt";
  public static final String PLATFORM = "plt";
  /**
   * The four-letter text null, not the null reference, so equals matches only that literal string.
   */
  public static final String NULL = "null";
  /**
   * Taken from DBConstants rather than written out, so USER_SQL, PASSWORD_SQL and URL_SQL here
   * equal "user_sql", "pwd_sql" and "url_sql" and stay in step with that class.
   */
  public static final String USER_SQL = DBConstants.USER_SQL;
  public static final String PASSWORD_SQL = DBConstants.PASSWORD_SQL;
  public static final String URL_SQL = DBConstants.URL_SQL;
  public static final String USER_FS = "user_fs";
  public static final String PASSWORD_FS = "pwd_fs";
  public static final String URL_FS = "url_fs";
  public static final String USER_SQL_ADMIN = "user_sql_admin";
  public static final String PASSWORD_SQL_ADMIN = "pwd_sql_admin";
  public static final String URL_SQL_SOURCE_ADMIN = "url_sql_source_admin";
  public static final String URL_SQL_TARGET_ADMIN = "url_sql_target_admin";
  public static final String AWS_ACCESS_KEY = "awsAccessKey";
  public static final String AWS_SECRET_KEY = "awsSecretKey";
  public static final String S3BUCKET_NAME = "s3bucket_name";
  public static final String S3OBJECT_PREFIX = "s3object_prefix";
  public static final String S3OBJECT_DELIMITER = "s3object_delimiter";
  public static final String S3OBJECT_LIST_SIZE = "s3object_list_size";
  public static final String DEBUG_BATCH_SIZE = "debug_batch_size";
  /**
   * This field and CONNECTION_TIMEOUT_SECONDS on the next line hold the same string, so either
   * name reaches the same identifier.
   */
  public static final String CONNECTION_TIME_OUT_SECONDS = "connection_timeout_seconds";
  public static final String CONNECTION_TIMEOUT_SECONDS = "connection_timeout_seconds";
  public static final String CONNECTION_REQUEST_TIMEOUT_SECONDS = "connection_request_timeout_seconds";
  public static final String SOCKET_TIMEOUT_SECONDS = "socket_timeout_seconds";
  public static final String ON_ERROR_CONTINUE = "on_error_continue";
  public static final String SAVE_ALL_COOKIES = "save_all_cookies";
  public static final String TASK_BATCH_SIZE = "task_batch_size";
  public static final String TIME_INTERVAL = "time_interval";
  public static final String TIME_WINDOW = "time_window";
  public static final String TIME_WINDOW_END = "time_window_end";
  public static final String TIME_WINDOW_DAYS = "time_window_days";
  public static final String JOB_COMPLETED_INDICATOR = "job_complated_indicator";
  public static final String MOVER_SLEEP_TIME = "mover_sleep_time";
  public static final String SMALL_DATASET_IN_CACHE_DAYS = "small_dataset_in_cache_days";
  public static final String LARGE_DATASET_IN_CACHE_DAYS = "large_dataset_in_cache_days";
  public static final String FILTER_ENABLED = "filter_enabled";
  public static final String NUMBER_OF_REDUCERS = "number_of_reducers";
  public static final String USE_COMBINER = "use_combiner";
  /**
   * From here to VARCHAR_SIZE_MAX the fields are numbers, not identifiers; most share part of
   * their name with a string identifier above, such as TASK_BATCH_SIZE beside TASK_BATCH_SIZE_INT.
   */
  public static final int CONNECTION_TIME_OUT_SECONDS_INT = 120;
  public static final int PARTITION_SIZE = 10;
  public static final int DEBUG_BATCH_SIZE_INT = 1000;
  public static final int TIME_INTERVAL_INT = 10000000;
  /**
   * 24 × 86,400,000 = 2,073,600,000 milliseconds, just under the int maximum of 2,147,483,647; 25
   * days (2,160,000,000) would already overflow an int, so the long type matters.
   */
  public static final long TIME_WINDOW_LONG = 2073600000L; // 24 Days
  public static final long TIME_WINDOW_END_LONG = 0;
  public static final int TASK_BATCH_SIZE_INT = 100;
  public static final int VARCHAR_SIZE_MAX = 2047;
  public static final String DONE_FILE = "done_file";
  public static final String EMAIL_SERVER = "email_server";
  public static final String EMAIL_FROM = "email_from";
  public static final String EMAIL_PORT = "email_port";
  public static final String EMAIL_SUBJECT = "email_subject";
  public static final String EMAIL_TO = "email_to";
  public static final String EMAIL_TO_ERROR = "email_to_error";
  public static final String EMAIL_TO_WARN = "email_to_warn";
  public static final String EMAIL_USER = "email_user";
  public static final String EMAIL_PASSWORD = "email_password";
  public static final String HDFS = "hdfs";
  public static final String HDFS_HOST = "hdfs_host";
  public static final String NAME = "name";
  public static final String INPUT_FOLDER_COUNT = "ifc";
  public static final String INPUT_FOLDER_COUNT_OFFSET = "ifco";
  public static final String INPUT_FOLDER_DEPTH = "ifd";
  public static final String INPUT_PATH = "input_path";
  public static final String OUTPUT_PATH = "output_path";
  public static final String DETAIL_LEVEL = "detail_level";
  public static final String FLAG = "flag";
  public static final String GROUP_ID = "gid";
  public static final String APP_LOG_PATH_BASE = "alpb";
  public static final String HOME = "home";
  public static final String INPUT_DATE = "idt";
  public static final String INPUT_OFFSET_DYAS = "iosd";
  public static final String INPUT_PATH_BASE = "ipb";
  public static final String LOG_PATH_BASE = "lpb";
  public static final String MODEL_BASE_PATH = "mpb";
  public static final String OUTPUT_PATH_BASE = "opb";
  public static final String OFFSET_DAYS = "offset_days";
  public static final String OFFSET_HOURS = "offset_hours";
  public static final String OFFSET_MINUTES = "offset_minutes";
  /**
   * From AMPERSAND to UNDER_SCORE_C the fields hold literal punctuation rather than identifiers;
   * NEW_LINE and TAB are the single characters \n and \t, not two-character escapes.
   */
  public static final String AMPERSAND = "&";
  public static final String COMMA = ",";
  public static final String DOT = ".";
  public static final String NEW_LINE = "\n";
  public static final String PIPE = "|";
  /**
   * QUESTION_MARK_C and UNDER_SCORE_C are char, not String, so they suit calls such as
   * indexOf(int) or replace(char, char) but never equal a String under equals.
   */
  public static final char QUESTION_MARK_C = '?';
  public static final String COLON = ":";
  public static final String SEMI_COLON = ";";
  public static final String TAB = "\t";
  public static final char UNDER_SCORE_C = '_';
  public static final String LOCAL_HOST = "local_host";
  public static final String SQL_HOST_IP = "sql_host_ip";
  public static final String RETRIES = "retries";
  public static final String SLEEP_TIME = "sleep_time";
  public static final String WRITE_DONE_FILE = "wdf";
  public static final String OPERATOR_AND = "operator_and";
  public static final String OPERATOR_OR = "operator_or";
  public static final String REPORT_FILE_NAME = "rfn";
  public static final String REPORT_FILE_EXTENSION = "report_file_extension";
  public static final String TEST = "test";
  public static final String SQL_TEST = "sql_test";
}
