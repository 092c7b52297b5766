/*
 * Checks LogWriter rotation in a fresh temporary directory whose settings cap a file at 10. A
 * write below the cap keeps the current file. A write that passes it moves the file into the
 * completed folder and starts a new, empty one.
 */
package com.pelravan.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pelravan.common.helper.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

public class LogWriterTest {
	@Test
	public void writesEventsAndRotatesFullFilesIntoTheCompletedFolder() throws Exception {
		// A new directory per run keeps files from earlier runs out of the active and done folders
		// counted below.
		File base = Files.createTempDirectory(new File("target").toPath(), "events").toFile();
		File settings = new File(base, "log.properties");
		try (FileWriter w = new FileWriter(settings)) {
			w.write("event_log_file_path=" + base + "/active\nevent_log_file_completed_path=" + base
					+ "/done\nevent_log_file_name_base=evt_\nevent_log_file_ext=log\nevent_log_file_size_max=10\n");
		}
		AppConfig cfg = new AppConfig();
		cfg.load(settings.getPath());
		// An empty anonymous subclass gives an instance to test with.
		LogWriter lw = new LogWriter() {
		};
		lw.init(cfg);

		File first = lw.logFile;
		// "short\n" is 6 bytes, under the cap of 10, so the rotation below keeps the same file.
		lw.getWriter().write("short\n");
		// Flushing puts the bytes into the file before rotation looks at it.
		lw.getWriter().flush();
		lw.rotateLogFile();
		assertEquals(first, lw.logFile);

		// Adds 18 bytes, for 24 in all, which is over the cap.
		lw.getWriter().write("reaches the limit\n");
		lw.getWriter().flush();
		// The short pause keeps this rotation from running in the same millisecond as the steps
		// before it.
		Thread.sleep(2);
		lw.rotateLogFile();
		assertNotEquals(first, lw.logFile);
		assertEquals(1, new File(base, "active").list().length);
		File done = new File(base, "done/" + first.getName());
		// The completed file holds both writes, so rotation moves the whole file rather than
		// splitting it.
		assertEquals("short\nreaches the limit\n", new String(Files.readAllBytes(done.toPath()), "UTF-8"));
		assertEquals(0, lw.getLogFileSize());
	}
}
