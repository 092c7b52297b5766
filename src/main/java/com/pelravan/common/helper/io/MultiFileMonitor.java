/*
 * Watches registered files and calls each one's handler when it changes. Records are added to a
 * shared list before init, which then starts one low-priority thread that repeatedly walks the
 * list and calls handle(FileChange) when a file's modification time is newer than the recorded
 * one. Registration after init is refused because the list has no locking while the worker
 * iterates it, and stop ends the loop after the current pass.
 */
package com.pelravan.common.helper.io;

import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.helper.RuntimeHelper;
import com.pelravan.swi.common.bo.TaskType;
import com.pelravan.swi.handler.IHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MultiFileMonitor{
    /**
     * Singleton
     */
    private static MultiFileMonitor _instance = new MultiFileMonitor();

    public static MultiFileMonitor getInstance(){
        return _instance;
    }

    //================== Data Members ================= //
    //base setting
    protected Logger log = Logger.getLogger(getClass());
    /**
     * Volatile so the worker sees a stop request; it is checked only between full passes.
     */
    protected volatile boolean stopped;
    /**
     * Set once by init and never cleared, so init after stop starts no new thread and registration
     * stays refused.
     */
    protected boolean initialized;

    /**
     * FileInfo is a wrapper class for the registered file. It functions as the record.
     * each registered file is an instance of the FileInfo. Each FileInfo contains the handler corrsponding to the file
     * and a lastModifiedTime which helps us determine whether a file is modified or not.
     */
    class FileInfo{
        IHandler handler;
        long lastModifiedTime;
        String target;

        /**
         * Overloads Object.equals rather than overriding it; the path must match by text and the
         * handler by identity.
         */
        public boolean equals(String t, IHandler ih){
            return this.target.equals(t) && this.handler == ih;
        }
        
        public FileInfo(String t, IHandler ih){
            handler = ih;
            target = t;
        }

        /**
         * When the file is missing, reports time zero or the check throws, the recorded time is
         * returned, so the worker's newer-than test fails and no handler runs.
         */
        public long getModifiedTime() {
            try{
                File file = new File(target);
                if (file.exists()) {
                    long tm = file.lastModified();
                    if (tm != 0) {
                        return tm;
                    }else{
                        log.error("Zero Modification time for " + target + ", lastModifTime=" + lastModifiedTime);
                    }
                }else{
                    log.error("Target file " + target + " does not Exist!");
                }
            }catch(Exception e){
                log.error(RuntimeHelper.formatMessage(e));
            }
            
            return lastModifiedTime;
        }

        public long getLastModifiedTime() {
            return lastModifiedTime;
        }

        public void setLastModifiedTime(long t) {
            lastModifiedTime = t;
        }
    }

    List<FileInfo> fileInfoList = new ArrayList<FileInfo>();

    public static long DEFAULT_SLEEP_TIME = 60 * 1000L; //one minutes in milliseconds
    long sleepTime = DEFAULT_SLEEP_TIME;
    protected Thread monitorThread;

    /**
     * private constructor
     */
    private MultiFileMonitor(){

    }

    public void init(long sleepTime){
        if(!initialized){
            this.sleepTime = sleepTime;

            //start the worker thread with low priority
            //TODO: think about multiple monitors
            monitorThread = new Thread(new WorkerThread(this, this.sleepTime));
            monitorThread.setPriority(Thread.MIN_PRIORITY);
            monitorThread.start();

            initialized = true;
        }
    }

    boolean hasRegistered(String path, IHandler ifh){
        for (FileInfo fileInfo : fileInfoList) {
            if(fileInfo.equals(path, ifh)){
                return true;
            }
        }
        return false;
    }

    public int register(String path, IHandler ifh){
        if(path == null){
            log.error("Invalid(null) file path for handle: " + ifh.getClass().getName());
            return ErrorCode.ERROR_INVALID_DATA;
        }

        //check whether it has been already registered
        if(hasRegistered(path, ifh)){
            log.error("File and handler registered already: [" + path + ", " + ifh.getClass().getCanonicalName() + "]");
            // A duplicate is logged as an error but reported as success, and the list is left
            // unchanged.
            return ErrorCode.ERROR_SUCCESS;
        }

        int iReturn = ErrorCode.ERROR_SUCCESS;
        if(!initialized){
            File file = new File(path);
            FileInfo fileInfo = new FileInfo(path, ifh);
            fileInfoList.add(fileInfo);

            if(!file.exists()){
                fileInfo.setLastModifiedTime(0L);
                // The record is still kept with time 0, so the caller gets ERROR_FILE_NOT_FOUND
                // while the file stays watched and triggers the handler once it appears.
                iReturn = ErrorCode.ERROR_FILE_NOT_FOUND;
            }else {
                fileInfo.setLastModifiedTime(file.lastModified());
            }

            return iReturn;
        }else{
            //registering after the worker thread started would modify the list while it is iterated
            log.error("! Runtime exception java.util.ConcurrentModificationException to register: " + path + ":" + ErrorCode.ERROR_CONCURRENT_MODIFICATION_EXCEPTION);
            return ErrorCode.ERROR_CONCURRENT_MODIFICATION_EXCEPTION;
        }
    }

    /**
     * worker thread for Multi-File Monitoring
     */
    class WorkerThread implements Runnable{
        MultiFileMonitor parent;
        long sleepTime;

        WorkerThread(MultiFileMonitor monitor, long sleepTime){
            this.parent = monitor;
            this.sleepTime = sleepTime;
        }

        @Override
        public void run() {
            while (!stopped) {
                // The worker sleeps after every file, not every pass, so with the default minute
                // and 3 files each file is checked about every 3 minutes.
                for (FileInfo fileInfo : parent.fileInfoList) {
                    try{
                        long mt = fileInfo.getModifiedTime();
                        if (mt > fileInfo.getLastModifiedTime()) {
                            //modified
                            if (fileInfo.handler.handle(TaskType.TaskTypeEnum.FileChange) == ErrorCode.ERROR_SUCCESS) {
                                // The new time is stored only when the handler returns
                                // ERROR_SUCCESS, so a failing handler is called again for the same
                                // change on the next pass.
                                fileInfo.setLastModifiedTime(mt);
                            }
                        }

                        sleep();
                    }catch (Exception e){
                        log.error(RuntimeHelper.formatMessage(e));
                        // Exceptions are logged and followed by the usual pause, so one bad file
                        // does not end the loop.
                        sleep();
                    }
                }
            }
        }

        void sleep(){
            try{
                // Interruption is swallowed, so interrupting the thread only cuts one pause short
                // and does not stop the loop.
                Thread.sleep(this.sleepTime);
            }catch(Exception e){
                ;
            }
        }
    }

    public void stop(){
        this.stopped = true;
    }
}
