/*
 * Holds application properties in one shared instance. init loads them once from a resource stream
 * picked using the iap parameter, while load reads from a given path on every call. Both record
 * the source path, the load time and the is_enabled flag, and the typed getters parse values from
 * the same Properties object. properties is null until one of the two runs, so getters, put and
 * getKeys need init or load first.
 */
package com.pelravan.common.helper;

import com.pelravan.swi.common.config.IConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * AppConfig class provides services to load (or instantiate) application-level properties.
 * 
 */
public class AppConfig implements IConfig {
	public static final String IS_ENABLED = "is_enabled";

	/**
	 * Stays false unless is_enabled reads true; init leaves it unchanged when the key is missing,
	 * while load resets it to false.
	 */
	boolean isEnabled;
	boolean initialized;

	String inputPath;

	long lastUpdateTime;
	Properties properties;

	public static AppConfig getInstance() {
		return _instance;
	}

	public void put(String key, String val) {
		properties.put(key, val);
	}

	public void init(Hashtable<String, String> params) throws IOException {
		// The initialized flag turns repeated init calls into no-ops; only load replaces
		// properties after that.
		if (!initialized) {
			ResourceStream apStream = ResourceStreamLoader.getResourceStream(
					params.get("iap"), "/res/app.properties");

			Properties props = new Properties();
			try {
				props.load(apStream.getStream());
			} finally {
				// The stream is closed even when parsing throws, and then the assignments below
				// are skipped, so earlier state stays as it was.
				apStream.getStream().close();
			}

			// init keeps the path reported by the stream, whereas load keeps the path it was
			// given.
			inputPath = apStream.getStreamPath();
			properties = props;

			initialized = true;
			lastUpdateTime = new Date().getTime();

			String ie = get(IS_ENABLED);
			if (ie != null) {
				isEnabled = Boolean.parseBoolean(ie);
			}
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void load(String path) throws IOException {
		ResourceStream apStream = ResourceStreamLoader.getResourceStream(path,
				"/res/app.properties");

		Properties props = new Properties();
		try {
			props.load(apStream.getStream());
		} finally {
			apStream.getStream().close();
		}

		inputPath = path;
		properties = props;

		initialized = true;
		lastUpdateTime = new Date().getTime();

		isEnabled = getBool(IS_ENABLED);
	}

	public String getInputPath() {
		return inputPath;
	}

	public boolean isEnabled() {
		return isEnabled;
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
	public boolean getBool(String key) {
		return Boolean.parseBoolean(properties.getProperty(key));
	}

	@Override
	public double getDouble(String key) {
		// A missing key or non-numeric text makes the numeric getters throw rather than return a
		// default; getBool gives false for a missing key.
		return Double.parseDouble(properties.getProperty(key));
	}

	@Override
	public int getInt(String key) {
		return Integer.parseInt(properties.getProperty(key));
	}

	@Override
	public float getFloat(String key) {
		return Float.parseFloat(properties.getProperty(key));
	}

	@Override
	public long getLong(String key) {
		return Long.parseLong(properties.getProperty(key));
	}

	@Override
	public Properties getProperties() {
		return properties;
	}

	public List<String> getKeys() {
		List<String> keyList = new ArrayList<String>();
		Enumeration keys = properties.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			keyList.add(key);
		}
		// Properties yields keys in no fixed order, so sorting gives a stable listing.
		Collections.sort(keyList);
		return keyList;
	}

	public static void checkFileSystem(String filePath, boolean includeLastElement){
		if ( !includeLastElement ) {
			// When the last element is a file name, text after the last File.separator is dropped,
			// so output2/report/aa.txt with false creates output2/report where the separator is /.
			int pos = filePath.lastIndexOf(File.separator);
			if ( pos > -1 ){
				filePath = filePath.substring(0, pos);
			}
		}
		File dir = new File(filePath);
		if ( !dir.exists() ){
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
	 * Created when the class loads, so getInstance does not return null, but the instance is empty
	 * until init or load runs.
	 */
	private static AppConfig _instance = new AppConfig();
	
	public static void main(String[] args) {
		try {
			checkFileSystem("output2/report/aa.txt", false);
		} catch (Exception e) {
		}
	}
}
