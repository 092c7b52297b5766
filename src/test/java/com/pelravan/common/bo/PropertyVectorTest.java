/*
 * Inserts a PropertyVector, updates its values and reads the row back, checking that the array is
 * stored as a '|'-joined string with its sum kept alongside. The row is then cloned, and also
 * written to and read from a cache file. The clone and the cached copy must give the same string,
 * sum and array.
 */
package com.pelravan.common.bo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelravan.common.bo.PropertyVector.PropertyVectoryTypeEnum;
import com.pelravan.common.sql.Db;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.junit.Test;

/**
 * PropertyVector rows in the live database and in a cache file.
 */
public class PropertyVectorTest {

	@Test
	public void vectorIsInsertedUpdatedReadBackClonedAndCachedInAFile() throws Exception {
		RuntimeState rs = new RuntimeState();
		DBConnect conn = Db.connect("PropertyVector");
		try {
			PropertyVector pv = new PropertyVector();
			pv.setParentId(81);
			pv.setFlags(2);
			pv.setType(PropertyVectoryTypeEnum.Hourly);
			pv.setProperty(new long[] { 1, 2, 3 });
			pv.insert(conn, rs);
			// Update replaces the stored vector, so the row read back shows 4|5|6 and a sum of 4 +
			// 5 + 6 = 15, not the inserted 1|2|3.
			pv.setProperty(new long[] { 4, 5, 6 });
			pv.update(conn, rs);

			List<PropertyVector> rows = PropertyVector.readByQuery(conn, PropertyVector.SELECT, rs);
			assertEquals(1, rows.size());
			PropertyVector row = rows.get(0);
			assertEquals(pv.getId(), row.getId());
			assertEquals(81L, row.getParentId());
			assertEquals(2L, row.getFlags());
			assertEquals("4|5|6", row.getPropertyVector());
			assertEquals(15L, row.getPropertyValue());
			assertEquals(PropertyVectoryTypeEnum.Hourly, row.getType());

			PropertyVector copy = row.clone();
			assertEquals("4|5|6", copy.getPropertyVector());
			assertEquals(15L, copy.getPropertyValue());

			StringWriter file = new StringWriter();
			BufferedWriter bw = new BufferedWriter(file);
			row.write(bw);
			bw.flush();
			PropertyVector cached = PropertyVector.fromReader(new BufferedReader(new StringReader(file.toString())));
			assertEquals(15L, cached.getPropertyValue());
			assertArrayEquals(new long[] { 4, 5, 6 }, cached.toArray());
			// Normalising divides each element by the sum, so the last becomes 6 / 15 = 0.4.
			assertEquals(6f / 15f, cached.toNormalizedArray()[2], 1e-6f);
		} finally {
			conn.doClose();
		}
	}
}
