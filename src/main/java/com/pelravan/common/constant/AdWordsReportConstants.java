/*
 * Defines fixed report base names, a file extension, a text marker and a set of single-bit long
 * flags, one flag for each of the seven report names, plus a combined value that covers all seven.
 */
package com.pelravan.common.constant;

public class AdWordsReportConstants {

  public static final String AD_PERFORMANCE_REPORT = "sharethis-ad-performance-report";
  public static final String ADGROUP_PERFORMANCE_REPORT = "sharethis-adgroup-performance-report";
  public static final String AUTOMATIC_PLACEMENT_PERFORMANCE_REPORT =
    "sharethis-automatic-placement-report";
  public static final String KEYWORD_PERFORMANCE_REPORT = "sharethis-keyword-performance-report";
  public static final String MANAGED_PLACEMENT_PERFORMANCE_REPORT =
    "sharethis-managed-placement-report";
  public static final String SEARCH_QUERY_PERFORMANCE_REPORT = "sharethis-query-performance-report";
  public static final String URL_PERFORMANCE_REPORT = "sharethis-url-performance-report";
  /**
   * The dot is part of the value, so joining is plain concatenation: KEYWORD_PERFORMANCE_REPORT +
   * TSV ends in "-keyword-performance-report.tsv".
   */
  public static final String TSV = ".tsv";

  /**
   * The value is capitalized, so an exact String comparison against it is case-sensitive and
   * "TOTAL" would not match.
   */
  public static final String REPORT_LAST_LINE_MARKER = "Total";

  /**
   * Sum of the seven single-bit flags below: 0x02+0x04+0x08+0x10+0x20+0x40+0x80 = 0xFE (254). Bit
   * 0x01 belongs to no flag, so masking 0xFE with any one flag returns that flag, e.g. 0xFE & 0x10
   * = 0x10.
   */
  public static final long ADWORDS_REPORT_DOWNLOAD_FLAG_ALL_PERFORMANCE = 0xFE;
  public static final long ADWORDS_REPORT_DOWNLOAD_FLAG_AD_PERFORMANCE = 0x02;
  public static final long ADWORDS_REPORT_DOWNLOAD_FLAG_ADGROUP_PERFORMANCE = 0x04;
  public static final long ADWORDS_REPORT_DOWNLOAD_FLAG_AUTOMATIC_PLACEMENT_PERFORMANCE = 0x08;
  public static final long ADWORDS_REPORT_DOWNLOAD_FLAG_KEYWORD_PERFORMANCE = 0x10;
  public static final long ADWORDS_REPORT_DOWNLOAD_FLAG_MANAGED_PLACEMENT_PERFORMANCE = 0x20;
  public static final long ADWORDS_REPORT_DOWNLOAD_FLAG_SEARCH_QUERY_PERFORMANCE = 0x40;
  public static final long ADWORDS_REPORT_DOWNLOAD_FLAG_URL_PERFORMANCE = 0x80;
}
