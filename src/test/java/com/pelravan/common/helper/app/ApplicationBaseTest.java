/*
 * Checks that ApplicationBase.init fills placeholders in loaded settings from command-line params,
 * and copies the results into a Hadoop Configuration when one is given. Job fixes the default date
 * so fallback values are known in advance.
 */
package com.pelravan.common.helper.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.parser.CommandLineParser;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Hashtable;

import org.apache.hadoop.conf.Configuration;
import org.junit.Test;

public class ApplicationBaseTest {
	/** A job entry point whose default date is fixed. */
	static class Job extends ApplicationBase {
		@Override
		protected Date getDefaultDate() {
			// A fixed default date makes the fallback path below predictable.
			return new Date(1700000000000L);
		}

		/**
		 * A null conf selects the init overload without a Hadoop Configuration.
		 */
		void run(String[] args, AppConfig cfg, Configuration conf) throws Exception {
			Hashtable<String, String> params = CommandLineParser.parseCommandParams(args);
			if (conf == null) {
				init(params, cfg);
			} else {
				init(params, cfg, conf);
			}
		}
	}

	static AppConfig settings() throws Exception {
		File f = new File("target/appbase.properties");
		try (FileWriter w = new FileWriter(f)) {
			// $INPUT_PATH_BASE, $OUTPUT_PATH_BASE and $DATE are the placeholders init replaces
			// from the ipb, opb and idt params.
			w.write("in=$INPUT_PATH_BASE/logs/$DATE\nout=$OUTPUT_PATH_BASE/r\n");
		}
		AppConfig cfg = new AppConfig();
		cfg.load(f.getPath());
		return cfg;
	}

	@Test
	public void initFillsPlaceholdersIntoSettingsAndHadoopConfiguration() throws Exception {
		AppConfig cfg = settings();
		Configuration conf = new Configuration(false);
		new Job().run(new String[] { "-ipb", "/data", "-opb", "/res", "-idt", "20240102" }, cfg, conf);
		assertEquals("/data/logs/20240102", cfg.get("in"));
		assertEquals("/data/logs/20240102", conf.get("in"));
		assertEquals("/res/r", conf.get("out"));
		assertEquals("20240102", cfg.get("idt"));
		// il4jp was not given, so nothing for it reaches the Hadoop configuration.
		assertNull(conf.get("il4jp"));

		// a missing or short idt falls back to the default date, and config keeps the idt as given
		cfg = settings();
		// "2024" is too short to be a date, so $DATE becomes the default date formatted as
		// yyyyMMdd.
		new Job().run(new String[] { "-ipb", "/data", "-opb", "/res", "-idt", "2024", "-il4jp", "" }, cfg,
				new Configuration(false));
		assertEquals("/data/logs/" + new java.text.SimpleDateFormat("yyyyMMdd").format(new Date(1700000000000L)),
				cfg.get("in"));
		assertEquals("2024", cfg.get("idt"));

		cfg = settings();
		// Without a Hadoop configuration the settings still get their placeholders filled.
		new Job().run(new String[] { "-ipb", "/d", "-opb", "/o", "-idt", "20240102" }, cfg, null);
		assertEquals("/d/logs/20240102", cfg.get("in"));
	}
}
