package com.pelravan.common.helper.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4jHelper {

	/**
	 * Translates string into a logging level
	 * 
	 * @param logLevel
	 *            The log level format.
	 */
	public static Level getLogLevel(String logLevel) {
		// With null as the default, an unrecognised name gives null instead of a fallback level.
		return Level.toLevel(logLevel, null);
	}

	/**
	 * Sets the log level
	 * 
	 * @param log
	 *            The <code>Logger</code> element
	 * @param logLevel
	 *            The log level format
	 */
	public static void setLogLevel(Logger log, String logLevel) {
		final Level level = getLogLevel(logLevel);
		// On an unknown name the logger keeps its current level and logs the bad value.
		if (level != null) {
			log.setLevel(level);
		} else {
			log.error("Invalid log level:" + logLevel);
		}
	}

}
