package com.pelravan.common.log;

import com.pelravan.common.helper.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * Appends to a file in event_log_file_path and, when the size limit is reached, closes it and
 * moves it into the completed directory.
 */
public abstract class LogWriter {
    //Instance Fields
    //**************
    protected File logFile;
    protected BufferedWriter bufferedWriter;
    protected String logFilePath;
    protected String logFileCompletedPath;
    protected String logFileName;
    protected String logFileNameBase;
    protected String logFileExt;
    protected long logFileSizeMax;


    protected File pathCompleted;

    
    /**
     * Initialize image log writer
     *
     * @throws IOException
     */
    public void init(AppConfig cfg) throws IOException {
        logFilePath = cfg.get("event_log_file_path");
        logFileCompletedPath = cfg.get("event_log_file_completed_path");
        logFileNameBase = cfg.get("event_log_file_name_base");
        logFileExt = cfg.get("event_log_file_ext");
        logFileSizeMax = cfg.getLong("event_log_file_size_max");

        File path = new File(logFilePath);
        if (!path.exists()) {
            // mkdir creates only the last directory level, and its result is ignored, so parent
            // directories must already exist.
            path.mkdir();
        }

        // This local hides the field of the same name, which init leaves unassigned.
        File pathCompleted = new File(logFileCompletedPath);
        if (!pathCompleted.exists()) {
            pathCompleted.mkdir();
        }

        newLogFile();
    }

    /**
     * Return the log file size
     *
     * @return the log file size
     */
    public long getLogFileSize() {
        // Counts only bytes already on disk; data still in the BufferedWriter is not included.
        return logFile.length();
    }

    /**
     * Get the image log file output writer
     *
     * @return the buffered writer
     */
    public Writer getWriter() {
        // A writer returned here is closed by the next rotation, so it should not be kept across
        // rotateLogFile calls.
        synchronized (this) {
            return bufferedWriter;
        }
    }

    /**
     * Generate a new image log file name
     *
     * @return the log file name
     */
    protected String newFileName() {
        // The name is the directory, the base, the epoch milliseconds, then the extension, for
        // example logs/evt_1700000000000.log; two files created in the same millisecond get the
        // same name.
        return logFilePath + "/" + logFileNameBase + new Date().getTime() + "." + logFileExt;
    }

    /**
     * Create a new image log file
     *
     * @throws IOException
     */
    protected void newLogFile()
            throws IOException {
        if (bufferedWriter != null) {
            // Closing flushes the buffered data before the file is moved.
            bufferedWriter.close();

            // move the closed file to the completed directory
            try {
                // renameTo reports failure by returning false, which leaves the file in the active
                // directory.
                logFile.renameTo(new File(logFileCompletedPath + "/" + logFile.getName()));

            } catch (Exception e) {
            }
        }
        logFile = new File(newFileName());
        // FileWriter truncates any existing file of that name and uses the platform default
        // charset.
        bufferedWriter = new BufferedWriter(new FileWriter(logFile));
    }

    /**
     * The log file is closed and a new one created if it
     * exceeds the maximum file size.
     *
     * @throws IOException
     */
    public void rotateLogFile()
            throws IOException {
        synchronized (this) {
            // The check uses >=, so a file exactly at the maximum size is rotated; rotation
            // happens only when a caller invokes this method.
            if (logFile.length() >= logFileSizeMax)
                newLogFile();
        }
    }
}
