/*
 * Runs HourlyTaskRunner and DailyTaskRunner with task_runner_time_multiplier scaling their
 * periods, and TimerTaskRunner with a start delay and period given directly. The first test
 * captures the "rtb" logger to read the period each main logs at start; the second shrinks the
 * periods so that handlers added with addHandler are called within seconds, told Hourly, Daily or
 * Unknown. Each runner is cancelled after the call the test expects.
 */
package com.pelravan.common.helper.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.Mains;
import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.Settings;
import com.pelravan.swi.common.bo.TaskType.TaskTypeEnum;
import com.pelravan.swi.handler.IHandler;

import java.io.File;
import java.io.StringWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class TaskRunnersTest {
	static final File DIR = new File("target/task-test");

	/** Hands each task type it is called with to a queue. */
	static class QueueHandler implements IHandler {
		/**
		 * A blocking queue lets the test wait for a call with a timeout.
		 */
		final BlockingQueue<TaskTypeEnum> calls = new LinkedBlockingQueue<TaskTypeEnum>();

		public int handle(TaskTypeEnum source) {
			calls.add(source);
			return 0;
		}
	}

	/** Waits for text in the log, up to 10 s. */
	static void awaitLog(StringWriter log, String text) throws InterruptedException {
		// Polls every 100 ms, up to 100 times.
		for (int i = 0; i < 100 && !log.toString().contains(text); i++) Thread.sleep(100);
		assertTrue(log.toString(), log.toString().contains(text));
	}

	@Test
	public void mainsReadTheMultiplierAndScheduleTheirRuns() throws Exception {
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getLogger("rtb").addAppender(appender);
		try {
			// half speed: an hourly period of 30 min, a daily one of 720 min
			final String iap = Settings.write(DIR, "task_runner_time_multiplier=0.5");
			// The hourly main runs on its own thread so the test can wait for its start line in
			// the log meanwhile.
			Thread hourly = new Thread() {
				public void run() {
					try {
						Mains.run(HourlyTaskRunner.class, "-iap", iap);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			hourly.start();
			awaitLog(log, "HourlyTaskRunner.start. period:30(min)");
			hourly.interrupt();
			// Waits up to 10 s for the interrupted hourly thread to end.
			hourly.join(10000);

			Settings.write(DIR, "task_runner_time_multiplier=0.5");
			// The daily main is expected to return and print nothing; its start line arrives
			// through the log.
			assertEquals("", Mains.run(DailyTaskRunner.class, "-iap", iap));
			awaitLog(log, "DailyTaskRunner.start. period:720(min)");
		} finally {
			Logger.getLogger("rtb").removeAppender(appender);
		}
	}

	@Test
	public void addedHandlersAreCalledWithTheirTaskType() throws Exception {
		AppConfig config = new AppConfig();
		// an hour becomes 360 ms, a day 432 ms
		config.load(Settings.write(DIR, "task_runner_time_multiplier=0.0001"));
		QueueHandler handler = new QueueHandler();
		HourlyTaskRunner hourly = new HourlyTaskRunner();
		hourly.addHandler(handler);
		hourly.start(config);
		assertEquals(TaskTypeEnum.Hourly, handler.calls.poll(5, TimeUnit.SECONDS));
		hourly.cancel();

		// A smaller multiplier is needed for the daily runner: at 0.0001 a day of 86,400,000 ms
		// would take 8.64 s, beyond the 5 s wait.
		config.put("task_runner_time_multiplier", "0.000005");
		DailyTaskRunner daily = new DailyTaskRunner();
		daily.addHandler(handler);
		daily.start(config);
		assertEquals(TaskTypeEnum.Daily, handler.calls.poll(5, TimeUnit.SECONDS));
		daily.cancel();

		TimerTaskRunner timer = new TimerTaskRunner();
		timer.addHandler(handler);
		// Drops calls queued from the hourly and daily runners, so the polls below see only the
		// timer's.
		handler.calls.clear();
		// Starting at once with a 50 ms period, the timer must call the handler at least twice,
		// each time told Unknown.
		timer.start(0, 50);
		assertEquals(TaskTypeEnum.Unknown, handler.calls.poll(5, TimeUnit.SECONDS));
		assertEquals(TaskTypeEnum.Unknown, handler.calls.poll(5, TimeUnit.SECONDS));
		timer.cancel();
	}
}
