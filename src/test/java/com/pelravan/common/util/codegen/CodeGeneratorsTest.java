/*
 * Runs the two code generators on sample input, compiles the written source with the system Java
 * compiler and loads it. It then checks the generated constants, methods and JSON reading.
 * ExitTrap.run is used where the program ends with an exit status, which appears in the output as
 * "exit n". Mains.run is used for the successful JSON run, whose output has no such line. All
 * output goes under target/codegen-test.
 */
package com.pelravan.common.util.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.ExitTrap;
import com.pelravan.common.Mains;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Test;

public class CodeGeneratorsTest {
	static final File DIR = new File("target/codegen-test");

	/** Compiles the written source against the library and loads the class. */
	static Class<?> compile(File source, String className) throws Exception {
		// Prefers the test class path that surefire sets, and falls back to java.class.path when
		// that property is absent.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// Class files go beside the source tree, so the loader below finds them from the source's
		// parent directory.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", cp, "-d",
				source.getParent(), source.getPath());
		assertEquals("javac exit status for " + source, 0, rc);
		// The test's own loader is the parent, so the generated class can resolve library types.
		URLClassLoader loader = new URLClassLoader(new URL[] { source.getParentFile().toURI().toURL() },
				CodeGeneratorsTest.class.getClassLoader());
		return loader.loadClass(className);
	}

	static String constant(Class<?> c, String name) throws Exception {
		// Reads a public static String field; a field of another type throws ClassCastException at
		// the cast.
		Field f = c.getField(name);
		return (String) f.get(null);
	}

	@Test
	public void sqlTable2ClassWriterWritesAClassThatCompiles() throws Exception {
		File out = new File(DIR, "sql");
		out.mkdirs();
		File schema = new File(DIR, "ad_event.sql");
		// The schema has an auto-increment key, a composite unique key and a plain index, plus the
		// column name ad__kind with a doubled underscore.
		Files.write(schema.toPath(), Arrays.asList("CREATE TABLE `ad_event` (",
				"  `event_id` bigint(20) NOT NULL AUTO_INCREMENT,",
				"  `name` varchar(64) NOT NULL,",
				"  `price` decimal(10,2) NOT NULL,",
				"  `created` datetime NOT NULL,",
				"  `day` date NOT NULL,",
				"  `ad__kind` int(11) NOT NULL,",
				"  PRIMARY KEY (`event_id`),",
				"  UNIQUE KEY `uk_name` (`name`),",
				"  UNIQUE KEY `uk_day` (`day`,`price`),",
				"  KEY `idx_created` (`created`)",
				") ENGINE=InnoDB DEFAULT CHARSET=utf8;"));
		String printed = ExitTrap.run(SQLTable2ClassWriter.class, "-o", out.getPath(), "-p", "gen.sql", "-s",
				schema.getPath());
		File source = new File(out, "Ad_eventDAO.java");
		// On success the program prints the generated file path last and exits 0.
		assertTrue(printed, printed.endsWith("File (generated):" + source.getPath() + "\nexit 0\n"));
		Class<?> c = compile(source, "gen.sql.Ad_eventDAO");
		// the auto-increment key is not inserted, so five values take five placeholders
		assertEquals("insert into ad_event(name,price,created,day,ad__kind) values(?,?,?,?,?)", constant(c, "INSERT_BATCH"));
		assertEquals("where name=?", constant(c, "WHERE_UNIQUE_KEY_uk_name"));
		// A composite key's columns are joined with "and", in key order.
		assertEquals("where day=? and price=?", constant(c, "WHERE_UNIQUE_KEY_uk_day"));
		assertEquals("where event_id=?", constant(c, "WHERE_PRIMARY_KEY"));
		// INSERT is a format string that takes all five values in column order; the date column
		// prints as a quoted date, '1970-01-01' here.
		assertTrue(String.format(constant(c, "INSERT"), "n", 1.5f, new Date(0), new Date(0), 2).endsWith(",'1970-01-01',2)"));
		// getMethod throws if the method is missing, so this checks that ad__kind became
		// setAdKind.
		c.getMethod("setAdKind", int.class);
		// a DATETIME keeps its time of day
		assertTrue(new String(Files.readAllBytes(source.toPath()), "UTF-8")
				.contains("entry.created = rs.getTimestamp(idx++);"));

		// With -o alone the program prints its usage and exits 1.
		assertEquals("Usage: com.pelravan.common.utils.codegen.TableObjectWriter -o output_class_file_path "
				+ "-s table_schema -p package\nexit 1\n", ExitTrap.run(SQLTable2ClassWriter.class, "-o"));
	}

	@Test
	public void json2ClassWriterWritesClassesThatReadTheSample() throws Exception {
		File out = new File(DIR, "json");
		out.mkdirs();
		File json = new File(DIR, "adtag.json");
		String body = "{\"id\": 7, \"name\": \"bannière\", \"sizes\": [300, 250],"
				+ " \"owner\": {\"email\": \"a@b.example\"}, \"slots\": [{\"w\": 300}, {\"w\": 728}]}";
		// Wrapping the body under "AdTag" gives the generated class its name.
		Files.write(json.toPath(), Arrays.asList("{\"AdTag\":", body, "}"));
		String printed = Mains.run(JSON2ClassWriter.class, "-j", json.getPath(), "-o", out.getPath(), "-p",
				"gen.json");
		File source = new File(out, "AdTag.java");
		assertTrue(printed, printed.endsWith("File (generated):" + source.getPath() + "\n"));
		Class<?> c = compile(source, "gen.json.AdTag");
		// fromJson reads the unwrapped body into an instance of the generated class.
		Object tag = c.getMethod("fromJson", String.class).invoke(null, body);
		// id is read as Integer 7, sizes as a list of integers, and owner as a nested class with
		// its own public email field.
		assertEquals(7, c.getField("id").get(tag));
		assertEquals("bannière", c.getField("name").get(tag));
		assertEquals(Arrays.asList(300, 250), c.getField("sizes").get(tag));
		Object owner = c.getField("owner").get(tag);
		assertEquals("a@b.example", owner.getClass().getField("email").get(owner));
		// Both elements of slots are read.
		assertEquals(2, ((List<?>) c.getField("slots").get(tag)).size());
		// The compact toJson output holds the second slot's width.
		assertTrue(((String) c.getMethod("toJson", boolean.class).invoke(tag, false)).contains("\"w\":728"));
		// with canonical names, a leading or doubled underscore is dropped
		assertEquals("OwnerId", ClassWriter.canonicalName("_owner__id", "_"));

		// With -j alone the program prints its usage and exits 1.
		assertEquals("Usage: main -j json_file_path -o output_class_file_path -p package\nexit 1\n",
				ExitTrap.run(JSON2ClassWriter.class, "-j", json.getPath()));
	}
}
