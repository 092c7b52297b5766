/*
 * Exercises the category DAOs and the maps built from them, on tables opened by Db.connect with
 * the table names each test needs. Each test inserts rows through a DAO's setters and insert. It
 * then loads a map filtered by flag (and by level for creatives) and checks which rows were kept
 * and how they are grouped or keyed. The connection sits in a field so the @After method can close
 * it after each test.
 */
package com.pelravan.common.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.dao.AdGroupPropertyDeliveryViewDAO;
import com.pelravan.common.dao.AdProductCategoryDAO;
import com.pelravan.common.dao.AdProductCategoryMappingDAO;
import com.pelravan.common.dao.AdSpaceCategoryDAO;
import com.pelravan.common.dao.AdVerticalCategoryMappingDAO;
import com.pelravan.common.dao.CreativeCategoryDAO;
import com.pelravan.common.dao.L1CategoryDAO;
import com.pelravan.common.sql.Db;
import com.pelravan.common.dao.PublisherVerticalDAO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The category dao classes and their maps on the live database.
 */
public class CategoryMapsTest {
	/**
	 * JUnit builds a new instance for each test method, so this state starts fresh in every test
	 * and is passed to every DAO call in it.
	 */
	private final RuntimeState rs = new RuntimeState();
	private DBConnect conn;

	@After
	public void close() throws Exception {
		conn.doClose();
	}

	@Test
	public void adSpaceCategoryMapGroupsTheRowsOfOneFlagAndRoundTripsThroughAFile() throws Exception {
		conn = Db.connect("AdSpaceCategory");
		addAdSpaceCategory("as-1", 3, 1);
		addAdSpaceCategory("as-1", 7, 1);
		addAdSpaceCategory("as-2", 9, 1);
		addAdSpaceCategory("as-1", 11, 2);

		// Only flag 1 rows count: as-1 gets 3 and 7, as-2 gets 9, and the (as-1, 11) row is
		// dropped because its flag is 2, giving two keys.
		AdSpaceCategoryMap map = AdSpaceCategoryMap.loadByFlag(conn, rs, 1);
		assertEquals(2, map.size());
		assertEquals(Arrays.asList(3, 7), map.get("as-1").getCategoryList());
		assertTrue(map.get("as-2").contains(9));
		assertFalse(map.get("as-1").contains(11));

		StringWriter file = new StringWriter();
		BufferedWriter bw = new BufferedWriter(file);
		map.write(bw);
		// The BufferedWriter may still hold the written text, so it is flushed before the
		// StringWriter is read; a fresh map filled by read must then give back the same per-key
		// lists in the same order.
		bw.flush();
		AdSpaceCategoryMap read = new AdSpaceCategoryMap();
		read.read(new BufferedReader(new StringReader(file.toString())));
		assertEquals(Arrays.asList(3, 7), read.get("as-1").getCategoryList());
		assertEquals(Arrays.asList(9), read.get("as-2").getCategoryList());

		// The URL holds quotes, a question mark and an equals sign, so reading it back unchanged
		// shows such text survives the insert.
		AdSpaceCategoryDAO row = AdSpaceCategoryDAO.readBy_UNIQUE_KEY(conn, rs, "as-1", 7).get(0);
		assertEquals("http://as-1.example/p?q='7'", row.getUrl());
		assertEquals(0.25f, row.getFrequency(), 0f);
		assertEquals(1.5f, row.getWeight(), 0f);
		assertEquals(1, row.getLevel());
		// a batch insert binds one value per column
		try (PreparedStatement ps = conn.getConnObj().prepareStatement(AdSpaceCategoryDAO.INSERT_BATCH)) {
			// Eight values in the placeholder order of INSERT_BATCH; the readback below expects
			// the fifth one, 2, to land in the level column. JDBC parameters count from 1, hence i
			// + 1.
			Object[] values = { "as-3", 5, 1, 0.5f, 2, 0L, "u", 1f };
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
		assertEquals(2, AdSpaceCategoryDAO.readBy_UNIQUE_KEY(conn, rs, "as-3", 5).get(0).getLevel());
	}

	private void addAdSpaceCategory(String adSpaceId, int categoryId, int flag) throws Exception {
		// Every row gets the same frequency, level and weight, so the field checks hold for
		// whichever row is read; only the ids, the flag and the URL built from them differ.
		AdSpaceCategoryDAO dao = new AdSpaceCategoryDAO();
		dao.setAdspaceId(adSpaceId);
		dao.setCategoryId(categoryId);
		dao.setFlag(flag);
		dao.setFrequency(0.25f);
		dao.setLevel(1);
		dao.setUrl("http://" + adSpaceId + ".example/p?q='" + categoryId + "'");
		dao.setWeight(1.5f);
		dao.insert(conn, rs);
	}

	@Test
	public void creativeCategoryMapGroupsTheRowsOfOneLevelAndFlag() throws Exception {
		conn = Db.connect("CreativeCategory");
		// Each row is creative id, category id, level, flag; the array is long so the creative id
		// fits, and the other three are cast to int.
		long[][] rows = { { 501, 4, 2, 1 }, { 501, 8, 2, 1 }, { 502, 4, 2, 1 }, { 501, 6, 3, 1 }, { 503, 4, 2, 0 } };
		for (long[] r : rows) {
			CreativeCategoryDAO dao = new CreativeCategoryDAO();
			dao.setCreativeId(r[0]);
			dao.setCategoryId((int) r[1]);
			dao.setLevel((int) r[2]);
			dao.setFlag((int) r[3]);
			dao.insert(conn, rs);
		}
		// The expected groups follow only with 2 as the level and 1 as the flag: 501 keeps 4 and
		// 8, 502 keeps 4, while 501/6 (level 3) and 503/4 (flag 0) are left out.
		CreativeCategoryMap map = CreativeCategoryMap.loadByFlagAndLevel(conn, rs, 2, 1);
		assertEquals(2, map.size());
		assertEquals(Arrays.asList(4, 8), map.get(501L).getCategoryList());
		assertEquals(Arrays.asList(4), map.get(502L).getCategoryList());
	}

	@Test
	public void adProductCategoryMapKeysTheRowsOfOneFlagByCategoryId() throws Exception {
		conn = Db.connect("AdProductCategory");
		addAdProductCategory(31, "Bücher's", 1);
		addAdProductCategory(32, "Garden", 1);
		addAdProductCategory(33, "Old", 0);

		// Keyed by category id; 33 has flag 0 and is left out, and the umlaut and apostrophe in
		// the name must read back as written.
		AdProductCategoryMap map = AdProductCategoryMap.loadByFlag(conn, rs, 1);
		assertEquals(2, map.size());
		assertEquals("Bücher's", map.get(31).getCategoryName());
		assertEquals(2, map.get(32).getLevel());
		assertEquals(1234L, map.get(32).getTimeModified());
	}

	private void addAdProductCategory(int categoryId, String name, int flag) throws Exception {
		AdProductCategoryDAO dao = new AdProductCategoryDAO();
		dao.setCategoryId(categoryId);
		dao.setCategoryName(name);
		dao.setFlag(flag);
		dao.setLevel(2);
		dao.setTimeModified(1234L);
		dao.insert(conn, rs);
	}

	@Test
	public void mappingMapsLoadOnlyTheRowsOfTheFlagAskedFor() throws Exception {
		conn = Db.connect("AdProductCategoryMapping", "AdVerticalCategoryMapping");
		// Each triple is category1 id, category2 id and flag; the vertical rows shift category2 by
		// 100, so 41 maps to 241 there.
		for (int[] r : new int[][] { { 41, 141, 5 }, { 42, 142, 5 }, { 43, 143, 0 } }) {
			AdProductCategoryMappingDAO product = new AdProductCategoryMappingDAO();
			product.setCategory1Id(r[0]);
			product.setCategory1Name("p" + r[0]);
			product.setCategory2Id(r[1]);
			product.setFlag(r[2]);
			product.insert(conn, rs);
			AdVerticalCategoryMappingDAO vertical = new AdVerticalCategoryMappingDAO();
			vertical.setCategory1Id(r[0]);
			vertical.setCategory1Name("v" + r[0]);
			vertical.setCategory2Id(r[1] + 100);
			vertical.setFlag(r[2]);
			vertical.insert(conn, rs);
		}

		AdProductCategoryMappingMap product = AdProductCategoryMappingMap.loadByFlag(conn, rs, 5);
		assertEquals(2, product.size());
		assertEquals(141, product.map(41));
		// 43 has flag 0 and is not loaded, so the single-id lookup returns -1 for it.
		assertEquals(-1, product.map(43));
		// The list form drops ids that have no mapping and keeps the input order: 42, 43, 41 gives
		// 142, 141.
		assertEquals(Arrays.asList(142, 141), product.map(Arrays.asList(42, 43, 41)));
		assertEquals("p42", product.get(42).getCategory1Name());

		AdVerticalCategoryMappingMap vertical = AdVerticalCategoryMappingMap.loadByFlag(conn, rs, 5);
		assertEquals(2, vertical.size());
		assertEquals(241, vertical.get(41).getCategory2Id());
		assertNull(vertical.get(43));
	}

	@Test
	public void l1CategoryAndPublisherVerticalRowsReadBackByTheirKeys() throws Exception {
		conn = Db.connect("L1Category", "PublisherVertical");
		L1CategoryDAO l1 = new L1CategoryDAO();
		l1.setCategoryId(51);
		l1.setCategoryName("Sport & Freizeit");
		l1.setFlag(1);
		l1.setTimeModified(99L);
		l1.insert(conn, rs);
		PublisherVerticalDAO pv = new PublisherVerticalDAO();
		pv.setVerticalId(61);
		pv.setVerticalName("News");
		pv.setFlag(1);
		pv.setTimeModified(77L);
		pv.insert(conn, rs);

		L1CategoryDAO l1Read = L1CategoryDAO.readBy_UNIQUE_KEY(conn, rs, 51).get(0);
		// The id on the inserted object must equal the id read back, so insert is expected to fill
		// it in.
		assertEquals(l1.getId(), l1Read.getId());
		assertEquals("Sport & Freizeit", l1Read.getCategoryName());
		assertEquals(99L, l1Read.getTimeModified());
		List<PublisherVerticalDAO> pvRead = PublisherVerticalDAO.readBy_KEY_idx_flag(conn, rs, 1);
		assertEquals(1, pvRead.size());
		assertEquals(pv.getId(), pvRead.get(0).getId());
		assertEquals("News", pvRead.get(0).getVerticalName());
		assertEquals(77L, pvRead.get(0).getTimeModified());
	}

	@Test
	public void deliveryViewReadsEveryColumnInPlace() throws Exception {
		conn = Db.connect("RTB_AdGroupProperty");
		// The row is written straight into the table with nine of its columns and no DAO, so each
		// getter of the view is checked against a known raw value.
		try (PreparedStatement ps = conn.getConnObj().prepareStatement("insert into RTB_AdGroupProperty"
				+ "(adGroupId,campaignId,minCTR4AdGroupAd,priceIncreaseFactor,startDate,targetCategories,"
				+ "targetPublisherInv,imprSun,runningHourSat) values(?,?,?,?,?,?,?,?,?)")) {
			Object[] values = { 71L, 72L, 0.5f, 1.25d, 1700000000000L, "3,7", "pub1", 11, 23 };
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
		List<AdGroupPropertyDeliveryViewDAO> rows = AdGroupPropertyDeliveryViewDAO.readByQuery(conn,
				AdGroupPropertyDeliveryViewDAO.SELECT, rs);
		assertEquals(1, rows.size());
		AdGroupPropertyDeliveryViewDAO row = rows.get(0);
		assertEquals(71L, row.getAdGroupId());
		assertEquals(72L, row.getCampaignId());
		assertEquals(0.5f, row.getMinCTR4AdGroupAd(), 0f);
		assertEquals(1.25d, row.getPriceIncreaseFactor(), 0d);
		assertEquals(1700000000000L, row.getStartDate());
		assertEquals("3,7", row.getTargetCategories());
		assertEquals("pub1", row.getTargetPublisherInv());
		assertEquals(11, row.getImprSun());
		assertEquals(23, row.getRunningHourSat());
		// the row's values, in column order, fill the insert template
		ResultSet r = conn.queryWithResults(AdGroupPropertyDeliveryViewDAO.SELECT).getResultSet();
		r.next();
		// Slot 0 fills the template's first specifier with a fixed label, and slots 1 to 30 take
		// the 30 columns of SELECT in order, ResultSet columns counting from 1.
		Object[] args = new Object[31];
		args[0] = "copy";
		for (int i = 1; i <= 30; i++) {
			args[i] = r.getObject(i);
		}
		// Formatted as a default %f, the double 1.25 prints as 1.250000, so this fragment shows
		// the price factor followed directly by the start date in the template.
		assertTrue(String.format(AdGroupPropertyDeliveryViewDAO.INSERT_EX, args).contains(",1.250000,1700000000000,"));
	}
}
