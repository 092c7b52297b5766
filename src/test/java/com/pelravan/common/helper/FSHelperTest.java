/*
 * Runs FSHelper's file, folder and input-path helpers, and FilterManager's filter loading, against
 * a one-node HDFS mini cluster and the local file system. The cluster starts once before all tests
 * and stops after them. Each test that uses HDFS goes through the shared conf, whose default file
 * system is the cluster, so bare paths such as /in land on it. Local cases switch FSHelper away
 * from HDFS with the boolean "hdfs" setting.
 */
package com.pelravan.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.Mains;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hdfs.MiniDFSCluster;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FSHelper and FilterManager on an HDFS mini cluster at hdfs://127.0.0.1:9000 (the address
 * FSHelper.main names) and on the local file system.
 */
public class FSHelperTest {
	/**
	 * Expected outputs compare against full URIs built from this prefix, so it has to match the
	 * name node port fixed below.
	 */
	static final String HDFS = "hdfs://127.0.0.1:9000";
	static MiniDFSCluster cluster;
	static Configuration conf;

	@BeforeClass
	public static void startCluster() throws IOException {
		Configuration c = new Configuration();
		c.set(MiniDFSCluster.HDFS_MINIDFS_BASEDIR, new File("target/minidfs").getAbsolutePath());
		// Port 9000 is fixed rather than free because FSHelper.main lists folders at this exact
		// address.
		cluster = new MiniDFSCluster.Builder(c).nameNodePort(9000).numDataNodes(1)
				.storagesPerDatanode(1).build();
		cluster.waitActive();
		conf = new Configuration();
		// A fresh Configuration pointed at the cluster, separate from the builder's, is what all
		// helpers get; it resolves path-only names on HDFS.
		conf.set("fs.defaultFS", HDFS);
	}

	@AfterClass
	public static void stopCluster() {
		if (cluster != null) {
			cluster.shutdown();
		}
	}

	/**
	 * Writes through FSHelper.createFile, so every HDFS fixture also exercises file creation;
	 * try-with-resources closes the stream so the data is visible to later reads.
	 */
	static void write(String path, String text) throws IOException {
		try (OutputStream out = FSHelper.createFile(conf, path)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Creates the parent folders first, then an empty file.
	 */
	static void touch(File file) throws IOException {
		file.getParentFile().mkdirs();
		new FileWriter(file).close();
	}

	@Test
	public void mainPrintsTheLeafFoldersUnderLookalike() throws Exception {
		// Only a/b and c are expected as leaf folders: the fixtures under _tmp and bt4 hold files
		// too but must not show up in main's output.
		String root = "/user/root/lookalike/";
		write(root + "a/b/part-0", "x");
		write(root + "a/b/part-1", "x");
		write(root + "c/part-0", "x");
		write(root + "_tmp/d/part-0", "x");
		write(root + "bt4/part-0", "x");
		assertEquals(HDFS + root + "a/b\n" + HDFS + root + "c\n", Mains.run(FSHelper.class));
	}

	@Test
	public void filesAndInputPathsOnHdfs() throws Exception {
		write("/in/d1/p", "line one\nline two\n");
		for (String d : new String[] { "d2", "d3", "d4" }) {
			write("/in/" + d + "/p", "");
		}
		try (FSDataInputStream in = FSHelper.openFile(conf, "/in/d1/p")) {
			assertEquals("line one", in.readLine());
		}
		// The four folders d1 to d4 under /in are the status entries counted here.
		assertEquals(4, FSHelper.getFileStatus("/in", conf).length);

		// With ifc 3 and ifco 1 the expected input is the full URIs of d2 and d3 joined by a
		// comma; once ifd is also set, the configured input_path comes back unchanged.
		conf.set("input_path", "/in");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("ifc", "3");
		params.put("ifco", "1");
		assertEquals(HDFS + "/in/d2," + HDFS + "/in/d3", FSHelper.getInputPath(conf, params));
		params.put("ifd", "1");
		assertEquals("/in", FSHelper.getInputPath(conf, params));

		FSHelper.deleteDirectory("/in/d4", conf);
		// The folder is named by full URI and a fresh Configuration with no default file system,
		// so the URI alone must lead the delete to the cluster; d2 staying proves each delete
		// removed only its own folder.
		FSHelper.deleteDir(HDFS + "/in/d3", new Configuration());
		FileSystem fs = FileSystem.get(conf);
		assertFalse(fs.exists(new Path("/in/d4")));
		assertFalse(fs.exists(new Path("/in/d3")));
		assertTrue(fs.exists(new Path("/in/d2")));
	}

	@Test
	public void foldersOnTheLocalFileSystem() throws Exception {
		File root = new File("target/fshelper-local").getAbsoluteFile();
		Configuration local = new Configuration();
		// Setting "hdfs" to false makes FSHelper use the local file system for the same calls.
		local.setBoolean("hdfs", false);
		// Removes leftovers from an earlier run so the leaf list below holds only these fixtures.
		FSHelper.deleteDirectory(root.getPath(), local);
		touch(new File(root, "x/y/part-0"));
		touch(new File(root, "w/part-0"));
		touch(new File(root, ".hidden/part-0"));

		// Leaves come back as file: URIs; the .hidden folder must not be among them. Sorting makes
		// the comparison independent of listing order.
		List<String> leaves = FSHelper.getLeafDirs(local, root.getPath());
		Collections.sort(leaves);
		String uri = "file:" + root.getPath();
		assertEquals(Arrays.asList(uri + "/w", uri + "/x/y"), leaves);
		// With depth 2 only w is expected, not x/y.
		List<String> two = FSHelper.getSubDirs(local, root.getPath(), 2);
		Collections.sort(two);
		assertEquals(Arrays.asList(uri + "/w"), two);

		FSHelper.deleteDirectory(root.getPath(), local);
		assertFalse(root.exists());
	}

	@Test
	public void filterManagerReadsItsFileLocallyOrFromHdfs() throws Exception {
		// The same filter text is loaded once from a local file and once from HDFS, and both
		// managers must then answer every check alike.
		String filters = "2\n1\nx\nbot\nspam.example\n";
		File file = new File("target/fshelper-filters.txt");
		try (FileWriter w = new FileWriter(file)) {
			w.write(filters);
		}
		Configuration local = new Configuration();
		local.set("input_click_filters", file.getPath());
		FilterManager fromLocal = new FilterManager();
		fromLocal.init(local);

		write("/filters.txt", filters);
		// A copy keeps the hdfs flag and filter path out of the shared conf used by the other
		// tests.
		Configuration hdfs = new Configuration(conf);
		hdfs.set("input_click_filters", "/filters.txt");
		hdfs.setBoolean("hdfs", true);
		FilterManager fromHdfs = new FilterManager();
		fromHdfs.init(hdfs);

		for (FilterManager fm : new FilterManager[] { fromLocal, fromHdfs }) {
			assertFalse(fm.isAllowedCookie(" x "));
			assertTrue(fm.isAllowedCookie("xy"));
			// "robots" is rejected as a cookie while "xy" passes; the url checks reject the spam
			// host but accept a url that merely contains "bot".
			assertFalse(fm.isAllowedCookie("robots"));
			assertFalse(fm.isAllowedUrl("http://spam.example/a"));
			assertTrue(fm.isAllowedUrl("http://ok.example/bot"));
		}
	}
}
