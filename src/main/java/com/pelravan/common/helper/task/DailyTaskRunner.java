/*
 * Schedules this task to fire once a day, starting at the next midnight worked out for
 * America/Los_Angeles, with both the delay and the period scaled by a configured multiplier. Each
 * firing hands a Daily task type to every registered handler. start computes the delay and period
 * and passes them to the inherited start(delay, period), which puts the task on a new Timer. test
 * repeats the delay calculation with a different offset correction and only logs the result.
 * timeTest logs a round trip between system and user time, and main runs timeTest, initialises
 * ConfigManager from the command line, then calls start.
 */
package com.pelravan.common.helper.task;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.ConfigManager;
import com.pelravan.common.helper.DateTimeHelper;
import com.pelravan.common.parser.CommandLineParser;
import com.pelravan.swi.common.bo.TaskType;
import com.pelravan.swi.handler.IHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class DailyTaskRunner extends TimerTaskRunner {

    /**
     * Static logger shared by all instances, and every message in this class is written at error
     * level.
     */
    static Logger log = Logger.getLogger("rtb");

    public void start(AppConfig config) {
        // America/Los_Angeles  | America/New_York
        String timeZone = "America/Los_Angeles";

        TimeZone defZone = TimeZone.getDefault();
        TimeZone userZone = TimeZone.getTimeZone(timeZone);
        Calendar cal = Calendar.getInstance(userZone);

        Date now = cal.getTime();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        // Midnight of the following day is built from the Los Angeles calendar's year, month and
        // day fields, but the deprecated Date(int, int, int) constructor reads those fields in the
        // JVM default zone.
        Date nextDay = new Date(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        long defOffset = defZone.getOffset(now.getTime());
        long userOffset = userZone.getOffset(now.getTime());

        log.error("Default timezone: " + defZone.getDisplayName() + "; offset:" + defOffset);
        log.error("Current timezone: " + userZone.getDisplayName() + "; offset:" + userOffset);

        log.error("DailyTaskRunner.start. now:     " + now.toString());
        log.error("DailyTaskRunner.start. next day:" + nextDay.toString());

        long period = 24 * 60 * 60 * 1000; // default period: run once a day (24 hours)

        // Milliseconds from now to that midnight, minus whatever DateTimeHelper.getTimeZoneOffset
        // returns for now and the Los Angeles zone.
        long delay = nextDay.getTime() - now.getTime() - DateTimeHelper.getTimeZoneOffset(now, timeZone);

        // The value of task_runner_time_multiplier must parse as a float, or start throws before
        // anything is scheduled. A multiplier of 0.01 turns the 86,400,000 ms period into 864,000
        // ms, which is 14.4 minutes.
        float multiplier = Float.parseFloat(config.get("task_runner_time_multiplier"));
        delay = (long) (delay * multiplier);
        period = (long) (period * multiplier);

        log.error("DailyTaskRunner.start. delay: " + (delay / 60000) + "(min)");
        log.error("DailyTaskRunner.start. period:" + (period / 60000) + "(min)");

        // A TimerTask can be scheduled only once, so a second start on the same instance throws
        // IllegalStateException.
        start(delay, period);
    }

    @Override
    public void run() {
        log.error("DailyTaskRunner.run:" + new Date().toString());

        // Runs on the Timer's background thread once per period and calls the handlers in the
        // order they were added.
        for (IHandler ih : handlers) {
            ih.handle(TaskType.TaskTypeEnum.Daily);
        }
    }


    /**
     * Works out the same schedule as start but only logs it and never schedules anything.
     */
    public void test(AppConfig config) {
        // America/Los_Angeles  | America/New_York
        String timeZone = "America/Los_Angeles";

        TimeZone defZone = TimeZone.getDefault();
        TimeZone pstZone = TimeZone.getTimeZone(timeZone);
        Calendar cal = Calendar.getInstance(pstZone);

        Date now = cal.getTime();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        Date nextDay = new Date(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        long defOffset = defZone.getOffset(now.getTime());
        long userOffset = pstZone.getOffset(now.getTime());
        DateTimeHelper.getTimeZoneOffset(now, timeZone);

        log.error("Default timezone:" + defZone.getDisplayName() + "; offset:" + defOffset);
        log.error("Current timezone:" + pstZone.getDisplayName() + "; offset:" + userOffset);

        log.error("DailyTaskRunner.start. now:     " + now.toString());
        log.error("DailyTaskRunner.start. next day:" + nextDay.toString());

        long period = 24 * 60 * 60 * 1000; // default period: run once a day (24 hours)

        long delay = nextDay.getTime() - now.getTime();

        // The Los Angeles offset is subtracted only when the default and Los Angeles offsets
        // differ. An offset of -28,800,000 ms (-8 h) therefore lengthens the delay by 8 hours, and
        // a negative result is then moved forward by one full day.
        if (defOffset != userOffset) {
            delay -= userOffset;
        }
        if (delay < 0) {
            delay += period;
        }

        float multiplier = Float.parseFloat(config.get("task_runner_time_multiplier"));
        delay = (long) (delay * multiplier);
        period = (long) (period * multiplier);

        // Logs the delay as hours and minutes. For example, 5,400,000 ms is 90 minutes and prints
        // as "1:30".
        log.error("DailyTaskRunner.start. delay: " + (delay / 60000 / 60) + ":" + (delay / 60000 % 60) + "(h:m)");
        log.error("DailyTaskRunner.start. period:" + (period / 60000) + "(m)");
    }

    /**
     * Converts the current system time to Los Angeles user time and back again through
     * DateTimeHelper, logging each step.
     */
    public static void timeTest() {
        // America/Los_Angeles  | America/New_York
        String timeZone = "America/Los_Angeles";

        Date pst_now = new Date();
        log.error("system:" + pst_now.toString());

        Date now = DateTimeHelper.system2UserTime(pst_now, timeZone);
        log.error("user:" + now.toLocaleString());

        Date sys_new = DateTimeHelper.user2SystemTime(now, timeZone);
        log.error("system:" + sys_new.toString());
    }


    public static void main(String[] args) throws Exception {
        timeTest();

        DailyTaskRunner daily = new DailyTaskRunner();

        Hashtable<String, String> params = CommandLineParser.parseCommandParams(args);
        ConfigManager.getInstance().init(params);

        daily.start(ConfigManager.getInstance().getConfig());
    }


}
