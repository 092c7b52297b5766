/*
 * Creates a small table in the test database, generates a DAO for it with SQLTable2ClassWriter -t,
 * compiles and loads that class, and writes and reads rows through it by reflection. A second test
 * prints the table and index metadata of a catalog through SQLTable2ClassWriterEx. The probe table
 * is dropped before it is created and again in finally, so a failed run leaves nothing behind for
 * the next one.
 */
package com.pelravan.common.util.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.ExitTrap;
import com.pelravan.common.Mains;
import com.pelravan.common.sql.Db;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * The code generators that read a live table: SQLTable2ClassWriter -t and SQLTable2ClassWriterEx.
 */
public class LiveTableCodegenTest {

	@Test
	public void liveTableBecomesAClassThatWritesAndReadsItsRows() throws Exception {
		RuntimeState rs = new RuntimeState();
		DBConnect conn = Db.connect();
		File out = new File("target/codegen-live");
		out.mkdirs();
		try {
			conn.queryWithoutResult("drop table if exists CodegenProbe");
			conn.queryWithoutResult("create table CodegenProbe (id bigint not null auto_increment primary key,"
					+ " label varchar(32), seen datetime, key idx_label (label))");
			// The live connection's catalog is passed as -c so the generator reads the same
			// database.
			String catalog = conn.getConnObj().getCatalog();
			assertTrue(ExitTrap.run(SQLTable2ClassWriter.class, "-t", "CodegenProbe", "-c", catalog,
					"-o", out.getPath(), "-p", "gen.probe").endsWith("exit 0\n"));
			// Compiles against java.class.path only, with the class files written under out.
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(),
					"-cp", System.getProperty("java.class.path"), new File(out, "CodegenProbeDAO.java").getPath()));

			// try-with-resources closes the loader after the reflective calls.
			try (URLClassLoader loader = new URLClassLoader(new URL[] { out.toURI().toURL() },
					getClass().getClassLoader())) {
				Class<?> dao = loader.loadClass("gen.probe.CodegenProbeDAO");
				Timestamp seen = Timestamp.valueOf("2024-05-06 07:08:09");
				Object first = dao.getConstructor().newInstance();
				dao.getMethod("setLabel", String.class).invoke(first, "it's first");
				dao.getMethod("setSeen", Date.class).invoke(first, new Date(seen.getTime()));
				// The id read through getId below must belong to this row, so the test relies on
				// insert setting the new id on the object.
				dao.getMethod("insert", DBConnect.class, RuntimeState.class).invoke(first, conn, rs);
				// INSERT_BATCH leaves out the auto-increment id, so its two placeholders are label
				// and seen.
				try (PreparedStatement ps = conn.getConnObj().prepareStatement((String) dao.getField("INSERT_BATCH").get(null))) {
					ps.setString(1, "second");
					ps.setTimestamp(2, seen);
					ps.executeUpdate();
				}

				List<?> rows = (List<?>) dao.getMethod("readBy_PRIMARY", DBConnect.class, RuntimeState.class, long.class)
						.invoke(null, conn, rs, dao.getMethod("getId").invoke(first));
				assertEquals("it's first", dao.getMethod("getLabel").invoke(rows.get(0)));
				// readBy_idx_label finds rows through the non-unique index, and exactly one row
				// has this label.
				assertEquals(1, ((List<?>) dao.getMethod("readBy_idx_label", DBConnect.class, RuntimeState.class, String.class)
						.invoke(null, conn, rs, "it's first")).size());
				// The datetime value survives both insert paths unchanged to the second.
				assertEquals(seen.getTime(), ((Date) dao.getMethod("getSeen").invoke(rows.get(0))).getTime());
				rows = (List<?>) dao.getMethod("readBy_idx_label", DBConnect.class, RuntimeState.class, String.class)
						.invoke(null, conn, rs, "second");
				assertEquals(seen.getTime(), ((Date) dao.getMethod("getSeen").invoke(rows.get(0))).getTime());
			}
		} finally {
			// Dropping the table in finally removes it even when a check fails.
			conn.queryWithoutResult("drop table if exists CodegenProbe");
			conn.doClose();
		}
	}

	@Test
	public void exListsTheCatalogTablesAndTheServerInfoIndexes() throws Exception {
		DBConnect conn = Db.connect();
		// Only the catalog is needed, so the connection closes before the program runs.
		String catalog = conn.getConnObj().getCatalog();
		conn.doClose();
		String out = Mains.run(SQLTable2ClassWriterEx.class, "-c", catalog, "-t", "ServerInfo", "-o", "target", "-p", "gen");
		assertTrue(out, out.startsWith("Get tables"));
		// Table rows print in JDBC table-metadata order: catalog, schema, name and type, and views
		// are listed as well as tables.
		assertTrue(out, out.contains(catalog + ", null, ServerInfo, TABLE, "));
		assertTrue(out, out.contains(catalog + ", null, adgrouppropertydeliveryview, VIEW, "));
		// Index rows print in JDBC index-info order: catalog, schema, table, non-unique,
		// qualifier, index name, type, position, column and sort order, with A for ascending.
		assertTrue(out, out.contains(catalog + ", null, ServerInfo, false, , PRIMARY, 3, 1, id, A, "));
		// idx_region_status_type is non-unique and has type as its third column.
		assertTrue(out, out.contains(catalog + ", null, ServerInfo, true, , idx_region_status_type, 3, 3, type, A, "));
	}
}
