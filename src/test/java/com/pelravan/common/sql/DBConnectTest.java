/*
 * Runs the id generators, DBHelper and the batch connection against the test database set up
 * through Db. Values are made unique with Db.stamp so that rows from earlier runs cannot match.
 * Each test closes its connections with doClose.
 */
package com.pelravan.common.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.bo.BaseBO;
import com.pelravan.common.bo.EvenIdGenerator;
import com.pelravan.common.bo.IdGenerator;
import com.pelravan.common.bo.OddIdGenerator;
import com.pelravan.common.bo.UserCookie;
import com.pelravan.common.bo.UserKeyword;
import com.pelravan.common.state.RuntimeState;

import java.sql.Statement;

import org.junit.Test;

public class DBConnectTest {
	@Test
	public void idGeneratorsGiveRisingPlainEvenAndOddIds() throws Exception {
		DBConnect conn = Db.connect();
		long id = IdGenerator.getInstance().next(conn);
		// Each call returns a larger id than the previous call to the same generator.
		assertTrue(IdGenerator.getInstance().next(conn) > id);
		long even = EvenIdGenerator.getInstance().next(conn);
		long odd = OddIdGenerator.getInstance().next(conn);
		assertTrue(even > 0 && even % 2 == 0);
		// odd % 2 == 1 also rules out a negative id, for which Java gives -1.
		assertTrue(odd % 2 == 1);
		assertTrue(EvenIdGenerator.getInstance().next(conn) > even);
		conn.doClose();
	}

	@Test
	public void dbHelperReadsAndUpdatesByColumn() throws Exception {
		DBConnect conn = Db.connect();
		RuntimeState rs = new RuntimeState();
		// The stamp makes the cookie hash unique, so the read below finds only this row.
		long ts = Db.stamp();
		UserCookie uc = UserCookie.addNew(conn, "helper" + ts, BaseBO.EnumIdType.Odd, rs);
		long id = uc.getCookieId();

		// The helper returns the executed statement; the caller reads its result set and then
		// closes the statement.
		Statement s = DBHelper.readByStringFiled(conn, UserCookie.TABLE_NAME, UserCookie.COL_HASH, "helper" + ts, rs);
		assertEquals(id, UserCookie.loadAll(s.getResultSet()).get(0).getCookieId());
		s.close();
		// updateColumn is given an int, a long and a string value, and the string containing an
		// apostrophe is read back unchanged.
		DBHelper.updateColumn(conn, UserCookie.TABLE_NAME, "type", 3, "cookie_id", id, rs);
		DBHelper.updateColumn(conn, UserCookie.TABLE_NAME, "flags", 5L, "cookie_id", id, rs);
		DBHelper.updateColumn(conn, UserCookie.TABLE_NAME, UserCookie.COL_HASH, "it's" + ts, "cookie_id", id, rs);
		s = DBHelper.readByIntegerFiled(conn, UserCookie.TABLE_NAME, "cookie_id", id, rs);
		UserCookie read = UserCookie.loadAll(s.getResultSet()).get(0);
		s.close();
		assertEquals("it's" + ts, read.getHash());
		assertEquals(3, read.getType());
		assertEquals(5L, read.getFlags());
		// The minus one lets the check also pass when the modified time is unchanged.
		assertTrue(read.getTimeModified() > uc.getTimeModified() - 1);
		conn.doClose();
	}

	/** Batched writes, and an update after them, are stored when the batch connection closes. */
	@Test
	public void batchConnectionStoresItsWritesOnClose() throws Exception {
		RuntimeState rs = new RuntimeState();
		long ts = Db.stamp();
		BatchDBConnect batch = Db.connectBatch();
		// A batch connection starts with auto-commit off.
		assertEquals(false, batch.getAutoCommit());
		UserKeyword uk = new UserKeyword();
		// The keyword's cookie id is the stamp, which no other row uses, so the read below finds
		// this row.
		uk.setCookieId(ts);
		uk.setKeywordId(7);
		uk.setWeight(0.25);
		uk.setTimestamp(ts);
		uk.insert(batch, rs);
		UserCookie uc = new UserCookie();
		uc.setHash("batch" + ts);
		uc.setTimestamp(ts);
		uc.insert(batch, BaseBO.EnumIdType.Even, rs);
		// The update runs on the batch connection after the insert and uses the id that uc holds
		// after its insert.
		DBHelper.updateColumn(batch, UserCookie.TABLE_NAME, UserCookie.COL_HASH, "batched" + ts, "cookie_id", uc.getCookieId(), rs);
		// Closing the batch connection stores all three writes, as the fresh connection below
		// shows.
		batch.doClose();

		DBConnect conn = Db.connect();
		UserKeyword read = UserKeyword.readByCookieKeywordAndTime(conn, ts, 7, ts, rs).get(0);
		assertEquals(0.25, read.getWeight(), 1e-9);
		assertEquals("batched" + ts, UserCookie.readById(conn, uc.getCookieId()).getHash());
		conn.doClose();
	}
}
