/*
 * Contract for key-value configuration read as strings or typed values, exported as Properties,
 * updated with put, with a last-update time.
 */
package com.pelravan.swi.common.config;

import java.util.Properties;

/**
 * Config interface
 */
public interface IConfig {

    long getLastUpdateTime();

    String get(String key);

    boolean getBool(String key);

    double getDouble(String key);

    int getInt(String key);

    float getFloat(String key);

    long getLong(String key);

    Properties getProperties();

    void put(String key, String value);
}
