/*
 * Collects string constants for chart settings, chart type names and paired URL-and-icon entries
 * for several chart views; it holds only literal values and has no behaviour.
 */
package com.pelravan.common.constant;

public class ChartConstants {

  public static final String CHART_REFRESH_TIME = "chart_refresh_time";
  public static final String CHART_DATA_FILE = "chart_data_file";
  public static final String CHART_HEIGHT = "chart_height";
  public static final String CHART_WIDTH = "chart_width";

  /**
   * Chart type values are short lowercase words, unlike the snake_case setting names above, so an
   * exact String.equals match against "Bar" would fail.
   */
  public static final String BAR_CHART = "bar";
  public static final String GAUGE_CHART = "gauge";
  public static final String GEO_CHART = "geo";
  public static final String PIE_CHART = "pie";
  public static final String SAMPLE_CHART = "sample";

  public static final String ICON_HEIGHT = "icon_height";
  public static final String ICON_WIDTH = "icon_width";
  public static final String TABLE_WIDTH = "table_width";

  /**
   * Each chart feature from here on comes as a URL entry followed by its icon entry, and both
   * share one prefix.
   */
  public static final String ADGROUP_PROPERTY_EDIT_URL = "adgroup_property_edit_url";
  public static final String ADGROUP_PROPERTY_EDIT_ICON = "adgroup_property_edit_icon";

  public static final String BID_WIN_CHART_URL = "bid_win_chart_url";
  public static final String BID_WIN_ICON = "bid_win_icon";

  public static final String DELIVERY_CHART_URL = "delivery_chart_url";
  public static final String DELIVERY_ICON = "delivery_icon";

  public static final String PRICE_VOLUME_CHART_URL = "price_volume_chart_url";
  public static final String PRICE_VOLUME_ICON = "price_volume_icon";

  /**
   * The link and its caption are separate names, so a caption can be set without touching the link
   * value.
   */
  public static final String EXTERNAL_LINK = "external_link";
  public static final String EXTERNAL_LINK_CAPTION = "external_link_caption";
}
