/*
 * Generic queue contract with dequeue, count, and both plain and evicting enqueue.
 */
package com.pelravan.common.helper.log;

public interface EvictionQueue<T> {
	public T dequeue();

	public boolean enqueue(T elt);

	public boolean evictEnqueue(T elt);

	public int count();
}
