/*
 * Checks how settings reach tools: ConfigManager's once-only init of the shared AppConfig,
 * ApplicationProperty's params and properties, CommandLineParser's key and value pairing, and
 * RuntimeHelper's log4j setup and message format. Settings files are written under target by the
 * write helper and named through an iap param.
 */
package com.pelravan.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.parser.CommandLineParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.junit.Test;

public class SettingsTest {
	/**
	 * Writes the text to a file under target and returns its path for use as an iap value.
	 */
	static String write(String name, String text) throws IOException {
		File f = new File("target/" + name);
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f.getPath();
	}

	/**
	 * Builds the params map that an "-iap path" command line would give.
	 */
	static Hashtable<String, String> iap(String path) {
		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put("iap", path);
		return p;
	}

	@Test
	public void configManagerLoadsTheSharedSettingsOnce() throws Exception {
		String path = write("settings-cm.properties", "is_enabled=true\ncm_key=cm value\n");
		// ConfigManager hands out the shared AppConfig instance itself, not a copy.
		AppConfig cfg = ConfigManager.getInstance().getConfig();
		assertSame(AppConfig.getInstance(), cfg);
		// Other tests of this JVM may have loaded it first; then init must leave it as it is.
		String before = cfg.isInitialized() ? cfg.getInputPath() : null;
		ConfigManager.getInstance().init(iap(path));
		if (before == null) {
			assertEquals(path, cfg.getInputPath());
			assertEquals("cm value", cfg.get("cm_key"));
			assertTrue(cfg.isEnabled());
			before = path;
		}
		// A second init, even naming a file that doesn't exist, must leave the loaded settings in
		// place.
		ConfigManager.getInstance().init(iap("target/no-such.properties"));
		assertEquals(before, cfg.getInputPath());
	}

	@Test
	public void applicationPropertyReadsParamsAndTheNamedSettings() throws Exception {
		String path = write("settings-ap.properties", "a=1\n");
		ApplicationProperty ap = ApplicationProperty.getApplicationProperty(
				new String[] { "-iap", path, "loose", "-x", "y" });
		assertEquals("y", ap.getParams().get("x"));
		assertEquals("1", ap.getProperties().getProperty("a"));
		// without -iap the bundled settings are read; a missing file is reported, not thrown
		ap = ApplicationProperty.getApplicationProperty(new String[0]);
		// The bundled settings are expected to set hello_server_port to 8080.
		assertEquals("8080", ap.getProperties().getProperty("hello_server_port"));
		ap = ApplicationProperty.getApplicationProperty(new String[] { "-iap", "target/none" });
		assertTrue(ap.getProperties().isEmpty());
	}

	@Test
	public void commandLineParserPairsDashedKeysWithTheNextToken() throws Exception {
		// "skip" has no dash and is ignored; "-1" still counts as the value of n although it
		// starts with a dash, so only two pairs result.
		Hashtable<String, String> p = CommandLineParser.parseCommandParams(
				new String[] { "skip", "-iap", "a.properties", "-n", "-1" });
		assertEquals(2, p.size());
		assertEquals("a.properties", p.get("iap"));
		assertEquals("-1", p.get("n"));
	}

	@Test
	public void setLog4JConfiguresFromAFileAndFormatMessageTagsErrors() throws Exception {
		File out = new File("target/settings-log4j.log");
		out.delete();
		// Routes the settings.test logger at INFO to its own file only, with lines of level and
		// message, so the file holds exactly what is logged below.
		String path = write("settings-log4j.properties",
				"log4j.logger.settings.test=INFO, F\nlog4j.additivity.settings.test=false\n"
				+ "log4j.appender.F=org.apache.log4j.FileAppender\nlog4j.appender.F.File=" + out.getPath() + "\n"
				+ "log4j.appender.F.layout=org.apache.log4j.PatternLayout\nlog4j.appender.F.layout.ConversionPattern=%p %m%n\n");
		RuntimeHelper.setLog4J(path, "/res/log4j.properties");
		Logger log = Logger.getLogger("settings.test");
		// Debug is below INFO and must not reach the file.
		log.debug("hidden");
		log.info(RuntimeHelper.formatMessage("started"));
		log.error(RuntimeHelper.formatMessage("failed", new IOException("disk")));
		String host = RuntimeHelper.getLocalHostName();
		// Messages get the host in brackets and a tag: [Message] for plain text, [Error] with ". "
		// and the exception for failures.
		assertEquals("INFO [" + host + "][Message]started\nERROR [" + host + "][Error]failed. java.io.IOException: disk\n",
				new String(Files.readAllBytes(out.toPath()), "UTF-8"));
		// Given an error code, the message gets the [Error] tag with no exception part.
		assertEquals("[" + host + "][Error]x", RuntimeHelper.formatMessage("x", ErrorCode.ERROR_GENERAL));
	}
}
