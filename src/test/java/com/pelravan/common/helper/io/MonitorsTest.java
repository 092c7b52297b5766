/*
 * Exercises FileMonitor and the MultiFileMonitor singleton on files in a temporary directory,
 * changing them by writing or by moving the modification time forward. Each test counts calls made
 * on the monitor's thread, waits for them by polling with await, and ends that thread: the
 * FileMonitor subclass throws an Error once stopping is set, and MultiFileMonitor is ended with
 * stop. A call that fails is expected to be repeated on a later check.
 */
package com.pelravan.common.helper.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.error.ErrorCode;
import com.pelravan.swi.common.bo.TaskType;
import com.pelravan.swi.handler.IHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import org.junit.Test;

public class MonitorsTest {
	/**
	 * Polls every 10 ms for up to about 5 s until the count reaches atLeast, then asserts it did.
	 */
	static void await(IntSupplier count, int atLeast) throws InterruptedException {
		for (int i = 0; i < 500 && count.getAsInt() < atLeast; i++) {
			Thread.sleep(10);
		}
		assertTrue(count.getAsInt() >= atLeast);
	}

	static File dir() throws IOException {
		return Files.createTempDirectory(new File("target").toPath(), "watch").toFile();
	}

	/**
	 * Moves the modification time ahead of now so it differs from the last time the monitor saw,
	 * even when writes land within the same clock tick.
	 */
	static void touch(File f, long ahead) {
		f.setLastModified(System.currentTimeMillis() + ahead);
	}

	/** Counts its calls; fails once when asked; once stopping, the next change ends its thread. */
	static class Monitor extends FileMonitor {
		final AtomicInteger calls = new AtomicInteger();
		volatile boolean failNext;
		volatile boolean stopping;

		@Override
		public int process() throws Exception {
			if (stopping) {
				// Ends the monitor thread; the test silences the Error with an empty
				// uncaught-exception handler.
				throw new Error("stop");
			}
			calls.incrementAndGet();
			if (failNext) {
				failNext = false;
				throw new IOException("busy");
			}
			return ErrorCode.ERROR_SUCCESS;
		}
	}

	@Test
	public void fileMonitorProcessesEachChangeAndRetriesAFailure() throws Exception {
		File f = new File(dir(), "rules.txt");
		Monitor m = new Monitor();
		m.init(f.getPath(), 10);
		m.start();
		m.monitorThread.setUncaughtExceptionHandler((t, e) -> {
		});
		Thread.sleep(50);
		// The file does not exist yet, so no call is expected before it is written.
		assertEquals(0, m.calls.get());
		Files.write(f.toPath(), "v1".getBytes());
		await(m.calls::get, 1);
		m.failNext = true;
		touch(f, 2000);
		// The failing change costs two calls, the failure and its retry, taking the count from 1
		// to 3; the later check shows no extra call follows.
		await(m.calls::get, 3);
		Thread.sleep(50);
		assertEquals(3, m.calls.get());
		m.stopping = true;
		touch(f, 4000);
		m.monitorThread.join(2000);
		assertFalse(m.monitorThread.isAlive());
	}

	/** Counts its calls and answers with result. */
	static class Handler implements IHandler {
		final AtomicInteger calls = new AtomicInteger();
		volatile int result = ErrorCode.ERROR_SUCCESS;
		volatile TaskType.TaskTypeEnum source;

		@Override
		public int handle(TaskType.TaskTypeEnum source) {
			this.source = source;
			calls.incrementAndGet();
			return result;
		}
	}

	@Test
	public void multiFileMonitorCallsTheHandlerOfEachChangedFileUntilStopped() throws Exception {
		File d = dir();
		File a = new File(d, "a.conf");
		File b = new File(d, "b.conf");
		Files.write(a.toPath(), "a".getBytes());
		Handler ha = new Handler();
		Handler hb = new Handler();
		hb.result = ErrorCode.ERROR_GENERAL;
		MultiFileMonitor mfm = MultiFileMonitor.getInstance();
		// Registering the same path and handler twice succeeds both times; a missing file gives
		// ERROR_FILE_NOT_FOUND and a null path ERROR_INVALID_DATA.
		assertEquals(ErrorCode.ERROR_SUCCESS, mfm.register(a.getPath(), ha));
		assertEquals(ErrorCode.ERROR_SUCCESS, mfm.register(a.getPath(), ha));
		assertEquals(ErrorCode.ERROR_FILE_NOT_FOUND, mfm.register(b.getPath(), hb));
		assertEquals(ErrorCode.ERROR_INVALID_DATA, mfm.register(null, hb));
		mfm.init(10);
		// Once init has started monitoring, further registration is refused.
		assertEquals(ErrorCode.ERROR_CONCURRENT_MODIFICATION_EXCEPTION, mfm.register(d.getPath(), ha));

		Files.write(b.toPath(), "b".getBytes());
		// b's handler is still expected to be called once b appears; since it answers
		// ERROR_GENERAL, the change is expected to be handled again, giving two calls.
		await(hb.calls::get, 2);
		hb.result = ErrorCode.ERROR_SUCCESS;
		touch(a, 2000);
		await(ha.calls::get, 1);
		Thread.sleep(100);
		// a's change is handled exactly once because ha succeeds at once, and the handler is told
		// the source is FileChange.
		assertEquals(1, ha.calls.get());
		assertEquals(TaskType.TaskTypeEnum.FileChange, ha.source);
		// Once hb succeeds, its count must stay put, showing a change is repeated only until its
		// handler returns success.
		int handled = hb.calls.get();
		Thread.sleep(100);
		assertEquals(handled, hb.calls.get());

		// stop ends the monitor thread; joining for up to 2 s and checking isAlive confirms it.
		mfm.stop();
		mfm.monitorThread.join(2000);
		assertFalse(mfm.monitorThread.isAlive());
	}
}
