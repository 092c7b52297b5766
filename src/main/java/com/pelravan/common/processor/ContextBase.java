/*
 * Base for processing contexts that record when work started and how long it took: start() stamps
 * the current Date and its millisecond time, complete() stores the milliseconds elapsed since
 * then, and init() assigns a fresh random UUID.
 */
package com.pelravan.common.processor;

import java.util.Date;
import java.util.UUID;

public abstract class ContextBase {
	protected Date date;
	protected int id;
	protected long timestamp;
	protected int processTime;
	protected UUID uuid;
	
	public ContextBase() {
		this.id = 0;
	}
	
	public ContextBase(int id) {
		this.id = id;
	}
	
	public void init() {
		uuid = UUID.randomUUID();
	}
	
	public void complete() {
		processTime = (int)((new Date()).getTime() - timestamp);
	}
	
	/**
	 * Throws NullPointerException until start() has set date.
	 */
	public int getDate() {
		return this.date.getDate();
	}
	
	public int getDay() {
		return this.date.getDay();
	}
	
	public int getHours() {
		return this.date.getHours();
	}
	
	public int getId() {
		return id;
	}
	
	public int getProcessTime() {
		return this.processTime;
	}
	
	public long getTimestamp() {
		return this.timestamp;
	}
	
	public UUID getUuid() {
		return uuid;
	}
	
	public void start() {
		this.date = new Date();
		this.timestamp = this.date.getTime();
	}
}
