/*
 * Checks that an EventWorker thread takes queued jobs from an EventProcessor in arrival order,
 * writes each one, and keeps going after a job throws. The worker ends its own thread by throwing
 * an Error from process, which an empty uncaught-exception handler keeps quiet.
 */
package com.pelravan.common.helper.event;

import static org.junit.Assert.assertEquals;

import com.pelravan.swi.common.config.IConfig;

import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;

public class EventProcessorTest {
	static class Processor extends EventProcessor<String> {
		@Override
		public void init(IConfig config) {
		}
	}

	/** Writes each job on a line; a job "bad" throws; once stopping, an empty queue ends the thread. */
	static class Worker extends EventWorker<String> {
		final StringWriter out = new StringWriter();
		/**
		 * Set by the test thread after the last job is queued; volatile so the worker thread sees
		 * the change.
		 */
		volatile boolean stopping;

		Worker(EventProcessor<String> ep) {
			super(ep, 1);
		}

		@Override
		public Writer getWriter() {
			return out;
		}

		@Override
		protected void process(String job) throws Exception {
			// Given a null job, the worker ends only when stopping is set and the queue is empty,
			// so a job queued late such as "c" is still written first.
			if (job == null) {
				if (stopping && getProcessor().getQueueSize() == 0) {
					throw new Error("stop");
				}
				return;
			}
			if (job.equals("bad")) {
				throw new IllegalStateException("bad job");
			}
			getWriter().write(job + "\n");
		}
	}

	@Test
	public void workerDrainsTheQueueInOrderAndGoesOnAfterAFailedJob() throws Exception {
		Processor ep = new Processor();
		for (String job : new String[] { "a", "bad", "b" }) {
			ep.process(job);
		}
		assertEquals(3, ep.getQueueSize());
		Worker w = new Worker(ep);
		Thread t = new Thread(w);
		t.setUncaughtExceptionHandler((th, e) -> {
		});
		t.start();
		// Waits up to about 5 s (500 × 10 ms) for the first three jobs to be taken.
		for (int i = 0; i < 500 && ep.getQueueSize() > 0; i++) {
			Thread.sleep(10);
		}
		ep.process("c");
		w.stopping = true;
		t.join(5000);
		// "bad" is missing but "b" after it is present, showing the failed job did not stop the
		// worker.
		assertEquals("a\nb\nc\n", w.out.toString());
		assertEquals(0, ep.getQueueSize());
	}
}
