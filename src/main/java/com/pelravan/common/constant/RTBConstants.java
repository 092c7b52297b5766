/*
 * Gathers the bidding server's string constants: lowercase snake_case setting names, short request
 * codes for actions, events and reports, a few fixed file names, log level words, and a field
 * separator with its matching regular expression. Only the values count: a constant's name and its
 * string often differ in spelling or abbreviation, so any code or outside text has to match the
 * value. No field depends on another and none is computed, so the order of declaration has no
 * effect.
 */
package com.pelravan.common.constant;

public class RTBConstants {

  public static final String RTB_DEV_TEST = "rtb_dev_test";

  /**
   * ACTION is a short code, and every ACTION_* value after it is also a short code starting with
   * 'a', except ACTION_STAT_RESET, which is the full word "statreset".
   */
  public static final String ACTION = "act";
  public static final String ACTION_CONFIG = "acfg";
  public static final String ACTION_COOKIE_MATCHING = "acm";
  public static final String ACTION_HEALTH_CHECK = "ahc";
  public static final String ACTION_PRICE_CONFIRMATION = "apc";
  public static final String ACTION_STAT = "ast";
  public static final String ACTION_STAT_RESET = "statreset";

  /**
   * EVENT is a short code like ACTION. The EVENT_LOG_FILE_* and EVENT_READER_* names that follow
   * are separate snake_case settings, and their values do not begin with "evt".
   */
  public static final String EVENT = "evt";
  public static final String EVENT_LOG_FILE_PATH = "event_log_file_path";
  public static final String EVENT_LOG_FILE_COMPLETED_PATH = "event_log_file_completed_path";
  public static final String EVENT_LOG_FILE_POSTED_PATH = "event_log_file_posted_path";
  public static final String EVENT_LOG_FILE_NAME_BASE = "event_log_file_name_base";
  public static final String EVENT_LOG_FILE_EXT = "event_log_file_ext";
  public static final String EVENT_LOG_FILE_SIZE_MAX = "event_log_file_size_max";
  public static final String EVENT_READER_FILE_FILTER = "event_reader_file_filter";
  public static final String EVENT_READER_FILE_PATH = "event_reader_file_path";
  public static final String EVENT_WRITER_SLEEP_TIME = "event_writer_sleep_time";
  public static final String EVENT_WRITER_WORKER_THREAD_COUNT = "event_writer_worker_thread_count";
  public static final String FILE_MONITOR_SLEEP_TIME = "file_monitor_sleep_time";

  public static final String STATS_FILE_PATH = "stats_file_path";
  /**
   * Unlike the setting names around them, these three values are complete file names with an .xml
   * extension; STATS_FILE_PATH is the only setting name in the group.
   */
  public static final String STATS_FILE_ADGROUP = "adgroup_state.xml";
  public static final String STATS_FILE_BIDDER = "bidder.xml";
  public static final String STATS_FILE_SERVER = "server.xml";

  public static final String ENABLE_USER_INFO = "enable_user_info";
  public static final String EVENT_USER_INFO_WORKER_THREAD_COUNT =
    "event_user_info_worker_thread_count";
  public static final String EVENT_USER_INFO_WORKER_SLEEP_TIME =
    "event_user_info_worker_sleep_time";
  /**
   * ID_MEMCACHED_HOSTS is plural and UI_MEMCACHED_HOST is singular, in both name and value, so the
   * two keys are not interchangeable.
   */
  public static final String ID_MEMCACHED_HOSTS = "id_memcached_hosts";
  public static final String UI_MEMCACHED_HOST = "ui_memcached_host";
  public static final String MEMCACHED_LOGGER_CLASSES = "memcached_logger_classes";
  public static final String MEMCACHED_LOG_LEVEL = "memcached_log_level";
  public static final String MEMCACHED_OPERATION_TIMEOUT = "memcached_operation_timeout";
  public static final String MEMCACHED_OPERATION_WAIT_TIME = "memcached_operation_wait_time";

  /**
   * LOGGER_NAME and RTB further down hold the same string "rtb", so comparing a value against
   * either gives the same result and the two cannot be told apart by content.
   */
  public static final String LOGGER_NAME = "rtb";
  public static final String LOG_LEVEL = "log_level";
  /**
   * These seven level words are lowercase, and plain strings are case-sensitive, so
   * "DEBUG".equals(DEBUG) is false unless the caller lowercases first.
   */
  public static final String ALL = "all";
  public static final String DEBUG = "debug";
  public static final String ERROR = "error";
  public static final String FATAL = "fatal";
  public static final String INFO = "info";
  public static final String OFF = "off";
  public static final String WARN = "warn";

  public static final String RTB_SERVER_ADDRESS = "rtb_server_address";
  public static final String RTB_SERVER_PORT = "rtb_server_port";
  /**
   * This value names a setting; unlike the STATS_FILE_* values above, it is not itself a file
   * name.
   */
  public static final String RTB_SERVER_VERSION_FILE = "rtb_server_version_file";
  public static final String RTB_SUPPORT_SERVER_ADDRESS = "rtb_support_server_address";
  public static final String RTB_SUPPORT_SERVER_PORT = "rtb_support_server_port";
  public static final String ACCEPT_QUEUE_SIZE = "accept_queue_size";
  public static final String CLICK_TRACKING_TAG = "click_tracking_tag";
  public static final String IMPRESSION_TRACKING_TAG = "impression_tracking_tag";
  public static final String MAX_IDLE_TIME = "max_idle_time";
  public static final String PRICE_CONFIRMATION_URL = "price_confirmation_url";
  public static final String PRICE_CONFIRMATION_TAG = "price_confirmation_tag";
  public static final String PROCESS_CONTEXT_QUEUE_SIZE = "process_context_queue_size";
  /**
   * The constant names spell THREADPOLL while the values spell threadpool. Code that refers to
   * either constant receives the value.
   */
  public static final String QUEUED_THREADPOLL_SIZE = "queued_threadpool_size";
  public static final String QUEUED_THREADPOLL_SIZE_MIN = "queued_threadpool_size_min";
  public static final String THREADPOOL_IDLE_TIME_MAX = "threadpool_idle_time_max";
  public static final String USER_EVENT_QUEUE_SIZE = "user_event_queue_size";

  /**
   * REPORT is the short code for reports, and every REPORT_* code starts with 'r'.
   * REPORT_ADGROUP_STATE is REPORT_ADGROUP's value with an s appended ("rag" to "rags"), and
   * REPORT_CAMPAIGN_LIST likewise adds an l to "rcp".
   */
  public static final String REPORT = "rpt";
  public static final String REPORT_ADGROUP = "rag";
  public static final String REPORT_ADGROUP_STATE = "rags";
  public static final String REPORT_BIDDER = "rbd";
  public static final String REPORT_CAMPAIGN = "rcp";
  public static final String REPORT_CAMPAIGN_LIST = "rcpl";
  public static final String REPORT_CREATIVE = "rct";
  public static final String REPORT_SERVER = "rsv";

  public static final String RTB = "rtb";

  public static final String CAMPAIGN_PIXEL_MAP_PATH = "campaign_pixel_map_path";
  public static final String PIXEL_IMAGE_FILE_PATH = "pixel_image_file_path";

  /**
   * Each rules file setting has a DEFAULT_ counterpart whose value is the same string with
   * "default_" prepended, e.g. "rules_url_file_name" and "default_rules_url_file_name".
   */
  public static final String RULES_FILE_NAME = "rules_file_name";
  public static final String RULES_AGA_FILE_NAME = "rules_aga_file_name";
  public static final String RULES_URL_FILE_NAME = "rules_url_file_name";
  public static final String RULES_USG_FILE_NAME = "rules_usg_file_name";
  public static final String DEFAULT_RULES_FILE_NAME = "default_rules_file_name";
  public static final String DEFAULT_RULES_AGA_FILE_NAME = "default_rules_aga_file_name";
  public static final String DEFAULT_RULES_URL_FILE_NAME = "default_rules_url_file_name";
  public static final String DEFAULT_RULES_USG_FILE_NAME = "default_rules_usg_file_name";
  public static final String STATS_HISTORY_LIST_SIZE = "stats_history_list_size";

  /**
   * CONTENT_TYPE is a short code, and the four values after it are bare format words with no dots
   * and no MIME prefixes.
   */
  public static final String CONTENT_TYPE = "ct";
  public static final String HTML = "html";
  public static final String JS = "js";
  public static final String TXT = "txt";
  public static final String XML = "xml";

  public static final String INPUT_PATH_CHECK = "input_path_check";
  public static final String RULES_BUILDER_RUNTIME_DELAY = "rules_builder_runtime_delay";
  public static final String SUPRESS_DATA_FORMAT_ERROR_BUILDER = "supress_data_format_error_builder";
  /**
   * The BID_PRICE_ADJUSTMENT_* names use ADJUSTMENT while their values use adjust, as in
   * "bid_price_adjust_multiplier_min".
   */
  public static final String BID_PRICE_ADJUSTMENT_MULTIPLIER_INCREMENT =
    "bid_price_adjust_multiplier_increment";
  public static final String BID_PRICE_ADJUSTMENT_MULTIPLIER_MIN =
    "bid_price_adjust_multiplier_min";
  public static final String BID_PRICE_ADJUSTMENT_MULTIPLIER_MAX =
    "bid_price_adjust_multiplier_max";
  public static final String BID_PRICE_ADJUSTMENT_OSI = "bid_price_adjust_osi";
  /**
   * There are three distinct names here: the unsuffixed list plus _1 and _2 variants, and none is
   * derived from another.
   */
  public static final String RTB_SERVER_LIST = "rtb_server_list";
  public static final String RTB_SERVER_LIST_1 = "rtb_server_list_1";
  public static final String RTB_SERVER_LIST_2 = "rtb_server_list_2";

  public static final String DAILY_IMPRESSION_MULTIPLIER_DEF = "daily_impression_multiplier_def";
  public static final String DAILY_IMPRESSION_MULTIPLIER_MIN = "daily_impression_multiplier_min";
  public static final String DAILY_IMPRESSION_MULTIPLIER_MAX = "daily_impression_multiplier_max";
  public static final String DAILY_IMPRESSION_MULTIPLIER_STOP = "daily_impression_multiplier_stop";
  public static final String DELIVERY_STATS_URL = "delivery_stats_url";
  public static final String DELIVERY_OSI_MIN = "delivery_osi_min";
  public static final String DELIVERY_OSI_MAX = "delivery_osi_max";
  /**
   * The value is "delivery_increment", which is spelled differently from the constant name.
   */
  public static final String DELIVERY_INCREAMENT = "delivery_increment";
  /**
   * Every DELIVERY_CONTROLLER_* value shortens the prefix to deliv_ctrl_, so searching text for
   * "delivery_controller" will not find these settings.
   */
  public static final String DELIVERY_CONTROLLER_TEST = "deliv_ctrl_test";
  public static final String DELIVERY_CONTROLLER_RUNTIME_DELAY = "deliv_ctrl_runtime_delay";
  public static final String DELIVERY_CONTROLLER_RUNTIME_PERIOD = "deliv_ctrl_runtime_period";
  /**
   * The report, reset and send-report times are each split into an hour entry and a minute entry
   * under separate names.
   */
  public static final String DELIVERY_CONTROLLER_REPORT_TIME_HOUR = "deliv_ctrl_report_time_hour";
  public static final String DELIVERY_CONTROLLER_REPORT_TIME_MINUTE = "deliv_ctrl_report_time_minute";
  public static final String DELIVERY_CONTROLLER_RESET_TIME_HOUR = "deliv_ctrl_reset_time_hour";
  public static final String DELIVERY_CONTROLLER_RESET_TIME_MINUTE = "deliv_ctrl_reset_time_minute";
  public static final String DELIVERY_CONTROLLER_SEND_REPORT_TIME_HOUR =
    "deliv_ctrl_send_report_time_hour";
  public static final String DELIVERY_CONTROLLER_SEND_REPORT_TIME_MINUTE =
    "deliv_ctrl_send_report_time_minute";
  public static final String DELIVERY_CONTROLLER_SERVICE = "deliv_ctrl_service";
  public static final String DELIVERY_REPORT = "delivery_report";
  public static final String DELIVERY_REPORT_DAILY = "delivery_report_daily";

  /**
   * The daily cap name ends in ADJUSTMENT but its value ends in adjust, the same pattern as the
   * bid price adjustment group.
   */
  public static final String ENABLE_DELIVERY_BID_PRICE_ADJUSTMENT = "enable_delivery_bid_price_adjust";
  public static final String ENABLE_DELIVERY_DAILY_CAP_ADJUSTMENT =
    "enable_delivery_daily_cap_adjust";

  public static final String ADWORDS_REPORT_DOWNLOAD_URL = "adwords_report_download_url";
  public static final String ADWORDS_REPORT_START_DATE = "adwords_report_start_date";
  public static final String ADWORDS_REPORT_END_DATE = "adwords_report_end_date";
  public static final String ADWORDS_REPORT_DAYS_DELAY = "adwords_report_days_delay";
  public static final String ADWORDS_REPORT_DAYS_PERIOD = "adwords_report_days_period";
  public static final String ADWORDS_REPORT_DOWNLOAD_FLAG = "adwords_report_download_flag";

  /**
   * These are short codes in the same style as the action and report codes above: agid, bp and
   * cid.
   */
  public static final String ADGROUP_ID = "agid";
  public static final String BID_PRICE = "bp";
  public static final String CREATIVE_ID = "cid";

  /**
   * The values of the next four constants are lowercase setting names, not keys or passphrases.
   */
  public static final String DECRYPTION_KEY = "decryption_key";
  public static final String ENCRYPTION_KEY = "encryption_key";
  public static final String INTEGRITY_KEY = "integrity_key";
  public static final String PASS_PHRASE = "pass_phrase";
  public static final String RULES_DETAIL_LEVEL = "rules_detail_level";
  public static final String UUID = "vje";

  /**
   * The values of these two names carry an adwords_report_ prefix, although the constant names
   * lack it.
   */
  public static final String REPORT_DEFINITION_FIELD_FILE = "adwords_report_definition_field_file";
  public static final String REPORT_DOWNLOAD_OUTPUT_PATH = "adwords_report_download_output_path";

  public static final String WEEK_DAY_DELIVERY_FACTORS = "week_day_delivery_factors";
  public static final String FEATURE_FACTORS = "feature_factors";
  public static final String HOUR_OF_DAY_FACTORS = "hour_of_day_factors";
  public static final String PRICE_MICROS_MIN_BIDDER = "price_micros_min_bidder";
  public static final String MODEL_DEFINITION_FILE = "model_definition_file";

  /**
   * Rank and two result entries are kept as three separate names; ADGROUP_PERFORMANCE_RESULT and
   * ADGROUP_AD_PERFORMANCE_RESULT differ only by the _ad_ segment.
   */
  public static final String ADGROUP_PERFORMANCE_RANK = "adgroup_performance_rank";
  public static final String ADGROUP_PERFORMANCE_RESULT = "adgroup_performance_result";
  public static final String ADGROUP_AD_PERFORMANCE_RESULT = "adgroup_ad_performance_result";

  /**
   * The values end in _pf where the constant names end in PF. Minimum and maximum thresholds are
   * separate entries, e.g. CTR_MIN_PF and CTR_MAX_PF.
   */
  public static final String BLACK_URL_LIST_PF = "black_url_list_pf";
  public static final String CLICK_MIN_PF = "click_min_pf";
  public static final String CTR_MIN_PF = "ctr_min_pf";
  public static final String CTR_MAX_PF = "ctr_max_pf";
  public static final String IMPRESSION_MIN_ADGROUP_PF = "impression_min_adgroup_pf";
  public static final String IMPRESSION_MIN_ADGROUP_AD_PF = "impression_min_adgroup_ad_pf";
  public static final String IMPRESSION_MIN_BLACK_DOMAIN_PF = "impression_min_black_domain_pf";
  public static final String IMPRESSION_MIN_WHITE_DOMAIN_PF = "impression_min_white_domain_pf";
  public static final String URL_NON_PERFORMING_RESULT = "url_non_performing_result";
  public static final String URL_PERFORMANCE_RESULT = "url_performance_result";

  public static final String ADGROUP_DELIVERY_FILE = "adgroup_delivery_file";
  public static final String ADGROUP_DELIVERY_OUTPUT_FILE = "adgroup_delivery_output_file";
  /**
   * These two values use "derect" while the names use DIRECT, and DIRECT_DEAL_MAP_FILE and
   * DIRECT_DEAL_OUTPUT_FILE use "direct". The value is the literal that must appear.
   */
  public static final String ADGROUP_DIRECT_DEAL_MAP_FILE = "adgroup_derect_deal_map_file";
  public static final String ADGROUP_DIRECT_DEAL_OUTPUT_FILE = "adgroup_derect_deal_output_file";
  public static final String DIRECT_DEAL_MAP_FILE = "direct_deal_map_file";
  public static final String DIRECT_DEAL_OUTPUT_FILE = "direct_deal_output_file";
  public static final String ADGROUP_DOMAIN_MAP_FILE = "adgroup_domain_map_file";
  /**
   * ADGROUP_PROPERTY_FILE's value uses the plural "properties", unlike ADGROUP_PROPERTY2_FILE.
   */
  public static final String ADGROUP_PROPERTY_FILE = "adgroup_properties_file";
  public static final String ADGROUP_PROPERTY2_FILE = "adgroup_property2_file";
  public static final String ADGROUP_PROPERTY2_OUTPUT_FILE = "adgroup_property2_output_file";
  public static final String CAMPAIGN_ADGROUP_DOMAIN_MAP_FILE = "campaign_adgroup_domain_map_file";
  public static final String CATEGORY_MAP_FILE = "category_map_file";
  public static final String CATEGORY_SCORE_MIN = "category_score_min";

  public static final String BID_PRICE_MULTIPLIER = "bid_price_multiplier";
  public static final String BID_PRICE_MULTIPLIER_MIN = "bid_price_multiplier_min";
  public static final String BUDGET_MULTIPLIER_SERVER = "budget_multiplier_server";
  public static final String ENABLE_RULES_FINAL_WRITER = "enable_rules_final_writer";
  public static final String ENABLE_RULES_WRITER_DEBUG = "enable_rules_writer_debug";
  public static final String IMPRESSION_BID_COUNT_MULTIPLIER = "impression_bid_count_multiplier";
  public static final String IMPRESSION_DELIVERY_PERIOD = "impression_delivery_period";
  /**
   * The RULES_INTERMEDIA_* values shorten the word to interm, while RULES_FINAL_FILE keeps a full
   * word.
   */
  public static final String RULES_INTERMEDIA_FILE = "rules_interm_file";
  public static final String RULES_INTERMEDIA_FILE2 = "rules_interm_file2";
  public static final String RULES_INTERMEDIA_FILE_NO_ADGROUP_PROPERTY =
    "rules_interm_file_no_adgroup_property";
  public static final String RULES_FINAL_FILE = "rules_final_file";
  public static final String USE_ADX_ADGROUP_TARGETS = "use_adx_adgroup_targets";
  public static final String USE_ADX_CAMPAIGN_TARGETS = "use_adx_campaign_targets";

  public static final String DEFAULT_RTB_REQUEST_INFO = "default_rtb_request_info";
  /**
   * The name reads CAMPINGN, but the value is "default_campaign_id", following the same pattern as
   * DEFAULT_ADGROUP_ID.
   */
  public static final String DEFAULT_CAMPINGN_ID = "default_campaign_id";
  public static final String DEFAULT_ADGROUP_ID = "default_adgroup_id";
  public static final String DEFAULT_DOMAIN_LIST = "default_domain_list";
  public static final String DEFAULT_DIRECT_DEAL_ID = "default_direct_deal_id";
  public static final String DEFAULT_DIRECT_DEAL_CPM = "default_direct_deal_cpm";
  public static final String DEFAULT_VERTICAL_ID = "default_vertical_id";
  public static final String DIRECT_DEAL_TEST = "direct_deal_test";
  public static final String LIVE_TEST = "live_test";

  public static final String HEIGHT = "height";
  public static final String WIDTH = "width";

  /**
   * The two enable switches and the one multiplier all share the task_runner stem in their values.
   */
  public static final String ENABLE_DAILY_TASK_RUNNER = "enable_daily_task_runner";
  public static final String ENABLE_HOURLY_TASK_RUNNER = "enable_hourly_task_runner";
  public static final String TASK_RUNNER_TIME_MULTIPLIER = "task_runner_time_multiplier";

  public static final String EMAIL_ADOPS = "email_adops";

  /**
   * A lone "|" in a regular expression means alternation between two empty patterns, so
   * String.split("|") splits between every character. The bracketed "[|]" matches the pipe
   * literally, e.g. "a|b|c".split(FIELD_SEPARATOR_REGEX) gives [a, b, c]. If the separator
   * changes, the character inside the brackets must change with it.
   */
  public static final String FIELD_SEPARATOR = "|";
  public static final String FIELD_SEPARATOR_REGEX = "[|]";

  public static final String INDENTATION = "indent";
  public static final String MODE = "mode";
  public static final String TYPE = "type";

  public static final String EXCLUDED_RUNNING_HOURS = "excluded_running_hours";

  public static final String LRU_CACHE_SIZE = "lru_cache_size";
}
