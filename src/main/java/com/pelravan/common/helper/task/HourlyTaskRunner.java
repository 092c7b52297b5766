/*
 * Schedules this task to fire at the top of every hour in the JVM default zone, with the delay and
 * period scaled by the configured multiplier, and hands an Hourly task type to each handler. main
 * loads the log4j settings and ConfigManager from command-line parameters, starts the schedule,
 * and then keeps the main thread sleeping.
 */
package com.pelravan.common.helper.task;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.ConfigManager;
import com.pelravan.common.helper.RuntimeHelper;
import com.pelravan.common.parser.CommandLineParser;
import com.pelravan.swi.common.bo.TaskType;
import com.pelravan.swi.handler.IHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class HourlyTaskRunner extends TimerTaskRunner {
    /**
     * Per-instance logger, unlike the static one in DailyTaskRunner.
     */
    Logger log = Logger.getLogger("rtb");


    public void start(AppConfig config) {
        Calendar cal = Calendar.getInstance();

        Date now = cal.getTime();
        cal.add(Calendar.HOUR, 1);

        // Adds one hour and then sets the minutes and seconds to zero, reading the hour with
        // getHours in the default zone, which is the same zone Calendar.getInstance() used. From
        // 14:37:12 this gives 15:00:00, so the delay is 22 min 48 s.
        Date nextHour = new Date(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.getTime().getHours(), 0, 0);

        log.error("HourlyTaskRunner.start. now:      " + now.toString());
        log.error("HourlyTaskRunner.start. next hour:" + nextHour.toString());

        long period = 60 * 60 * 1000;
        long delay = nextHour.getTime() - now.getTime();

        float multiplier = Float.parseFloat(config.get("task_runner_time_multiplier"));
        delay = (long) (delay * multiplier);
        period = (long) (period * multiplier);

        log.error("HourlyTaskRunner.start. delay: " + (delay / 60000) + "(min)");
        log.error("HourlyTaskRunner.start. period:" + (period / 60000) + "(min)");

        start(delay, period);
    }

    @Override
    public void run() {
        log.error("HourlyTaskRunner.run:" + new Date().toString());

        for (IHandler ih : handlers) {
            ih.handle(TaskType.TaskTypeEnum.Hourly);
        }
    }

    public static void main(String[] args) {
        try {
            Hashtable<String, String> params = CommandLineParser.parseCommandParams(args);
            String il4jp = params.get("il4jp");

            RuntimeHelper.setLog4J(il4jp, "/res/log4j.properties");

            ConfigManager cm = ConfigManager.getInstance();
            cm.init(params);
            cm.getConfig();

            HourlyTaskRunner hourly = new HourlyTaskRunner();

            hourly.start(ConfigManager.getInstance().getConfig());

            // Keeps the main thread alive, waking every 300,000 ms (5 minutes), while the Timer
            // thread fires the task.
            while (true) {
                Thread.sleep(300000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
