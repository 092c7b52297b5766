package com.pelravan.swi.common.config;

import java.util.Properties;

/**
 * System configuration
 * 
 */
public interface IConfig {

  /**
   * get last updated time of the configuration
   * 
   * @return last updated time of the configuration
   */
  long getLastUpdateTime();

  /**
   * get configuration value by key
   * 
   * @param key
   *        configuration key
   * @return configuration value
   */
  String get(String key);

  /**
   * get configuration value by key
   * 
   * @param key
   *        configuration key
   * @return configuration value
   */
  boolean getBool(String key);

  /**
   * get configuration value by key
   * 
   * @param key
   *        configuration key
   * @return configuration value
   */
  double getDouble(String key);

  /**
   * get configuration value by key
   * 
   * @param key
   *        configuration key
   * @return configuration value
   */
  int getInt(String key);

  /**
   * get configuration value by key
   * 
   * @param key
   *        configuration key
   * @return configuration value
   */
  float getFloat(String key);

  /**
   * get configuration value by key
   * 
   * @param key
   *        configuration key
   * @return configuration value
   */
  long getLong(String key);

  /**
   * get system properties
   * 
   * @return system properties
   */
  Properties getProperties();
}
