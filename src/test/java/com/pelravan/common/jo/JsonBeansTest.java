/*
 * Tests the JSON beans of the ad-tag, ad-quality and model packages by parsing sample text,
 * checking selected fields and writing the beans back out. Most checks compare a compact form with
 * the compact form after a further write and read, either pretty-printed or through a file under
 * target/. The write helper needs target/ to exist. Non-ASCII text is put into a field before
 * these round trips so that character encoding is exercised too.
 */
package com.pelravan.common.jo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelravan.adquality.bo.AdqualityInfo;
import com.pelravan.adquality.bo.IasData;
import com.pelravan.common.ad.EnumFeature;
import com.pelravan.common.ad.ModelInit;
import com.pelravan.common.ad.ModelsLog;
import com.pelravan.common.helper.JSONReader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.junit.Test;

public class JsonBeansTest {
	/**
	 * Renders an AdTagData as its exchange followed by a map of adgroup id to audience list, so
	 * two tags can be compared by content. The TreeMap sorts the ids, giving for example
	 * "échange{12=[5, 6], 13=[7]}", and a repeated id keeps only its last list.
	 */
	static String groups(AdTagData d) {
		Map<Long, List<Long>> m = new TreeMap<Long, List<Long>>();
		for (AdTagData.Adgroup g : d.adgroup) {
			m.put(g.adgroup_id, g.audience);
		}
		return d.exchange + m;
	}

	/**
	 * Writes the text as UTF-8 into target/, replacing any file of that name, and returns the
	 * file; the target directory must already exist or the write throws.
	 */
	static File write(String name, String text) throws Exception {
		File f = new File("target/" + name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void adTagsRoundTripThroughTheTagFormatAndGson() throws Exception {
		AdTagData d = AdTagFormatter.parseAdTag("{\"échange\":{\"12\":[5,6],\"13\":7}}");
		// The lone number 7 under key 13 comes back as the one-element list [7], so both a single
		// audience and a list of audiences parse.
		assertEquals("échange{12=[5, 6], 13=[7]}", groups(d));
		// The same content is checked three ways: through the tag format written and parsed again,
		// through compact JSON, and below through pretty JSON read from a file.
		assertEquals(groups(d), groups(AdTagFormatter.parseAdTag(AdTagFormatter.toAdTagFormat(d))));
		assertEquals(groups(d), groups(AdTagData.fromJson(d.toJson(false))));
		// Changing the exchange before the file round trip makes the file read show the new value
		// rather than the parsed one.
		d.exchange = "ssp";
		File f = write("adtag.json", d.toJson(true));
		assertEquals(groups(d), groups(AdTagData.fromJson(f)));
		// each read closes its file
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			AdTagData.fromJson(f);
		assertTrue(new File("/proc/self/fd").list().length < open + 20);
	}

	@Test
	public void malformedAdTagsGiveNull() {
		// Each malformed shape gives null rather than an exception: text that is not JSON, an
		// adgroup key that is not a number, an exchange whose value is not an object, and an
		// object with no exchange at all.
		assertNull(AdTagFormatter.parseAdTag("not json"));
		assertNull(AdTagFormatter.parseAdTag("{\"x\":{\"abc\":[1]}}"));
		assertNull(AdTagFormatter.parseAdTag("{\"x\":5}"));
		assertNull(AdTagFormatter.parseAdTag("{}"));
	}

	@Test
	public void adQualityDataReadsTheDocumentedSample() throws Exception {
		IasData ias = IasData.fromJson(write("ias.json", "{\"pinit\":\"1463368824\",\"clu\":749,\"si\":8330309506952000,"
				+ "\"uem\":{\"ivl\":14,\"top\":1},\"bsc\":{\"off\":1,\"hat\":5},\"vis\":0,\"lang\":\"enu\","
				+ "\"adsizeUEMScores\":{\"ivp_160x600\":1},\"segment_ids\":[\"s0796\",\"s0725\"],\"ttl\":31}"));
		// ttl and si arrive as JSON numbers but are compared as strings, and the 16-digit si keeps
		// every digit.
		assertEquals("31", ias.ttl);
		assertEquals("8330309506952000", ias.si);
		assertEquals(Integer.valueOf(749), ias.clu);
		assertEquals(Integer.valueOf(14), ias.uem.ivl);
		assertEquals(Integer.valueOf(5), ias.bsc.hat);
		assertEquals(Integer.valueOf(1), ias.adsizeUEMScores.ivp_160x600);
		assertEquals("[s0796, s0725]", ias.segment_ids.toString());
		assertEquals("enu", ias.lang);
		// A key absent from the input leaves its field null.
		assertNull(ias.traq);
		ias.lang = "ñu";
		assertEquals(ias.toJson(false), IasData.fromJson(ias.toJson(true)).toJson(false));

		AdqualityInfo info = AdqualityInfo.fromJson("{\"ttl\":\"31\",\"vis\":2,\"si\":\"a<b\"}");
		// The written form adds clu as 0, which the input lacks, orders the fields ttl, vis, clu,
		// si, and leaves the < in "a<b" as is.
		assertEquals("{\"ttl\":\"31\",\"vis\":2,\"clu\":0,\"si\":\"a<b\"}", info.toString());
		// A copy made with clone after a further read prints the same text.
		assertEquals(info.toString(), AdqualityInfo.fromJson(info.toString()).clone().toString());
	}

	@Test
	public void modelSettingsAndScoresRoundTrip() throws Exception {
		ModelInit mi = ModelInit.fromJson(write("model.json",
				"{\"feature\":[\"net\",\"crtv\",\"zzz\"],\"model_config_dir\":\"/m\",\"model_name\":\"m1\"}"));
		List<EnumFeature> features = new ArrayList<EnumFeature>();
		for (String name : mi.feature) {
			features.add(EnumFeature.getEnum(name));
		}
		// Unknown names map to FEAT_UNKNOWN rather than null, while exists reports them as absent:
		// "zzz" gives FEAT_UNKNOWN here, and exists("zzz") is false below.
		assertEquals("[FEAT_DOMAIN_NAME, FEAT_CREATIVE_ID, FEAT_UNKNOWN]", features.toString());
		assertTrue(EnumFeature.exists("crtv"));
		assertFalse(EnumFeature.exists("zzz"));
		mi.model_name = "modèle";
		assertEquals(mi.toJson(false), ModelInit.fromJson(mi.toJson(true)).toJson(false));

		ModelsLog ml = ModelsLog.fromJson("{\"c\":{\"s\":0.25,\"m\":3},\"a\":{\"s\":0.5,\"m\":4}}");
		assertEquals(0.25f, ml.c.s, 0f);
		assertEquals(4, ml.a.m);
		// The compact form keeps c before a and s before m, as in the input text.
		assertEquals("{\"c\":{\"s\":0.25,\"m\":3},\"a\":{\"s\":0.5,\"m\":4}}", ml.toJson(false));
		assertEquals(ml.toJson(false), ModelsLog.fromJson(write("models.json", ml.toJson(true))).toJson(false));
	}

	@Test
	public void jsonReaderReadsOneObjectFromAFile() throws Exception {
		// readFromFile takes a path string and returns the top-level object; the next call shows
		// that a top-level array throws JSONException instead.
		assertEquals(3, JSONReader.readFromFile(write("reader.json", "{\"a\":{\"b\":3}}").getPath())
				.getJSONObject("a").getInt("b"));
		// The test passes only if the JSONException is caught; reaching the throw fails it.
		try {
			JSONReader.readFromFile(write("reader-array.json", "[1]").getPath());
			throw new AssertionError("an array is no object");
		} catch (JSONException expected) {
		}
	}
}
