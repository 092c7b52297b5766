package com.pelravan.common.helper.event;

import com.pelravan.swi.common.config.IConfig;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Work queue fed by process() and drained by EventWorker threads through getJob().
 */
public abstract class EventProcessor<T> {

	LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();

	/**
	 * Returns null instead of blocking on an empty queue. It is synchronized so that isEmpty and
	 * remove act as one step. Without that, two workers could both pass isEmpty, and one remove
	 * would throw NoSuchElementException.
	 */
	synchronized T getJob() {
		if (queue.isEmpty()) {
               return null;
		}
		return queue.remove();
	}

	/**
	 * allow child to initialize
	 * 
	 * @param config
	 * @throws IOException
	 */
	public abstract void init(IConfig config) throws IOException;

	/**
	 * get work queue size
	 * 
	 * @return long
	 */
	public long getQueueSize() {
		return queue.size();
	}

	/**
	 * process an entry
	 * 
	 * @param entry
	 */
	public void process(T entry) {
		queue.add(entry);
	}
}
