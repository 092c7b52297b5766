/*
 * Base TimerTask that holds a list of handlers and schedules itself on a fresh Timer. Subclasses
 * compute the delay and period and override run to pass their own task type, while this class's
 * run passes Unknown.
 */
package com.pelravan.common.helper.task;

import com.pelravan.swi.common.bo.TaskType;
import com.pelravan.swi.handler.IHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskRunner extends TimerTask {
    // Task handlers list
    protected List<IHandler> handlers = new ArrayList<IHandler>();


    public void start(long delay, long period) {
        // Each call creates a new Timer with its own thread.
        Timer timer = new Timer();
        // schedule(TimerTask task, long delay, long period)
        timer.schedule(this, delay, period);
    }

    public void addHandler(IHandler ih) {
        handlers.add(ih);
    }

    @Override
    public void run() {
        for (IHandler ih : handlers) {
            ih.handle(TaskType.TaskTypeEnum.Unknown);
        }
    }
}
