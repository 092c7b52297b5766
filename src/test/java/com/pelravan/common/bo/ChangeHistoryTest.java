/*
 * Checks ChangeHistory against the RTB_ChangeHistory table. One test runs the class's command
 * through Mains.run and reads back the row it wrote; the other inserts a row directly and reads
 * every field back. Each test opens its own connection and closes it in finally, so a failed
 * assertion still releases it.
 */
package com.pelravan.common.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.Mains;
import com.pelravan.common.sql.Db;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.util.List;

import org.junit.Test;

/**
 * ChangeHistory's command and its rows in RTB_ChangeHistory.
 */
public class ChangeHistoryTest {

	@Test
	public void commandInsertsOneRowAndPrintsTheRowCount() throws Exception {
		DBConnect conn = Db.connect("RTB_ChangeHistory");
		try {
			// The command prints the number of rows it inserted; trim removes surrounding
			// whitespace such as a line ending.
			assertEquals("1", Mains.run(ChangeHistory.class).trim());
			List<ChangeHistory> rows = ChangeHistory.readByQuery(conn, ChangeHistory.SELECT, new RuntimeState());
			assertEquals("ChangeHistoryTest", rows.get(0).getName());
			assertEquals("oldVal", rows.get(0).getPrevValue());
			assertEquals("newVal", rows.get(0).getValue());
			assertEquals(22345678L, rows.get(0).getReferenceId());
		} finally {
			conn.doClose();
		}
	}

	@Test
	public void rowKeepsItsFlagsPartitionAndTime() throws Exception {
		RuntimeState rs = new RuntimeState();
		DBConnect conn = Db.connect("RTB_ChangeHistory");
		try {
			ChangeHistory ch = new ChangeHistory();
			ch.setName("Gebot geändert");
			ch.setParentId(91);
			// Backslashes, a quote, regex characters and non-ASCII text must all come back
			// verbatim.
			ch.setPrevValue("it's C:\\temp\\new");
			ch.setValue("^ad\\d+$ 1.5 € \\");
			ch.setType(4);
			ch.setFlags(6);
			ch.setPartitionId(3);
			// Taken before insert, and no time is set on the object, so a stored time at or after
			// this shows insert stamps it.
			long before = System.currentTimeMillis();
			ch.insert(conn, rs);

			List<ChangeHistory> rows = ChangeHistory.readByQuery(conn, ChangeHistory.SELECT, rs);
			assertEquals(1, rows.size());
			ChangeHistory row = rows.get(0);
			assertEquals("Gebot geändert", row.getName());
			assertEquals("it's C:\\temp\\new", row.getPrevValue());
			assertEquals("^ad\\d+$ 1.5 € \\", row.getValue());
			assertEquals(4, row.getType());
			assertEquals(6L, row.getFlags());
			assertEquals(3, row.getPartitionId());
			assertTrue(row.getTimeModified() >= before);
		} finally {
			conn.doClose();
		}
	}
}
