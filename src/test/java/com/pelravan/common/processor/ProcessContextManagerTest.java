/*
 * Checks that ProcessContextManager lends contexts first in, first out, and that a context records
 * its start and completion times. It also checks that get on an empty pool returns null when the
 * thread is interrupted.
 */
package com.pelravan.common.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class ProcessContextManagerTest {
	/** A request context as a server would keep in its pool. */
	static class Context extends ContextBase {
		/**
		 * Passes the id on to ContextBase so the test can create contexts.
		 */
		Context(int id) {
			super(id);
		}
	}

	@Test
	public void contextsAreLentOutInOrderTimedAndReturned() throws Exception {
		ProcessContextManager<Context> pool = new ProcessContextManager<Context>();
		pool.put(new Context(1));
		pool.put(new Context(2));
		// Contexts come out in the order they were put in, so 1 comes before 2 and one context
		// stays behind.
		Context c = pool.get();
		assertEquals(1, c.getId());
		assertEquals(1, pool.size());

		c.init();
		assertNotNull(c.getUuid());
		c.start();
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(c.getTimestamp());
		// The 20 ms sleep between start and complete gives a process time of at least 20.
		Thread.sleep(20);
		c.complete();
		assertTrue(c.getProcessTime() >= 20);
		// Date and hours are the day of month and hour of day of the start timestamp.
		assertEquals(now.get(Calendar.DAY_OF_MONTH), c.getDate());
		assertEquals(now.get(Calendar.HOUR_OF_DAY), c.getHours());
		// A returned context goes to the back, so 2 comes out before it.
		pool.put(c);
		assertEquals(2, pool.get().getId());
		assertSame(c, pool.get());
		assertTrue(pool.isEmpty());

		// an interrupt ends the wait of get with null and stays set
		Thread.currentThread().interrupt();
		assertNull(pool.get());
		// Thread.interrupted also clears the flag, so it does not spill into later code on this
		// thread.
		assertTrue(Thread.interrupted());
	}
}
