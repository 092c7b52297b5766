/*
 * Writes a log to a timestamped file under logFilePath and hands finished files to the completed
 * directory. Subclasses must set the path, name and size fields before calling init, which creates
 * both directories and opens the first file. rotateLogFile and getWriter lock on the instance, so
 * a rotation swaps the file and writer together.
 */
package com.pelravan.common.helper.log;

import com.pelravan.swi.common.config.IConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

public abstract class LogWriter {
	protected File logFile;
	protected BufferedWriter bufferedWriter;
	protected String logFilePath;
	protected String logFileCompletedPath;
	protected String logFileName;
	protected String logFileNameBase;
	protected String logFileExt;
	protected long logFileSizeMax;
	protected File pathCompleted;

	protected LogWriter() {
	}

	public void init(IConfig config) throws IOException {
		final File path = new File(this.logFilePath);
		if (!path.exists()) {
			path.mkdir();
		}
		final File pathCompleted = new File(this.logFileCompletedPath);
		if (!pathCompleted.exists()) {
			pathCompleted.mkdir();
		}
		newLogFile();
	}

	public long getLogFileSize() {
		return this.logFile.length();
	}

	public Writer getWriter() {
		synchronized (this) {
			return this.bufferedWriter;
		}
	}

	protected String newFileName() {
		// For example, path "/logs", base "app" and extension "log" give "/logs/app<millis>.log",
		// so each new file gets a distinct name.
		return this.logFilePath + "/" + this.logFileNameBase
				+ new Date().getTime() + "." + this.logFileExt;
	}

	protected void newLogFile() throws IOException {
		if (this.bufferedWriter != null) {
			// Closing first flushes the buffered output, so the file is complete before it moves
			// to the completed directory under the same name.
			this.bufferedWriter.close();
			try {
				this.logFile.renameTo(new File(this.logFileCompletedPath + "/"
						+ this.logFile.getName()));
			} catch (final Exception ex) {
			}
		}
		this.logFile = new File(newFileName());
		this.bufferedWriter = new BufferedWriter(new FileWriter(this.logFile));
	}

	public void rotateLogFile() throws IOException {
		synchronized (this) {
			// Rotation happens only when this is called, and the length read here leaves out bytes
			// still held in the buffer.
			if (this.logFile.length() >= this.logFileSizeMax) {
				newLogFile();
			}
		}
	}

}
