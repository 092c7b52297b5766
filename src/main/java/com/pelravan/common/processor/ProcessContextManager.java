package com.pelravan.common.processor;

import java.util.concurrent.LinkedBlockingQueue;

public class ProcessContextManager<T> {
	LinkedBlockingQueue<T> queue;
	
	public ProcessContextManager() {
		this.queue = new LinkedBlockingQueue<T> ();
	}
	
	/**
	 * Blocks until an element is available. If the thread is interrupted, it returns null instead
	 * of throwing and keeps the thread's interrupt status set.
	 */
	public T get() {
		T pc = null;
		try {
			pc = queue.take();
		} catch(InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		
		return pc;
	}
	
	public void put(T t) {
		this.queue.add(t);
	}
	
	public boolean isEmpty() {
		return queue.isEmpty();
	}
	
	public int size() {
		return this.queue.size();
	}
}
