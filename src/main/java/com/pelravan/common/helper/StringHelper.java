/*
 * Static string helpers that swap single quotes and back slashes for other characters or escape
 * quotes, build zero-padded date text, turn a null-like value into a space, and compute djb2 and
 * sdbm hashes that can be folded by summing their base-mod digits. The methods keep no state
 * between calls.
 */
package com.pelravan.common.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringHelper {
    public static final int DEFAULT_MOD = 1000000;

    /**
     * replace single quotes and back slashes: both present gives dashes, only quotes gives
     * underscores, only back slashes gives pipes
     */
    public static String cleanAll(String s) {
        // A null argument throws NullPointerException here. Example: a'b\c has both characters, so
        // every quote and back slash becomes a dash, giving a-b-c.
        int apos = s.indexOf(SINGLE_QUOTE);
        int bs = s.indexOf(BACK_SLASH);
        if (apos > -1 && bs > -1) return s.replaceAll(regexAll, SDASH);

        if (apos > -1) return s.replaceAll(regexApos, SUNDER_SCORE);
        if (bs > -1) return s.replaceAll(regexBackslash, SPIPE);
        return s;
    }

    /**
     * Puts a back slash before every single quote, so it's becomes it\'s.
     */
    public static String escapeSingleQuote(String s) {
        if (s.indexOf(SINGLE_QUOTE) > -1) {
            return s.replace(S_SINGLE_QUOTE, S_SINGLE_QUOTE_ESCAPED);
        }
        return s;
    }

    public static String cleanLastBackslash(String s) {
        // The length check matters because on an empty string lastIndexOf returns -1, which equals
        // length-1, and setCharAt(-1) would throw; only a trailing back slash becomes a pipe.
        if (s.length() > 0 && s.lastIndexOf(BACK_SLASH) == s.length() - 1) {
            StringBuffer sb = new StringBuffer(s);
            sb.setCharAt(s.length() - 1, '|');
            return sb.toString();
        }
        return s;
    }

    public static String cleanBackslash(String s) {
        if (s.indexOf(BACK_SLASH) > -1) {
            return s.replace(BACK_SLASH, '|');
        }
        return s;
    }

    public static String date2String(Date date) {
        return date2String(date, DATE_PATTERN_DEF);
    }

    public static String date2String(Date date, String pattern) {
        // SimpleDateFormat holds mutable state, so a fresh one per call keeps concurrent callers
        // apart; the default pattern gives eight digits, year then month then day.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String yearMonthDay2String(int year, int month, int day) {
        // Only month and day are padded to two digits, so year 123, month 4, day 5 gives 1230405.
        return new Integer(year).toString() + month2String(month) + day2String(day);
    }

    public static String month2String(int month) {
        if (month < 10) return "0" + month;
        else return new Integer(month).toString();
    }

    public static String day2String(int day) {
        if (day < 10) return "0" + day;
        else return new Integer(day).toString();
    }

    /**
     * Returns a single space when the input is null or the word null in any letter case.
     */
    public static String toCleanString(String str) {
        if (str == null || str.equalsIgnoreCase("null")) {
            return " ";
        }
        return str;
    }

    /**
     * Well know string hash method
     */
    public static long djb2Hash(String str) {
        // Each step computes hash*33 + char from 5381, so "a" gives 5381*33+97 = 177670; long
        // overflow wraps and a negative total is negated.
        long hash = 5381;
        for (int i = 0; i < str.length(); i++) {
            hash = ((hash << 5) + hash) + str.charAt(i);
        }
        if (hash < 0) return -hash;
        return hash;
    }

    public static int djb2Hash(String str, int mod) {
        // Sums the base-mod digits of the hash: with mod 1000000, 1234567890 gives 567890 + 1234 =
        // 569124. The sum is not reduced below mod, and mod must be positive.
        long hash = djb2Hash(str);
        int ret = 0;
        while (hash > 0) {
            ret += hash % mod;
            hash = hash / mod;
        }
        return ret;
    }

    public static long sdbmHash(String str) {
        long hash = 0;
        for (int i = 0; i < str.length(); i++) {
            // The two shifts minus hash equal hash*65599 (64 + 65536 - 1), so each character c
            // gives hash*65599 + c.
            hash = str.charAt(i) + (hash << 6) + (hash << 16) - hash;
        }
        if (hash < 0) return -hash;
        return hash;
    }

    public static int sdbmHash(String str, int mod) {
        long hash = sdbmHash(str);
        int ret = 0;
        while (hash > 0) {
            ret += hash % mod;
            hash = hash / mod;
        }
        return ret;
    }


    /**
     * Character class matching a single quote or a back slash; the back slash is doubled once for
     * Java and once for the regex.
     */
    public final static String regexAll = "['\\\\]";
    public final static String regexApos = "[']";
    public static String regexBackslash = "[\\\\]";
    public static final char SINGLE_QUOTE = '\'';
    public static final char BACK_SLASH = '\\';
    public static final char DASH = '-';
    public static final char PIPE = '|';
    public static final char UNDER_SCORE = '_';
    public static final String SDASH = "-";
    public static final String SPIPE = "|";
    public static final String SUNDER_SCORE = "_";
    public static final String S_SINGLE_QUOTE = "'";
    public static final String S_SINGLE_QUOTE_ESCAPED = "\\'";
    public static final String S_BACK_SLASH = "\\";
    public static final String DATE_PATTERN_DEF = "yyyyMMdd";

    public static void main(String[] args) {
        String s = "host-203-0-113-40.compute.example";
        int h2 = djb2Hash(s, DEFAULT_MOD);
        System.out.println(h2);
        h2 = sdbmHash(s, DEFAULT_MOD);
        System.out.println(h2);
    }

}
