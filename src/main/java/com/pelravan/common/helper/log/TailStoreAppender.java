/*
 * Log4j appender that stores events unformatted, so no layout is required. append passes each
 * event to a bounded queue's evictEnqueue.
 */
package com.pelravan.common.helper.log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

// A simple in-memory-ring buffer appender for tailing log messages

public class TailStoreAppender extends AppenderSkeleton {
	EvictionQueue<LoggingEvent> logTail;
	
	TailStoreAppender(int size) {
		this.logTail = new BoundedEvictionQueue<LoggingEvent>(size);
	}
	public void close() {
	}

	public boolean requiresLayout() {
		return false;
	}

	@Override
	protected void append(LoggingEvent e) {
		this.logTail.evictEnqueue(e);
	}
}
