/*
 * Checks FileLister over a temporary directory: it hands out each file whose name ends in a given
 * suffix once, returns null when drained until reset, and returns null at once when nothing
 * matches or the directory is missing. It also checks IOStreamHelper reading what a stream has and
 * closing without throwing, null streams included.
 */
package com.pelravan.common.helper.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class IoHelpersTest {
	/**
	 * Collects names in a TreeSet so the result is sorted whatever order nextFile uses.
	 */
	static Set<String> drain(FileLister fl) {
		Set<String> names = new TreeSet<String>();
		for (File f = fl.nextFile(); f != null; f = fl.nextFile()) {
			names.add(f.getName());
		}
		return names;
	}

	@Test
	public void fileListerHandsOutMatchingFilesOnceUntilReset() throws Exception {
		File d = Files.createTempDirectory(new File("target").toPath(), "list").toFile();
		for (String n : new String[] { "a.log", "b.txt", "c.log", "d.gz" }) {
			new File(d, n).createNewFile();
		}
		FileLister fl = new FileLister(d.getPath(), ".log");
		assertEquals("[a.log, c.log]", drain(fl).toString());
		assertNull(fl.nextFile());
		// After reset the same two matching files are handed out again.
		fl.reset();
		assertEquals(2, drain(fl).size());
		// With an array of suffixes, a file ending in either one matches.
		assertEquals("[a.log, b.txt, c.log]", drain(new FileLister(d.getPath(), new String[] { ".log", ".txt" })).toString());
		assertNull(new FileLister(d.getPath(), ".csv").nextFile());
		assertNull(new FileLister(d.getPath() + "/missing", ".log").nextFile());
	}

	@Test
	public void ioStreamHelperReadsWhatIsAvailableAndClosesQuietly() {
		InputStream in = new ByteArrayInputStream("abc".getBytes());
		assertArrayEquals("abc".getBytes(), IOStreamHelper.safeRead(in));
		IOStreamHelper.safeClose(in);
		IOStreamHelper.safeClose((InputStream) null);
		assertNull(IOStreamHelper.safeRead(null));
	}
}
