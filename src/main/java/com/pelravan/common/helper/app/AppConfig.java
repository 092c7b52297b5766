/*
 * Keeps one shared set of application settings in a Properties object, filled directly by the
 * no-argument or Properties init, or read from a properties stream by the map init or load.
 * Readers fetch raw strings or parse them into booleans and numbers, and reading a stream also
 * copies is_enabled into a flag. Until one init or load runs, properties is null, so get, put,
 * getKeys and the typed getters throw NullPointerException.
 */
package com.pelravan.common.helper.app;

import com.pelravan.common.helper.ResourceStream;
import com.pelravan.common.helper.ResourceStreamLoader;
import com.pelravan.swi.common.config.IConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Singleton holding the application settings loaded from a properties file.
 */
public class AppConfig implements IConfig{
    public static final String IS_ENABLED = "is_enabled";
    //System Paramters and object
    boolean isEnabled;
    boolean initialized;
    String inputPath;
    long lastUpdateTime;

    /***
     * All configuration info will be stored into this object.
     * properties can be reloaded after modifying the properties file.
     */
    Properties properties;

    /**
     * Created eagerly when the class loads, so every getInstance call returns the same object.
     */
    private static AppConfig _instance = new AppConfig();

    public static AppConfig getInstance() {
        return _instance;
    }

    @Override
    public void put(String key, String val) {
        this.properties.put(key, val);
    }

    /**
     * Initialize this Singleton
     */
    public void init() {
        this.properties = new Properties();
    }

    public void init(Properties props) {
        this.properties = props;
    }

    public void init(Map<String, String> params) throws IOException {
        // Reads the stream only on the first call; later calls do nothing even with different
        // params, while load always rereads.
        if (!this.initialized) {
            // The value under key iap and the path /res/app.properties go to ResourceStreamLoader,
            // and the stream's own reported path is kept as inputPath.
            ResourceStream apStream = ResourceStreamLoader.getResourceStream(params.get("iap"), "/res/app.properties");
            Properties props = new Properties();
            props.load(apStream.getStream());
            apStream.getStream().close();
            this.inputPath = apStream.getStreamPath();
            this.properties = props;
            this.initialized = true;
            this.lastUpdateTime = new Date().getTime();

            String ie = get(IS_ENABLED);
            // With is_enabled absent the flag keeps its earlier value, false on a fresh instance.
            if (ie != null) {
                isEnabled = Boolean.parseBoolean(ie);
            }
        }
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void load(String path) throws IOException {
        ResourceStream apStream = ResourceStreamLoader.getResourceStream(path, "/res/app.properties");
        Properties props = new Properties();
        props.load(apStream.getStream());
        apStream.getStream().close();
        // Unlike init, this records the path argument, and a missing is_enabled sets the flag to
        // false because Boolean.parseBoolean returns false for null.
        this.inputPath = path;
        this.properties = props;
        this.initialized = true;
        this.lastUpdateTime = new Date().getTime();
        isEnabled = getBool(IS_ENABLED);
    }

    public String getInputPath() {
        return this.inputPath;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public String get(String key) {
        return properties.getProperty(key);
    }

    @Override
    public boolean getBool(String key){
        // Gives false for a missing key or any text other than true in any letter case.
        return Boolean.parseBoolean(properties.getProperty(key));
    }

    @Override
    public double getDouble(String key){
        // Throws when the key is absent or its text is not a number; getInt, getFloat and getLong
        // behave the same way.
        return Double.parseDouble(properties.getProperty(key));
    }

    @Override
    public int getInt(String key){
        return Integer.parseInt(properties.getProperty(key));
    }

    @Override
    public float getFloat(String key){
        return Float.parseFloat(properties.getProperty(key));
    }

    @Override
    public long getLong(String key){
        return Long.parseLong(properties.getProperty(key));
    }

    @Override
    public Properties getProperties() {
        // Returns the live object, so changes made through it are seen by every reader of this
        // singleton.
        return properties;
    }

    /**
     * get all the keys, sorted
     */
    public List<String> getKeys() {
        // Keys go into a new list before sorting, so the caller gets a sorted snapshot.
        List<String> keyList = new ArrayList<String>();

        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement().toString();
            keyList.add(key);
        }

        Collections.sort(keyList);
        return keyList;
    }

    public static void checkFileSystem(String filePath, boolean includeLastElement) {
        // With includeLastElement false the last segment is dropped, so where the separator is /
        // the path output2/report/aa.txt creates only output2/report; only File.separator counts
        // as a separator.
        if (!includeLastElement) {
            int pos = filePath.lastIndexOf(File.separator);
            if (pos > -1) {
                filePath = filePath.substring(0, pos);
            }
        }
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void printProperties() {
        Logger log = Logger.getLogger("CT");
        List<String> keyList = new ArrayList<String>();

        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement().toString();
            keyList.add(key);
        }

        Collections.sort(keyList);
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            String val = properties.getProperty(key);
            String message = key + ": " + val;
            if (log != null) {
                log.info(message);
            } else {
                System.out.println(message);
            }
        }
    }

    /**
     * Changes the flag in memory only; the next load sets it again from is_enabled.
     */
    public void setIsEnabled(boolean b) {
        this.isEnabled = b;
    }

    public static void main(String[] args) {
        try {
            // Creates output2/report under the working directory and ignores any exception.
            AppConfig.checkFileSystem("output2/report/aa.txt", false);
        } catch (Exception e) {

        }
    }
}
