/*
 * Checks that FilterManager, when given a RuntimeState, takes its filters from the database Filter
 * table. Three rows are inserted, read back by id, status and timestamp, and then the loaded
 * manager is asked about cookies and urls built from the row texts. The timestamp suffix keeps the
 * filter texts unique per run.
 */
package com.pelravan.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.bo.BaseBO;
import com.pelravan.common.bo.Filter;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.Db;
import com.pelravan.common.state.RuntimeState;

import org.junit.Test;

public class FilterManagerDbTest {
	/** Active rows of the Filter table become cookie (type 0) or url (type 1) filters. */
	@Test
	public void initLoadsActiveFiltersOfEachTypeFromTheFilterTable() throws Exception {
		RuntimeState rs = new RuntimeState();
		long ts = Db.stamp();
		DBConnect conn = Db.connect();
		// Emptying the table first makes the status and timestamp counts below see only the rows
		// inserted here.
		conn.queryWithoutResult("truncate table Filter");
		// Each row is text, type, status: a cookie filter and a url filter with status 0, and a
		// url filter with status 2.
		String[][] rows = { { "ck" + ts, "0", "0" }, { "ur" + ts, "1", "0" }, { "off" + ts, "1", "2" } };
		for (String[] row : rows) {
			Filter f = new Filter();
			f.setFilter(row[0]);
			f.setType(Integer.parseInt(row[1]));
			f.setStatus(Integer.parseInt(row[2]));
			f.setTimestamp(ts);
			f.insert(conn, rs);
			Filter read = Filter.readById(conn, f.getId());
			assertEquals(row[0], read.getFilter());
			assertEquals(f.getType(), read.getType());
		}
		// Only the two status-0 rows count as ACTIVE; the timestamp query, run from ts to ts,
		// finds all three.
		assertEquals(2, Filter.readByStatus(conn, BaseBO.StatusEnum.ACTIVE, rs).size());
		assertEquals(3, Filter.readByTimestamp(conn, ts, ts, rs).size());
		conn.doClose();

		FilterManager fm = new FilterManager();
		// The connection above is closed before init, which reads the table through the Hadoop
		// configuration from Db.
		fm.init(Db.hadoopConf(), rs);
		assertFalse(fm.isAllowedCookie("x-ck" + ts));
		// The url filter text is accepted as a cookie, since it only applies to urls; the inactive
		// "off" row blocks nothing.
		assertTrue(fm.isAllowedCookie("x-ur" + ts));
		assertFalse(fm.isAllowedUrl("http://h.example/ur" + ts));
		assertTrue(fm.isAllowedUrl("http://h.example/ck" + ts));
		assertTrue(fm.isAllowedUrl("http://h.example/off" + ts));
	}
}
