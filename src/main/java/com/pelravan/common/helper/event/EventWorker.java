package com.pelravan.common.helper.event;

import com.pelravan.common.helper.RuntimeHelper;

import java.io.Writer;

import org.apache.log4j.Logger;

/**
 * EventWorkers are responsible for processing queue T defined in
 * EventProcessor<T>.  Each worker has getWriter() interface which will return
 * the Writer object using for persistence processed objects.
 *
 * @param <T>
 */
public abstract class EventWorker<T> implements Runnable {

	static Logger log = Logger.getLogger(EventWorker.class.getName());
	private EventProcessor<T> processor;
	protected int id;

	/**
	 * constructor to pass in a parent event processor
	 * @param ep
	 */
	public EventWorker(EventProcessor<T> ep, int id) {
		processor = ep;
		this.id = id;
	}

	/**
	 * get parent event processor
	 * @return EventProcessor
	 */
	public EventProcessor getProcessor() {
		return processor;
	}

	/**
	 * return a writer of the event
	 *
	 * @return Writer
	 */
	public abstract Writer getWriter();

	@Override
	public void run() {
		// getJob does not block, so process is called with null whenever the queue is empty, and
		// implementations must accept null. Any exception is logged and the loop goes on. Nothing
		// ends the loop.
		while (true) {

			try {
				process(processor.getJob());
				
			} catch (Exception e) {
				// continue processing after an expcetion
				log.error(RuntimeHelper.formatMessage(e));
			}
		}
	}

	/**
	 * process a job from the queue
	 *
	 * @param job
	 * @throws Exception
	 */
	protected abstract void process(T job) throws Exception;
}
