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


-- end of 002 tables
