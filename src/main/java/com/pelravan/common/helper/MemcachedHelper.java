/*
 * Routes the memcached client's logging to log4j, then applies memcached_log_level to each class
 * named in memcached_logger_classes.
 */
package com.pelravan.common.helper;

import com.pelravan.common.helper.log.Log4jHelper;
import com.pelravan.swi.common.config.IConfig;

import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MemcachedHelper {
	public static void setLoggerProperties(IConfig config) {
		Properties sysProps = System.getProperties();
		sysProps.put("net.spy.log.LoggerImpl",
				"net.spy.memcached.compat.log.Log4JLogger");

		System.setProperties(sysProps);

		Level logLevel = Log4jHelper.getLogLevel(config
				.get("memcached_log_level"));
		
		String loggerClasses = config.get("memcached_logger_classes");

		// The regex [|] splits on a literal pipe, so a.B|c.D gives two names; the key must be set,
		// and names that load no class are skipped.
		String[] clsNames = loggerClasses.split("[|]");

		for (int i = 0; i < clsNames.length; i++) {
			try {
				Logger.getLogger(Class.forName(clsNames[i]))
						.setLevel(logLevel);
			} catch (ClassNotFoundException e) {
			}
		}
	}
}
