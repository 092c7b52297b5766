package com.pelravan.common.helper;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Gives the command-line tools their application settings: init loads the shared AppConfig once,
 * from the file named by -iap or else /res/app.properties.
 */
public class ConfigManager {
	private static ConfigManager _instance = new ConfigManager();

	public static ConfigManager getInstance() {
		return _instance;
	}

	public void init(Hashtable<String, String> params) throws IOException {
		AppConfig.getInstance().init(params);
	}

	public AppConfig getConfig() {
		return AppConfig.getInstance();
	}
}
