/*
 * Prepares a job's start-up. It passes the il4jp parameter and the bundled /res/log4j.properties
 * resource path to RuntimeHelper.setLog4J, then reads the ipb, opb and idt parameters. It then
 * rewrites every AppConfig property by replacing the $INPUT_PATH_BASE, $OUTPUT_PATH_BASE and $DATE
 * placeholders. The second init overload also stores the raw parameters in AppConfig and copies
 * the log4j path and each resolved property into a Hadoop Configuration.
 */
package com.pelravan.common.helper.app;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.RuntimeHelper;
import com.pelravan.common.helper.StringHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ApplicationBase {

	/**
	 * Fallback for a missing or short idt parameter; subclasses can override it to pin the run
	 * date.
	 */
	protected Date getDefaultDate() {
		return new Date();
	}

	protected void init(Hashtable<String, String> params, AppConfig config) throws IOException {
		String log4jPath = params.get("il4jp");
		RuntimeHelper.setLog4J(log4jPath, "/res/log4j.properties");
		Logger log = Logger.getLogger(ApplicationBase.class.getName());
		log.setLevel(Level.INFO);

		log.info("------------------------------------------------------------------------------------");
		String inputBase = params.get("ipb");
		log.info("ipb:" + inputBase);
		String outputBase = params.get("opb");
		log.info("opb:" + outputBase);
		String date = params.get("idt");
		log.info("idt:" + date);
		// A date shorter than eight characters counts as absent and is replaced by
		// getDefaultDate() formatted by StringHelper.date2String, so $DATE always gets a value.
		if (date == null || date.length() < 8) {
			date = StringHelper.date2String(getDefaultDate());
		}
		log.info("Date:" + date);

		Properties props = config.getProperties();
		List<String> keyList = new ArrayList<String>();
		// Keys are copied to a list first, so setProperty below rewrites values without touching
		// the live enumeration; sorting makes the log list properties alphabetically.
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			keyList.add(key);
		}
		Collections.sort(keyList);
		for (int i = 0; i < keyList.size(); i++) {
			String key = keyList.get(i);
			String val = props.getProperty(key);
			// ipb and opb must be given whenever any property exists, because String.replace
			// throws NullPointerException on a null replacement. Example: with ipb "/data",
			// "$INPUT_PATH_BASE/raw" becomes "/data/raw".
			val = val.replace("$INPUT_PATH_BASE", inputBase);
			val = val.replace("$OUTPUT_PATH_BASE", outputBase);
			val = val.replace("$DATE", date);
			log.info(key + ": " + val);
			props.setProperty(key, val);
		}
	}

	protected void init(Hashtable<String, String> params, AppConfig config, Configuration conf) throws IOException {
		String log4jPath = params.get("il4jp");
		RuntimeHelper.setLog4J(log4jPath, "/res/log4j.properties");
		Logger log = Logger.getLogger(ApplicationBase.class.getName());
		// The log4j path is stored in the Hadoop configuration only when it was given.
		if (log4jPath != null) conf.set("il4jp", log4jPath);
		log.setLevel(Level.INFO);

		log.info("------------------------------------------------------------------------------------");
		String inputBase = params.get("ipb");
		log.info("ipb:" + inputBase);
		String outputBase = params.get("opb");
		log.info("opb:" + outputBase);
		String date = params.get("idt");
		log.info("idt:" + date);

		// Raw parameters are stored before the date fallback, so config keeps idt exactly as
		// passed, even if short, while $DATE uses the fallback.
		if (inputBase != null) config.put("ipb", inputBase);
		if (outputBase != null) config.put("opb", outputBase);
		if (date != null) config.put("idt", date);

		if (date == null || date.length() < 8) {
			date = StringHelper.date2String(getDefaultDate());
		}
		log.info("Date:" + date);

		Properties props = config.getProperties();
		List<String> keyList = new ArrayList<String>();
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			keyList.add(key);
		}
		Collections.sort(keyList);
		for (int i = 0; i < keyList.size(); i++) {
			String key = keyList.get(i);
			String val = props.getProperty(key);
			val = val.replace("$INPUT_PATH_BASE", inputBase);
			val = val.replace("$OUTPUT_PATH_BASE", outputBase);
			val = val.replace("$DATE", date);
			log.info(key + ": " + val);
			// Each resolved value goes to both the Hadoop configuration and the AppConfig
			// properties, so the two agree for these keys.
			conf.set(key, val);
			props.setProperty(key, val);
		}
	}

}
