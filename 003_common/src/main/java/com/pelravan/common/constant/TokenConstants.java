package com.pelravan.common.constant;

public class TokenConstants {
	// name of Day date 
	public final static String DATE = "$DATE";
	// source S3 bucket name
	public final static String INPUT_PATH_BASE = "$INPUT_PATH_BASE";
	// target S3 bucket name
	public final static String OUTPUT_PATH_BASE = "$OUTPUT_PATH_BASE";
	// MySQL host IP address
	public final static String SQL_HOST_IP = "$SQL_HOST_IP";
}
