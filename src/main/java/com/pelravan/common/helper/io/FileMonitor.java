/*
 * Polls one file's last-modified time on a background thread and calls the subclass's process
 * whenever that time has grown. init must run before start, because start copies target and
 * sleepTime into a new WorkerThread. That WorkerThread's constructor records the baseline
 * timestamp, so changes made before start are never processed.
 */
package com.pelravan.common.helper.io;

import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.helper.RuntimeHelper;

import java.io.File;

import org.apache.log4j.Logger;

public abstract class FileMonitor {
	String target;
	public static long DEFAULT_SLEEP_TIME = 60000;
	long sleepTime;
	protected Logger log = Logger.getLogger("rtb");
	protected Thread monitorThread;

	public void init(String target, long sleepTime) {
		this.target = target;
		this.sleepTime = sleepTime;
	}

	public abstract int process() throws Exception;

	public void start() {
		start(Thread.MIN_PRIORITY);
	}

	public void start(int priority) {
		this.monitorThread = new Thread(new WorkerThread(this, target,
				sleepTime));
		this.monitorThread.setPriority(priority);
		this.monitorThread.start();
	}

	class WorkerThread implements Runnable {
		FileMonitor parent;
		String target;
		long lastModifiedTime;
		long sleepTime;

		WorkerThread(FileMonitor monitor, String target, long sleepTime) {
			this.parent = monitor;
			this.target = target;
			this.sleepTime = sleepTime;
			this.lastModifiedTime = getLastModifiedTime();
		}

		@Override
		public void run() {
			while (true) {
				try {
					long lmt = getLastModifiedTime();
					// only remember the new timestamp once processing succeeded
					if (lmt > lastModifiedTime) {
						if (parent.process() == ErrorCode.ERROR_SUCCESS)
							lastModifiedTime = lmt;
					}
					Thread.sleep(sleepTime);
				} catch (Exception ex) {
					log.error(RuntimeHelper.formatMessage(ex));
					// Sleeping here too keeps a failing process from being retried in a tight
					// loop; the thread never leaves the loop.
					try {
						Thread.sleep(sleepTime);
					} catch (Exception ex1) {
					}
				}
			}
		}

		long getLastModifiedTime() {
			try {
				File file = new File(target);
				if (file.exists())
					return file.lastModified();
			} catch (Exception ex) {
				log.error(RuntimeHelper.formatMessage(ex));
			}
			// A missing file or a failed check returns the remembered time, so it never looks
			// newer and process is skipped.
			return lastModifiedTime;
		}
	}
}
