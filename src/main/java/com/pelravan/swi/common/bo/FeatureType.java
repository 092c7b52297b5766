package com.pelravan.swi.common.bo;

/**
 * Feature Types
 * 
 */
public interface FeatureType {

  /**
   * advertiser
   */
  static final String ADV_CTR = "adv";

  /**
   * campaign
   */
  static final String CAMP_CTR = "camp";

  /**
   * ad group
   */
  static final String ADG_CTR = "adg";

  /**
   * creative
   */
  static final String CRTV_CTR = "crtv";

  /**
   * creative l1c
   */
  static final String CRTVL1C_CTR = "crtvl1c";

  /**
   * network
   */
  static final String NET_CTR = "net";

  /**
   * network and advertiser
   */
  static final String NET_ADV_CTR = "net_adv";

  /**
   * network and campaign
   */
  static final String NET_CAMP_CTR = "net_camp";

  /**
   * network and ad group
   */
  static final String NET_ADG_CTR = "net_adg";

  /**
   * network and creative
   */
  static final String NET_CRTV_CTR = "net_crtv";

  /**
   * site
   */
  static final String SITE_CTR = "site";

  /**
   * site and advertiser
   */
  static final String SITE_ADV_CTR = "site_adv";

  /**
   * site and campaign
   */
  static final String SITE_CAMP_CTR = "site_camp";

  /**
   * site and ad group
   */
  static final String SITE_ADG_CTR = "site_adg";

  /**
   * site and creative
   */
  static final String SITE_CRTV_CTR = "site_crtv";

  /**
   * site and creative l1c
   */
  static final String SITE_CRTVL1C_CTR = "site_crtvl1c";

  /**
   * ad slot
   */
  static final String ADS_CTR = "ads";

  /**
   * ad slot and advertiser
   */
  static final String ADS_ADV_CTR = "ads_adv";

  /**
   * ad slot and campaign
   */
  static final String ADS_CAMP_CTR = "ads_camp";

  /**
   * ad slot and ad group
   */
  static final String ADS_ADG_CTR = "ads_adg";

  /**
   * ad slot and creative
   */
  static final String ADS_CRTV_CTR = "ads_crtv";

  /**
   * ad slot l1c
   */
  static final String ADSL1C_CTR = "adsl1c";

  /**
   * ad slot l1c and campaign
   */
  static final String ADSL1C_CAMP_CTR = "adsl1c_camp";

  /**
   * ad slot l1c and creative l1c
   */
  static final String ADSL1C_CRTVL1C_CTR = "adsl1c_crtvl1c";

  /**
   * user
   */
  static final String USG_CTR = "usg";

  /**
   * user and campaign
   */
  static final String USG_CAMP_CTR = "usg_camp";

  /**
   * user and ad group
   */
  static final String USG_ADG_CTR = "usg_adg";

  /**
   * user and crtv
   */
  static final String USG_CRTV_CTR = "usg_crtv";

  /**
   * user and network
   */
  static final String USG_NET_CTR = "usg_net";

  /**
   * user browser
   */
  static final String USER_BROWSER = "user_browser";
  /**
   * user os
   */
  static final String USER_OS = "user_os";
  /**
   * user connection speed
   */
  static final String USER_CONSPD = "user_conspd";

  /**
   * user hour of day
   */
  static final String USER_HRDAY = "user_hrday";

  /**
   * user day of week
   */
  static final String USER_DAYWK = "user_daywk";
  
  /**
   * user ad freq
   */
  static final String USER_AD_FREQ = "user_ad_freq";
  
  /**
   * site demograph gender ctr
   */
  static final String SITE_DEMOGR_GENDER_CTR = "SITE_DEMOGR_GENDER";

  /**
   * site demograph age ctr
   */
  static final String SITE_DEMOGR_AGE_CTR = "SITE_DEMOGR_AGE";

  /**
   * site demograph kids in household ctr
   */
  static final String SITE_DEMOGR_KIDS_IN_HOUSEOLD_CTR =
      "SITE_DEMOGR_KIDS_IN_HOUSEOLD";

  /**
   * site demograph household income ctr
   */
  static final String SITE_DEMOGR_HOUSEHOLD_INCOME_CTR =
      "SITE_DEMOGR_HOUSEHOLD_INCOME";

  /**
   * site demograph education ctr
   */
  static final String SITE_DEMOGR_EDUCATION_CTR = "SITE_DEMOGR_EDUCATION";

  /**
   * FeatureType
   */
  enum FeatureTypeEnum {
    /**
     * unknown is declared first, so its ordinal() is 0; inserting any constant before it shifts
     * every later ordinal().
     */
    unknown,

    adv,

    /**
     * Names are lowercase so that keys above such as "adv", "camp", "net_adg" and "usg_crtv"
     * resolve through valueOf to a constant.
     */
    camp,
    camp_adg_crtv_net,
    camp_adg_crtv_usg,

    adg,
    adg_crtv,
    adg_crtv_net,
    adg_crtv_usg,
    adg_slot,

    /**
     * Keys "crtvl1c" and "adsl1c" have no constant of that spelling; creative l1c and slot l1c are
     * spelled ctl1 and asl1 here.
     */
    crtv,

    net,
    net_adv,
    net_adg,
    net_camp,
    net_crtv,
    net_slot,

    /**
     * The "ads" keys above have no matching constant, so valueOf("ads") throws
     * IllegalArgumentException; the ad slot is spelled slot.
     */
    slot,

    // user + ...
    usg,
    usg_camp,
    usg_adg,
    usg_crtv,
    usg_net,
    usg_slot,

    // slot l1c
    asl1,

    // creative l1c
    ctl1,

    // slot l1c + creative l1c
    asl1_ctl1,

    // slot l1c + creative l1c
    ctl1_asl1,

    asl1_camp,

    asl1_adg,

    asl1_crtv,

    asi,

    asl1_wpb,

    // verticals (topics)
    asv,
    asv_adg,
    asv_camp,
    asv_crtv,

    camp_adg_crtv_slot_net_usg,
    /**
     * Part order belongs to the name: asl1_ctl1 and ctl1_asl1 are separate constants, and valueOf
     * never reorders parts.
     */
    ctl1_asl1_wpb,

    ctl1_wpb,
    net_asv,
    net_ctl1,
    net_wpb,
    usg_asv,
    usg_net_asv,

    set,
    set_adg,
    set_camp,
    set_crtv,
    set_net,

    vert,
    vert_adg,
    vert_crtv,
    vert_camp,
    vert_net,

    /**
     * The list ends with a semicolon, so adding a constant after this one means turning it into a
     * comma.
     */
    camp_adg_crtv_slot_net_usg_vert_set;

  }
}
