package com.pelravan.common.constant;

public class Constants {
    // constants
	// logger name
	public final static String LOGGER_NAME = "CT";	
	// setting key of the the task list for Admin (configuration) data retrieve
	public final static String INPUT_ADMIN_CLICK = "input_admin_click";
	// setting key of the the task list for Admin (configuration) data store
	public final static String OUTPUT_ADMIN_CLICK = "output_admin_click";	
	public final static String INPUT_ADMIN_COOKIE = "input_admin_cookie";
	public final static String OUTPUT_ADMIN_COOKIE = "output_admin_cookie";	
	// setting key of the data flow direction
	public final static String DATA_FLOW_DIRECTION = "dfd";
	// setting key of the MySQL DB file fields delimiter
	public final static String DB_FILE_FIELD_DELIMITER = "db_file_field_delimiter";
	// setting key of the application property file name
	public final static String INPUT_APP_PROPS = "iap";
	// setting key of the log4j property file name
	public final static String INPUT_LOG4J_PROPS = "il4jp";
	// default name of the application property file
	public final static String INPUT_APP_PROPS_DEF = "/res/app.properties";
	// default name of the log4j property file name
	public final static String INPUT_LOG4J_PROPS_DEF = "/res/log4j.properties";
	// setting key of the the task list for campaign data retrieve
	public final static String INPUT_CAMPAIGN = "input_campaign";
	// setting key of the the task list for campaign data stare
	public final static String OUTPUT_CAMPAIGN = "output_campaign";
	// setting key of the the task list for click log data retrieve
	public final static String INPUT_CLICK_LOGS = "input_click_logs";
	// setting key of the the task list for click log data store
	public final static String OUTPUT_CLICK_LOGS = "output_click_logs";
	// setting key of the list of a piece of input data (mysql table, hdfs, s3 bucket)
	public final static String INPUT_DOMAIN_LIST = "input_domain_list";
	// setting key of the list of a piece of output data (mysql table, hdfs, s3 bucket)
	public final static String OUTPUT_DOMAIN_LIST = "output_domain_list";		
	// setting key of domain list size (number of domains in the list) 
	public final static String DOMAIN_LIST_SIZE = "domain_list_size";
	// setting key of the list of a piece of input data (mysql table, hdfs, s3 bucket)
	public final static String INPUT_FILE_MOVER = "input_file_mover";
	// setting key of the list of a piece of output data (mysql table, hdfs, s3 bucket)
	public final static String OUTPUT_FILE_MOVER = "output_file_mover";
	// setting key of the file mover command
	public final static String COMMAND_MOVER = "cmd_mover";
	// setting key of the file paths for moving files from source to destination
	public final static String MOVE_FILE = "move_file";
	// list of a piece of input data (mysql table, hdfs, s3 bucket)
	public final static String INPUT_OBJECT_LIST_GENERATOR = "input_object_list_generator";
	// list of a piece of output data
	public final static String OUTPUT_OBJECT_LIST_GENERATOR = "output_object_list_generator";
	// user registry
	public final static String INPUT_USER_INFO = "input_user_info";
	// user registry
	public final static String OUTPUT_USER_INFO = "output_user_info";
	// input click filters
	public final static String INPUT_CLICK_FILTERS = "input_click_filters";
	// setting key of the MySQL Master(write)/Slave(read) DB connection account for ETL
	public final static String USER_SQL = "user_sql";
	public final static String PASSWORD_SQL = "pwd_sql";	
	public final static String URL_SQL = "url_sql";
	// setting key of the MySQL Master(write)/Slave(read) DB connection account for File-System Cache
	public final static String USER_FS = "user_fs";
	public final static String PASSWORD_FS = "pwd_fs";
	public final static String URL_FS = "url_fs";
	// setting key of the MySQL Master(write)/Slave(read) DB connection account for Admin (configuration) data
	public final static String USER_SQL_ADMIN = "user_sql_admin";
	public final static String PASSWORD_SQL_ADMIN = "pwd_sql_admin";	
	public final static String URL_SQL_SOURCE_ADMIN = "url_sql_source_admin"; 
	public final static String URL_SQL_TARGET_ADMIN= "url_sql_target_admin";
	// setting key of the access key for the AWS S3
	public final static String AWS_ACCESS_KEY = "awsAccessKey";
	// setting key of the secret key for the AWS S3
	public final static String AWS_SECRET_KEY = "awsSecretKey";
	// setting key of bucket name to manipulate on AWS S3
	public final static String S3BUCKET_NAME = "s3bucket_name";
	// setting key of s3 object name prifix
	public final static String S3OBJECT_PREFIX = "s3object_prefix";
	// setting key of s3 object hierachy delimiter
	public final static String S3OBJECT_DELIMITER = "s3object_delimiter";
	// setting key of the s3 object list size
	public final static String S3OBJECT_LIST_SIZE = "s3object_list_size";	
	// setting key of the debug batch size
	public final static String DEBUG_BATCH_SIZE = "debug_batch_size";
	// setting key of the timeout interval for web document loading connection
	public final static String CONNECTION_TIME_OUT_SECONDS = "connection_timeout_seconds";
	// setting key of the on-error-continue flag
	public final static String ON_ERROR_CONTINUE = "on_error_continue";
	// setting key if all of the cookies are to be stored
	public final static String SAVE_ALL_COOKIES = "save_all_cookies";
	// setting key of the maximum number of task items in a batch
	public final static String TASK_BATCH_SIZE = "task_batch_size";
	// setting key of the time interval 
	public final static String TIME_INTERVAL = "time_interval";
	// setting key of the time window in milliseconds 
	public final static String TIME_WINDOW = "time_window";
	// setting key of the time window end time in milliseconds 
	public final static String TIME_WINDOW_END = "time_window_end";
	// setting key of the time window in days 
	public final static String TIME_WINDOW_DAYS = "time_window_days";	
	// setting key of the job completed indicator
	public final static String JOB_COMPLETED_INDICATOR="job_complated_indicator";
	// setting key of the sleep time of file mover
	public final static String MOVER_SLEEP_TIME = "mover_sleep_time";
	// setting key of the number of days small dataset stays in cache
	public final static String SMALL_DATASET_IN_CACHE_DAYS = "small_dataset_in_cache_days";
	// setting key of the number of days large dataset stays in cache
	public final static String LARGE_DATASET_IN_CACHE_DAYS = "large_dataset_in_cache_days";
	// setting key of the filter_enabled
	public final static String FILTER_ENABLED = "filter_enabled";
	// setting key of the number of reducers
	public final static String NUMBER_OF_REDUCERS = "number_of_reducers";
	// setting key of the use_combiner
	public final static String USE_COMBINER = "use_combiner";

	// default values
	public final static int CONNECTION_TIME_OUT_SECONDS_INT = 2*60;
	public final static int PARTITION_SIZE = 10; 
	public final static int DEBUG_BATCH_SIZE_INT = 1000;
	public final static int TIME_INTERVAL_INT =  10*1000000;
	public final static long TIME_WINDOW_LONG =  24*24*1000*60*60; // 24 days (in millisecond) 
	public final static long TIME_WINDOW_END_LONG =  0;
	public final static int TASK_BATCH_SIZE_INT =  100;
	// db schema related 
	public final static int VARCHAR_SIZE_MAX = 2047;	
	// common character constants
	public final static String AMPERSAND = "&";
	public final static String COMMA = ",";
	public final static String DOT = ".";
	public final static String NEW_LINE = "\n";
	public final static char QUESTION_MARK_C = '?';
	public final static String SEMI_COLON = ";";
	public final static String TAB = "\t";
	public final static char UNDER_SCORE_C = '_';
	// done file indicator
	public final static String DONE_FILE = "done_file";
	// email exchange host address and port number
	public final static String EMAIL_SERVER = "email_server";
	// sender
	public final static String EMAIL_FROM = "email_from"; 
	// server port
	public final static String EMAIL_PORT = "email_port";
	// email subject
	public final static String EMAIL_SUBJECT = "email_subject";
	// user email addresses to send out the alert 
	public final static String EMAIL_TO = "email_to";
	// email account user name
	public final static String EMAIL_USER = "email_user";
	// email account password
	public final static String EMAIL_PASSWORD = "email_password";
	// AWS EC2 host name
	public final static String HDFS = "hdfs";
	// AWS EC2 host IP address 
	public final static String HDFS_HOST = "hdfs_host";
	// host name or IP address
	public final static String NAME = "name";
	// setting key of number of days in the past counting from the input data source 
	public final static String INPUT_FOLDER_COUNT = "ifc";
	// setting key of number of days/hours/minutes offset in the past counting from current date 
	public final static String INPUT_FOLDER_COUNT_OFFSET = "ifco";
	// setting key of input folder depth 
	public final static String INPUT_FOLDER_DEPTH = "ifd";
	// setting key of input folder
	public final static String INPUT_PATH = "input_path";
	// setting key of output folder
	public final static String OUTPUT_PATH = "output_path";
	// mapper reducer detail level setting
	public final static String DETAIL_LEVEL = "detail_level";
	// flag key
	public final static String FLAG = "flag";
	// setting key of static group id 
	public final static String GROUP_ID = "gid";
	// setting key of the input day retrieve
	public final static String INPUT_DATE = "idt";
	// setting key of the input path base, e.g. input source S3 bucket name
	public final static String INPUT_PATH_BASE = "ipb";
	// setting key of the output path base, e.g. output target S3 bucket name
	public final static String OUTPUT_PATH_BASE = "opb";
	// setting key of offset count in days
	public final static String OFFSET_DAYS = "offset_days";
	// setting key of offset count in hours
	public final static String OFFSET_HOURS = "offset_hours";
	// setting key of offset count in minutes
	public final static String OFFSET_MINUTES = "offset_minutes";
	// local host IP address	
	public final static String LOCAL_HOST = "local_host";
	// MySQL host IP address
	public final static String SQL_HOST_IP = "sql_host_ip";
	// retries
	public final static String RETRIES = "retries"; 
	// sleep time
	public final static String SLEEP_TIME = "sleep_time"; 
	// write done file
	public final static String WRITE_DONE_FILE = "wdf";
	public final static String OPERATOR_AND = "operator_and";
	public final static String OPERATOR_OR = "operator_or";
	public final static String TEST = "test";
	public final static String SQL_TEST = "sql_test";
}
