package com.pelravan.common.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringHelper {
	static  public String  regexAll = "['\\\\]", regexApos = "[']", regexBackslash = "[\\\\]";
	static  public char SINGLE_QUOTE = '\'', BACK_SLASH = '\\', DASH = '-', PIPE = '|', UNDER_SCORE = '_';
	static  public String SDASH = "-", SPIPE = "|", SUNDER_SCORE = "_";
		
	static  public String S_SINGLE_QUOTE = "'";
	static  public String S_SINGLE_QUOTE_ESCAPED = "\\'";
    static  public String S_BACK_SLASH = "\\";
    
    static public String DATE_PATTERN_DEF = "yyyyMMdd"; 
    
	
/**
 * When both characters are present, each becomes '-', so "a'b\c" gives "a-b-c". When only one is
 * present, an apostrophe becomes '_' and a backslash '|'. A null argument throws
 * NullPointerException.
 */
public static String cleanAll(String s) {
	int apos = s.indexOf(SINGLE_QUOTE); 
	int bs = s.indexOf(BACK_SLASH); 
	if(apos > -1 && bs > -1) {  //contains both apos and bs
		return s.replaceAll(regexAll, SDASH);
	} else if(apos > -1)  { 	//apos only
		return s.replaceAll(regexApos, SUNDER_SCORE); 
	} else if(bs > -1) {		//bs only
		return s.replaceAll(regexBackslash, SPIPE);
	} else {
		return s;
	}
}

/**
 * Puts a backslash before every apostrophe, so "it's" becomes "it\'s".
 */
public static String escapeSingleQuote(String s) {
	if(s.indexOf(SINGLE_QUOTE) > -1) {
		return s.replace(S_SINGLE_QUOTE, S_SINGLE_QUOTE_ESCAPED); 
	} else {
		return s;
	}
}

/**
 * Only a trailing backslash changes, so "a\b\" gives "a\b|". Empty input is returned unchanged.
 */
public static String cleanLastBackslash(String s) {
	if(s.length() > 0 && s.lastIndexOf(BACK_SLASH) == (s.length() - 1)) {  //last char is bs
		StringBuffer sb = new StringBuffer(s);
		sb.setCharAt(s.length()-1, PIPE);
		return sb.toString();
	} else {
		return s;
	}
}

public static String cleanBackslash(String s) {
	if(s.indexOf(BACK_SLASH) > -1) {
		return s.replace(BACK_SLASH, PIPE);
	} else {
		return s;
	}
}

public static String date2String(Date date) {
	return date2String(date, DATE_PATTERN_DEF);
}

public static String date2String(Date date, String pattern) {
	// A new formatter is built on each call because SimpleDateFormat is not thread-safe when
	// shared.
	SimpleDateFormat sdf = new SimpleDateFormat(pattern); 
	return sdf.format(date);
}

/**
 * Months and days below 10 are zero-padded, so 2020, 3, 5 gives "20200305".
 */
public static String yearMonthDay2String(int year, int month, int day) {
	return (new Integer(year)).toString() + month2String(month) + day2String(day);
}

public static String month2String(int month) {
	if(month < 10)
		return "0" + month;
	else
		return (new Integer(month)).toString();
}

public static String day2String(int day) {
	if(day < 10)
		return "0" + day;
	else
		return (new Integer(day)).toString();
}
}
