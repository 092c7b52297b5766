package com.pelravan.common.helper.log;

import com.pelravan.de.helper.StatsManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4jHelper {

	/**
	 * Unknown names and null fall back to INFO, so "info" needs no branch of its own.
	 */
	public static Level getLogLevel(String logLevel) {
		if ("all".equals(logLevel))
			return Level.ALL;
		if ("debug".equals(logLevel))
			return Level.DEBUG;
		if ("error".equals(logLevel))
			return Level.ERROR;
		if ("fatal".equals(logLevel))
			return Level.FATAL;
		if ("off".equals(logLevel))
			return Level.OFF;
		if ("warn".equals(logLevel))
			return Level.WARN;
		return Level.INFO;
	}

	/**
	 * Only "all", "debug", "error", "info", "off" and "warn" change the level. Any other value,
	 * null included, leaves it as it is. "debug" also switches on bidder statistics debugging, and
	 * nothing here switches it off again.
	 */
	public static void setLogLevel(Logger log, String logLevel) {
		if ("all".equals(logLevel))
			log.setLevel(Level.ALL);
		else if ("debug".equals(logLevel)) {
			log.setLevel(Level.DEBUG);
			StatsManager.getInstance().getBidderStatistics().setDebug(true);
		}
		else if ("error".equals(logLevel))
			log.setLevel(Level.ERROR);
		else if ("info".equals(logLevel))
			log.setLevel(Level.INFO);
		else if ("off".equals(logLevel))
			log.setLevel(Level.OFF);
		else if ("warn".equals(logLevel))
			log.setLevel(Level.WARN);
	}
}
