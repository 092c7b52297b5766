/*
 * Covers small helpers: DateEntry date rolling, ByteString printing and hashing, FeatureTypeHelper
 * ordering, DateTimeHelper zone shifts, ArrayRotator, the two AppConfig classes and
 * ResourceStreamLoader. Many checks run a class's main through Mains.run and compare its captured
 * output. Settings written under DIR reset the shared AppConfig so its next init loads again.
 */
package com.pelravan.common.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.Mains;
import com.pelravan.common.bo.DateEntry;
import com.pelravan.common.parser.CommandLineParser;
import com.pelravan.common.string.ByteString;
import com.pelravan.swi.common.bo.FeatureType.FeatureTypeEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.Test;

public class HelperToolsTest {
	/**
	 * Scratch folder for settings files and the folders AppConfig.checkFileSystem creates.
	 */
	static final File DIR = new File("target/helper-test");

	@Test
	public void dateEntryCarriesDaysAndMonthsOverTheirBounds() throws Exception {
		assertEquals("20091101:Nov 1, 2009, 12:00:00 AM\n20090702:Jul 2, 2009, 12:00:00 AM\n"
				+ "20100731:Jul 31, 2010, 12:00:00 AM\n", Mains.run(DateEntry.class));
		// Out-of-range days and months roll into neighbouring ones: day -1 of January 2010 is 30
		// December 2009, since day 0 would be 31 December; month 13 of 2010 is January 2011; day 0
		// of March 2012 is 29 February, 2012 being a leap year.
		assertEquals("20091230", DateEntry.getValidDate(-1, 1, 2010).toString());
		assertEquals("20110131", DateEntry.getValidDate(31, 13, 2010).toString());
		assertEquals("20120229", DateEntry.getValidDate(0, 3, 2012).toString());
		assertEquals("20110101", DateEntry.getValidDate(31, 12, 2010).nextDate().toString());
		assertEquals("20100228", DateEntry.getValidDate(1, 3, 2010).previousDate().toString());
	}

	@Test
	public void byteStringPrintsUnsignedBytesAndRehashesAfterSet() throws Exception {
		String out = Mains.run(ByteString.class);
		// Only the start and some lines of main's output are fixed, so the remaining lines may
		// vary.
		assertTrue(out, out.startsWith("d41d8cd98f00b204e9800998ecf8427e\nhttp://d41d8cd98f00b204e9800998ecf8427e\n"));
		assertTrue(out, out.contains("\n12345\n") && out.contains("\n123456789\n") && out.contains("\n979899123456789\n"));
		ByteString bs = new ByteString(new byte[] { -1, -128, 5 });
		// Bytes print unsigned: -1 and -128 become 255 and 128, so the bytes 255, 128, 5 join to
		// "2551285" with no separator.
		assertEquals("2551285", bs.toString());
		assertEquals("255,128,5", bs.toString(","));
		String hash = bs.toHashString();
		// set replaces the content with the arrays joined in order; the hash must then change and
		// equal that of a fresh ByteString of the same bytes.
		bs.set(Arrays.asList(new byte[] { 1 }, new byte[] { 2, 3 }));
		assertArrayEquals(new byte[] { 1, 2, 3 }, bs.toByteArray());
		assertNotEquals(hash, bs.toHashString());
		assertEquals(new ByteString(new byte[] { 1, 2, 3 }).toHashString(), bs.toHashString());
	}

	@Test
	public void featureTypeHelperSortsTheTypes() throws Exception {
		assertEquals("adg_crtv_net:false\nasl1_ctl1:true\n", Mains.run(FeatureTypeHelper.class));
		assertFalse(FeatureTypeHelper.isCategoryFeature(FeatureTypeEnum.asl1_crtv));
		assertTrue(FeatureTypeHelper.isCategoryFeature(FeatureTypeEnum.net_ctl1));
		// The key2 index follows the enum order fixed here: ctl1 0, ctl1_asl1 1, asl1_adg 2,
		// asl1_crtv 3.
		assertEquals(0, FeatureTypeHelper.getKey2Index(FeatureTypeEnum.ctl1));
		assertEquals(1, FeatureTypeHelper.getKey2Index(FeatureTypeEnum.ctl1_asl1));
		assertEquals(2, FeatureTypeHelper.getKey2Index(FeatureTypeEnum.asl1_adg));
		assertEquals(3, FeatureTypeHelper.getKey2Index(FeatureTypeEnum.asl1_crtv));
	}

	@Test
	public void dateTimeHelperShiftsByZoneOffsets() throws Exception {
		String out = Mains.run(DateTimeHelper.class);
		// Main prints seven lines; the part checked holds the zone offsets in milliseconds,
		// -28800000 being minus eight hours.
		assertEquals(out, 7, out.split("\n").length);
		assertTrue(out, out.contains("\nGMT offset:0\nAmerica/Los_Angeles offset:-28800000\n"));
		TimeZone saved = TimeZone.getDefault();
		// A UTC default zone keeps the Date arithmetic from depending on the host's zone; the
		// finally block puts the old one back.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			Date summerNoon = new Date(1719835200000L); // 2024-07-01 12:00 UTC
			// In July Los Angeles is on daylight time, so the offset is minus seven hours.
			assertEquals(-7 * 3600000L, DateTimeHelper.getTimeZoneOffset(summerNoon, DateTimeHelper.AMERICA_LOS_ANGELES));
			assertEquals(summerNoon.getTime() - 7 * 3600000L,
					DateTimeHelper.system2UserTime(summerNoon, DateTimeHelper.AMERICA_LOS_ANGELES).getTime());
			// The expected shift back to UTC is plus eight hours, not the seven from the offset
			// above.
			assertEquals(summerNoon.getTime() + 8 * 3600000L,
					DateTimeHelper.user2UtcTime(summerNoon, DateTimeHelper.AMERICA_LOS_ANGELES).getTime());
			// 119000 ms is 1 min 59 s, and the expected difference is 1 minute, so partial minutes
			// are dropped.
			assertEquals(1, DateTimeHelper.getCurrentDateDiffMin(summerNoon, new Date(summerNoon.getTime() + 119000)));
			// user2SystemTime undoes system2UserTime on the other side of a daylight-saving switch from now
			String la = DateTimeHelper.AMERICA_LOS_ANGELES;
			// 1704110400000 is 1 January 2024 at noon UTC, a winter instant; it is picked when now
			// is in daylight time, otherwise the summer one.
			Date other = TimeZone.getTimeZone(la).inDaylightTime(new Date()) ? new Date(1704110400000L) : summerNoon;
			assertEquals(other, DateTimeHelper.user2SystemTime(DateTimeHelper.system2UserTime(other, la), la));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void arrayRotatorMovesTheLastElementsToTheFront() throws Exception {
		assertEquals("", Mains.run(ArrayRotator.class));
		int[] ints = { 0, 1, 2, 3, 4 };
		// Rotating five elements by 2 moves the last two to the front: {0,1,2,3,4} becomes
		// {3,4,0,1,2}.
		ArrayRotator.rotate(ints, 2);
		assertArrayEquals(new int[] { 3, 4, 0, 1, 2 }, ints);
		long[] longs = { 0, 1, 2, 3, 4 };
		// With arguments 1 and 3 only the first three elements move, the third to the front,
		// giving {2,0,1,3,4}.
		ArrayRotator.rotate(longs, 1, 3);
		assertArrayEquals(new long[] { 2, 0, 1, 3, 4 }, longs);
		float[] floats = { 0, 1, 2 };
		// A rotation by the full length leaves the array as it was.
		ArrayRotator.rotate(floats, 3);
		assertArrayEquals(new float[] { 0, 1, 2 }, floats, 0f);
		Integer[] objects = { 0, 1, 2, 3 };
		ArrayRotator.rotate(objects, 3);
		assertArrayEquals(new Integer[] { 1, 2, 3, 0 }, objects);
	}

	@Test
	public void appConfigMainsMakeTheReportFolder() throws Exception {
		File report = new File("output2/report");
		// Records whether output2 already existed, so cleanup removes only what the mains created.
		boolean made = !report.getParentFile().exists();
		try {
			assertEquals("", Mains.run(AppConfig.class));
			assertTrue(report.isDirectory());
			// Removing the folder makes the second main prove it creates it too.
			report.delete();
			assertEquals("", Mains.run(com.pelravan.common.helper.app.AppConfig.class));
			assertTrue(report.isDirectory());
		} finally {
			if (made) {
				report.delete();
				report.getParentFile().delete();
			}
		}
		// With false only the parent folder of the path is made; with true the path itself becomes
		// a folder.
		AppConfig.checkFileSystem(DIR.getPath() + "/x/y.txt", false);
		assertTrue(new File(DIR, "x").isDirectory() && !new File(DIR, "x/y.txt").exists());
		com.pelravan.common.helper.app.AppConfig.checkFileSystem(DIR.getPath() + "/z", true);
		assertTrue(new File(DIR, "z").isDirectory());
	}

	@Test
	public void appConfigLoadsOnceByInitAndAgainByLoad() throws Exception {
		// Settings.write also clears the shared AppConfig's initialized flag, so a tool run
		// afterwards loads again.
		String first = Settings.write(new File(DIR, "1"), "is_enabled=true", "n=42", "x=2.5", "b=true", "s=text");
		String second = Settings.write(new File(DIR, "2"), "n=7");
		AppConfig config = new AppConfig();
		config.init(CommandLineParser.parseCommandParams(new String[] { "-iap", first }));
		// A second init is ignored: the input path and values stay those of the first file.
		config.init(CommandLineParser.parseCommandParams(new String[] { "-iap", second }));
		assertEquals(first, config.getInputPath());
		assertTrue(config.isEnabled());
		assertEquals(42, config.getInt("n"));
		assertEquals(42L, config.getLong("n"));
		assertEquals(2.5, config.getDouble("x"), 0);
		assertEquals(2.5f, config.getFloat("x"), 0);
		assertTrue(config.getBool("b"));
		assertFalse(config.getBool("none"));
		// Keys come back sorted by name.
		assertEquals(Arrays.asList("b", "is_enabled", "n", "s", "x"), config.getKeys());
		// load replaces all settings: n is 7, s is gone, and with no is_enabled the config reads
		// as disabled.
		config.load(second);
		assertEquals(7, config.getInt("n"));
		assertNull(config.get("s"));
		assertFalse(config.isEnabled());

		// The app AppConfig takes its params as a Map but also loads once through init and again
		// through load.
		com.pelravan.common.helper.app.AppConfig app = new com.pelravan.common.helper.app.AppConfig();
		app.init(Collections.singletonMap("iap", first));
		app.init(Collections.singletonMap("iap", second));
		assertEquals("text", app.get("s"));
		assertTrue(app.isEnabled());
		assertEquals(2.5f, app.getFloat("x"), 0);
		app.load(second);
		assertEquals(7L, app.getLong("n"));
		assertFalse(app.isEnabled());
		Properties props = new Properties();
		// After init with a Properties object, put writes into that same object and getProperties
		// returns it.
		app.init(props);
		app.put("k", "v");
		assertEquals("v", props.getProperty("k"));
		assertSame(props, app.getProperties());
	}

	@Test
	public void resourceStreamLoaderPrefersAFileToTheClasspath() throws Exception {
		// Main prints nothing.
		assertEquals("", Mains.run(ResourceStreamLoader.class));
		String file = Settings.write(new File(DIR, "3"), "a=1");
		// An existing file wins over the classpath resource, and the stream path reports the file.
		ResourceStream fromFile = ResourceStreamLoader.getResourceStream(file, "/res/app.properties");
		assertEquals(file, fromFile.getStreamPath());
		assertEquals("a=1\n", new String(fromFile.getStream().readAllBytes(), "UTF-8"));
		fromFile.getStream().close();
		// An empty file path falls back to the classpath resource, whose bundled settings enable
		// the app.
		ResourceStream fromClasspath = ResourceStreamLoader.getResourceStream("", "/res/app.properties");
		assertEquals("/res/app.properties", fromClasspath.getStreamPath());
		Properties props = new Properties();
		props.load(fromClasspath.getStream());
		assertEquals("true", props.getProperty("is_enabled"));
		// With no file and no such resource the stream is null; nothing is thrown.
		assertNull(ResourceStreamLoader.getResourceStream(null, "/res/none.properties").getStream());
		try {
			// A named file that is missing throws FileNotFoundException instead of falling back to
			// the classpath.
			ResourceStreamLoader.getResourceStream(DIR.getPath() + "/none.properties", "/res/app.properties");
			assertTrue("a missing file must throw", false);
		} catch (FileNotFoundException e) {
		}
	}
}
