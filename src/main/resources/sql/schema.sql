-- Tables and views that the bo and dao classes read and write, columns in the order their
-- "select *" readers expect. Loading it again drops and recreates everything.
SET NAMES utf8mb4;

-- 001 bo tables and id tables
-- Id generators (IdGenerator, EvenIdGenerator, OddIdGenerator) take the key of an empty insert.
-- UserClick has no table: it reads UserCookie joined with Click. IpLocation keeps lo/la as
-- DOUBLE so that its "lo = %f" lookups match the stored values.
DROP TABLE IF EXISTS ID;
CREATE TABLE ID (
  id BIGINT AUTO_INCREMENT PRIMARY KEY
);

DROP TABLE IF EXISTS EvenID;
CREATE TABLE EvenID (
  id BIGINT AUTO_INCREMENT PRIMARY KEY
);

DROP TABLE IF EXISTS OddID;
CREATE TABLE OddID (
  id BIGINT AUTO_INCREMENT PRIMARY KEY
);

DROP TABLE IF EXISTS Campaign;
CREATE TABLE Campaign (
  campaign_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(256),
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS Category;
CREATE TABLE Category (
  category_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  parent_category_id BIGINT,
  name VARCHAR(256),
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS CampaignCategory;
CREATE TABLE CampaignCategory (
  campaign_category_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  campaign_id BIGINT,
  category_id BIGINT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS Click;
CREATE TABLE Click (
  click_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  ad_info VARCHAR(2048),
  click_url VARCHAR(2048),
  cookie_id BIGINT,
  http_forward VARCHAR(2048),
  http_referer VARCHAR(2048),
  http_remote VARCHAR(2048),
  impression_id BIGINT,
  user_agent VARCHAR(2048),
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS CookieGroup;
CREATE TABLE CookieGroup (
  cookie_group_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  type INT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS CookieGroupMember;
CREATE TABLE CookieGroupMember (
  cookie_group_member_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cookie_group_id BIGINT,
  cookie_id BIGINT,
  type INT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS Domain;
CREATE TABLE Domain (
  domain_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(256),
  ip VARCHAR(64),
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS DomainPlacementReport;
CREATE TABLE DomainPlacementReport (
  day BIGINT,
  domain VARCHAR(256),
  ad_group VARCHAR(256),
  campaign VARCHAR(256),
  clicks INT,
  impressions BIGINT,
  ctr FLOAT,
  avg_cpc FLOAT,
  cost FLOAT,
  conv FLOAT,
  cost_conv FLOAT,
  conv_rate FLOAT,
  view_through_conv FLOAT
);

DROP TABLE IF EXISTS Filter;
CREATE TABLE Filter (
  filter_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  filter VARCHAR(256),
  type INT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS IpLocation;
CREATE TABLE IpLocation (
  ip_location_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  lo DOUBLE,
  la DOUBLE,
  country_code VARCHAR(8),
  ip VARCHAR(64),
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS Keyword;
CREATE TABLE Keyword (
  keyword_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  level INT,
  text VARCHAR(64),
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS KeywordGroup;
CREATE TABLE KeywordGroup (
  keyword_group_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  campaign_id BIGINT,
  name VARCHAR(256),
  type INT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS KeywordMatchGroup;
CREATE TABLE KeywordMatchGroup (
  keyword_match_group_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  keyword_group_id BIGINT,
  campaign_id BIGINT,
  type INT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS KeywordMatchGroupMember;
CREATE TABLE KeywordMatchGroupMember (
  keyword_match_group_member_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  keyword_match_group_id BIGINT,
  campaign_id BIGINT,
  keyword_id BIGINT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS UserCookie;
CREATE TABLE UserCookie (
  cookie_id BIGINT PRIMARY KEY,
  hash VARCHAR(128),
  type INT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS UserEventUrl;
CREATE TABLE UserEventUrl (
  user_event_url_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cookie_id BIGINT,
  domain_id BIGINT,
  event_type INT,
  ref_domain_id BIGINT,
  query_string VARCHAR(2048),
  url VARCHAR(2048),
  remote_ip_location_id BIGINT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

DROP TABLE IF EXISTS UserKeyword;
CREATE TABLE UserKeyword (
  user_keyword_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cookie_id BIGINT,
  keyword_id BIGINT,
  weight DOUBLE,
  frequency INT,
  flags BIGINT,
  partition_id INT,
  status INT,
  time_modified BIGINT,
  timestamp BIGINT
);

-- end of 001 bo tables

-- 002 dao and bo tables, and the delivery view
DROP TABLE IF EXISTS AdProductCategory;
CREATE TABLE AdProductCategory (
  id BIGINT NOT NULL AUTO_INCREMENT,
  category_id INT NOT NULL,
  category_name VARCHAR(255) CHARACTER SET utf8mb4,
  flag INT NOT NULL DEFAULT 0,
  level INT NOT NULL DEFAULT 0,
  time_modified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY category_id (category_id),
  KEY idx_flag (flag),
  KEY idx_flag_level (flag, level)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS AdProductCategoryMapping;
CREATE TABLE AdProductCategoryMapping (
  id INT NOT NULL AUTO_INCREMENT,
  category1_id INT NOT NULL,
  category1_name VARCHAR(255),
  category2_id INT NOT NULL,
  flag INT NOT NULL DEFAULT 0,
  time_modified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY category1_id (category1_id),
  KEY idx_cat1_flag_id (category1_id, flag),
  KEY idx_cat2_flag_id (category2_id, flag),
  KEY idx_flag (flag)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS AdVerticalCategoryMapping;
CREATE TABLE AdVerticalCategoryMapping LIKE AdProductCategoryMapping;

DROP TABLE IF EXISTS AdSpaceCategory;
CREATE TABLE AdSpaceCategory (
  id BIGINT NOT NULL AUTO_INCREMENT,
  adspace_id VARCHAR(64) NOT NULL,
  category_id INT NOT NULL,
  flag INT NOT NULL DEFAULT 0,
  frequency FLOAT NOT NULL DEFAULT 0,
  level INT NOT NULL DEFAULT 0,
  time_modified BIGINT NOT NULL DEFAULT 0,
  url VARCHAR(1024),
  weight FLOAT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY adspace_category (adspace_id, category_id),
  KEY idx_ads_id_flag (adspace_id, flag),
  KEY idx_ctid_flag (flag, category_id),
  KEY idx_flag (flag)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS CreativeCategory;
CREATE TABLE CreativeCategory (
  id BIGINT NOT NULL AUTO_INCREMENT,
  creative_id BIGINT NOT NULL,
  category_id INT NOT NULL,
  flag INT NOT NULL DEFAULT 0,
  level INT NOT NULL DEFAULT 0,
  time_modified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_cid_flag (creative_id, flag),
  KEY idx_ctid_flag (category_id, flag),
  KEY idx_flag (flag),
  KEY idx_level_flag (level, flag)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS L1Category;
CREATE TABLE L1Category (
  id INT NOT NULL AUTO_INCREMENT,
  category_id INT NOT NULL,
  category_name VARCHAR(255),
  flag INT NOT NULL DEFAULT 0,
  time_modified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY category_id (category_id),
  KEY idx_flag (flag)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS PublisherVertical;
CREATE TABLE PublisherVertical (
  id BIGINT NOT NULL AUTO_INCREMENT,
  vertical_id INT NOT NULL,
  vertical_name VARCHAR(255),
  flag INT NOT NULL DEFAULT 0,
  time_modified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY vertical_id (vertical_id),
  KEY idx_flag (flag)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS ServerDelivery;
CREATE TABLE ServerDelivery (
  id INT NOT NULL AUTO_INCREMENT,
  bid_count BIGINT NOT NULL DEFAULT 0,
  ip VARCHAR(64),
  request_count_hourly_average VARCHAR(255),
  time_modified BIGINT NOT NULL DEFAULT 0,
  winning_bid_count BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_ip_ts (ip, time_modified),
  KEY idx_ts (time_modified)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS ServerAverageDelivery;
CREATE TABLE ServerAverageDelivery LIKE ServerDelivery;

DROP TABLE IF EXISTS ServerInfo;
CREATE TABLE ServerInfo (
  id INT NOT NULL AUTO_INCREMENT,
  ip VARCHAR(64),
  name VARCHAR(255),
  region INT NOT NULL DEFAULT 0,
  status INT NOT NULL DEFAULT 0,
  time_modified BIGINT NOT NULL DEFAULT 0,
  type INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_ip (ip),
  KEY idx_region_status_type (region, status, type),
  KEY idx_status_type (status, type),
  KEY idx_type (type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS PropertyVector;
CREATE TABLE PropertyVector (
  id BIGINT NOT NULL AUTO_INCREMENT,
  flags INT NOT NULL DEFAULT 0,
  parent_id BIGINT NOT NULL DEFAULT 0,
  prop_val BIGINT NOT NULL DEFAULT 0,
  prop_vec VARCHAR(2048) CHARACTER SET utf8mb4,
  time_modified BIGINT NOT NULL DEFAULT 0,
  type INT NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_parent_id (parent_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS RTB_ChangeHistory;
CREATE TABLE RTB_ChangeHistory (
  change_history_id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255) CHARACTER SET utf8mb4,
  parent_id BIGINT NOT NULL DEFAULT 0,
  prev_value TEXT CHARACTER SET utf8mb4,
  reference_id BIGINT NOT NULL DEFAULT 0,
  type INT NOT NULL DEFAULT 0,
  value TEXT CHARACTER SET utf8mb4,
  flags INT NOT NULL DEFAULT 0,
  partition_id INT NOT NULL DEFAULT 0,
  time_modified BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (change_history_id),
  KEY idx_parent_id (parent_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ad group delivery settings, read through adgrouppropertydeliveryview
DROP VIEW IF EXISTS adgrouppropertydeliveryview;
DROP TABLE IF EXISTS RTB_AdGroupProperty;
CREATE TABLE RTB_AdGroupProperty (
  adGroupId BIGINT NOT NULL,
  campaignId BIGINT NOT NULL DEFAULT 0,
  optimizationFlags BIGINT NOT NULL DEFAULT 0,
  bidPriceMultiplier INT NOT NULL DEFAULT 0,
  bidPriceMultiplierMin INT NOT NULL DEFAULT 0,
  budgetMultiplier INT NOT NULL DEFAULT 0,
  minCTR4AdGroup FLOAT NOT NULL DEFAULT 0,
  minCTR4AdGroupAd FLOAT NOT NULL DEFAULT 0,
  dailyImprMulti INT NOT NULL DEFAULT 0,
  deliveryPace INT NOT NULL DEFAULT 0,
  endDate BIGINT NOT NULL DEFAULT 0,
  impressionMinAdGroupAd INT NOT NULL DEFAULT 0,
  priceIncreaseFactor DOUBLE NOT NULL DEFAULT 0,
  startDate BIGINT NOT NULL DEFAULT 0,
  targetCategories VARCHAR(1024),
  targetPublisherInv VARCHAR(1024),
  imprSun INT NOT NULL DEFAULT 0,
  imprMon INT NOT NULL DEFAULT 0,
  imprTue INT NOT NULL DEFAULT 0,
  imprWed INT NOT NULL DEFAULT 0,
  imprThu INT NOT NULL DEFAULT 0,
  imprFri INT NOT NULL DEFAULT 0,
  imprSat INT NOT NULL DEFAULT 0,
  runningHourSun INT NOT NULL DEFAULT 0,
  runningHourMon INT NOT NULL DEFAULT 0,
  runningHourTue INT NOT NULL DEFAULT 0,
  runningHourWed INT NOT NULL DEFAULT 0,
  runningHourThu INT NOT NULL DEFAULT 0,
  runningHourFri INT NOT NULL DEFAULT 0,
  runningHourSat INT NOT NULL DEFAULT 0,
  PRIMARY KEY (adGroupId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE VIEW adgrouppropertydeliveryview AS SELECT * FROM RTB_AdGroupProperty;

-- end of 002 tables
