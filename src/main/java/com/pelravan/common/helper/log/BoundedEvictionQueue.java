package com.pelravan.common.helper.log;

import java.util.ArrayDeque;

/**
 * First-in first-out queue that holds at most bound elements.
 */
public class BoundedEvictionQueue<T> implements EvictionQueue<T> {
	private final ArrayDeque<T> queue = new ArrayDeque<T>();
	private final int bound;

	public BoundedEvictionQueue(int bound) {
		this.bound = bound;
	}

	public synchronized T dequeue() {
		return queue.poll();
	}

	/**
	 * Refuses the element when the queue is full.
	 */
	public synchronized boolean enqueue(T elt) {
		if (queue.size() >= bound)
			return false;
		return queue.add(elt);
	}

	/**
	 * Drops the oldest element when the queue is full; returns true when one was dropped.
	 */
	public synchronized boolean evictEnqueue(T elt) {
		boolean evicted = queue.size() >= bound;
		if (evicted)
			queue.poll();
		queue.add(elt);
		return evicted;
	}

	public synchronized int count() {
		return queue.size();
	}
}
