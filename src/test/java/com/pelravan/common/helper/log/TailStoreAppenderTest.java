/*
 * Attaches TailStoreAppender to log4j loggers to check that it keeps only the most recent events
 * up to its capacity, oldest first, and uses it to capture the warning Log4jHelper logs for an
 * unknown level name. The last test fills a LogWriter past its size limit and checks that
 * rotateLogFile moves the full file to the completed folder and leaves one file in the running
 * folder.
 */
package com.pelravan.common.helper.log;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class TailStoreAppenderTest {
	@Test
	public void keepsTheLastEventsOfALogger() {
		TailStoreAppender tail = new TailStoreAppender(3);
		Logger log = Logger.getLogger("tail.test");
		// Without additivity the events reach only this appender, not those of parent loggers.
		log.setAdditivity(false);
		log.addAppender(tail);
		for (int i = 1; i <= 5; i++) {
			log.warn("event " + i);
		}
		// Five events into a capacity of three keep events 3, 4 and 5, dequeued oldest first.
		assertEquals(3, tail.logTail.count());
		for (int i = 3; i <= 5; i++) {
			LoggingEvent e = tail.logTail.dequeue();
			assertEquals("event " + i, e.getRenderedMessage());
			assertEquals(Level.WARN, e.getLevel());
		}
	}

	@Test
	public void log4jHelperSetsKnownLevelsAndKeepsTheLevelOnABadName() {
		Logger log = Logger.getLogger("level.test");
		TailStoreAppender tail = new TailStoreAppender(5);
		log.addAppender(tail);
		Log4jHelper.setLogLevel(log, "debug");
		assertEquals(Level.DEBUG, log.getLevel());
		Log4jHelper.setLogLevel(log, "loud");
		assertEquals(Level.DEBUG, log.getLevel());
		// The warning for the bad name is logged to the same logger, so the tail captures it.
		assertEquals("Invalid log level:loud", tail.logTail.dequeue().getRenderedMessage());
	}

	@Test
	public void aLogWriterOfItsOwnMovesAFullFileToTheCompletedFolder() throws Exception {
		final File dir = new File("target/helper-log-" + System.nanoTime());
		dir.mkdir();
		LogWriter w = new LogWriter() {
			{
				// The instance initializer sets the paths, names and limit before init runs, and
				// init is given a null config.
				logFilePath = dir + "/run";
				logFileCompletedPath = dir + "/done";
				logFileNameBase = "app";
				logFileExt = "log";
				// With a limit of 1, the four characters written are expected to make the file
				// full enough to rotate.
				logFileSizeMax = 1;
			}
		};
		w.init(null);
		w.getWriter().write("line");
		w.getWriter().flush();
		Thread.sleep(5);
		w.rotateLogFile();
		assertEquals(1, new File(dir, "done").list().length);
		assertEquals(1, new File(dir, "run").list().length);
	}
}
