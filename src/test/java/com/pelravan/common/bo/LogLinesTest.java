/*
 * Parses text lines into log, click, cookie and report objects, each splitting a line on the
 * separator passed in and assigning fields in a fixed order. SimpleLogEntry is also fed malformed
 * lines and must reject them with IOException.
 */
package com.pelravan.common.bo;

import static org.junit.Assert.assertEquals;

import com.pelravan.common.state.RuntimeState;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.junit.Test;

public class LogLinesTest {
	@Test
	public void simpleLogEntryReadsAnAccessLogLine() throws Exception {
		SimpleLogEntry e = new SimpleLogEntry();
		// In the Java string the request field ends with a backslash just before the tab, and that
		// backslash reads back as '|'.
		e.fromString("[10/Oct/2023:12:55:36 +0000]\tGET /c?ai=1 HTTP/1.1\\\thttp://ref.example/\tMozilla/5.0"
				+ "\tuid=abc123\t127.0.0.1\t-", "\t");
		// 12:55:36 UTC on 10 October 2023, in epoch milliseconds.
		assertEquals(1696942536000L, e.getTimeLocal().getTime());
		assertEquals("GET /c?ai=1 HTTP/1.1|", e.getRequestString());
		assertEquals("http://ref.example/", e.getHttpReferer());
		assertEquals("Mozilla/5.0", e.getUserAgent());
		assertEquals("uid=abc123", e.getCookieString());
		assertEquals("127.0.0.1", e.getHttpRemote());
		assertEquals("-", e.getHttpForward());

		e.fromString("[10/Oct/2023:23:05:00 -0200]\ta\tb\tc\td\te\tf", "\t");
		// The offset is applied: 23:05 at -0200 is 01:05 UTC on 11 October, 1696986300000 ms.
		assertEquals(1696986300000L, e.getTimeLocal().getTime());
		// One line has too few fields, the other lacks the bracketed time; each must throw, and
		// the AssertionError is reached only if parsing succeeds.
		for (String bad : new String[] { "[10/Oct/2023:23:05:00 +0000]\ta\tb", "10/Oct/2023\ta\tb\tc\td\te\tf" }) {
			try {
				e.fromString(bad, "\t");
				throw new AssertionError(bad);
			} catch (IOException expected) {
			}
		}
	}

	@Test
	public void rowStringsFillClickAndCookieRecords() throws Exception {
		ClickEntry c = new ClickEntry();
		// Fourteen pipe-separated fields, the pipe passed escaped, in the order id, ad info, click
		// url, cookie id, forward, referer, remote, impression id, user agent, flags, partition,
		// status, time modified, timestamp.
		c.fromRowString("7|ad%3D1|http://x.example/|42|fw|ref|remote|9|agent|3|4|1|1000|2000", "\\|", new RuntimeState());
		assertEquals(7, c.getClickEntryId());
		assertEquals("ad%3D1", c.getAdInfo());
		assertEquals("http://x.example/", c.getClickUrl());
		assertEquals(42, c.getCookieId());
		assertEquals("fw|ref|remote", c.getHttpForward() + "|" + c.getHttpReferer() + "|" + c.getHttpRemote());
		assertEquals(9, c.getImpressionId());
		assertEquals("agent", c.getUserAgent());
		assertEquals("3|4|1|1000|2000",
				c.getFlags() + "|" + c.getPartitionId() + "|" + c.getStatus() + "|" + c.getTimeModified() + "|" + c.getTimestamp());

		UserCookie u = new UserCookie();
		u.fromRowString("5,h4sh,1,2,3,0,10,20", ",", new RuntimeState());
		assertEquals("5|h4sh|1|2|3|0|10|20", u.getCookieId() + "|" + u.getHash() + "|" + u.getType() + "|" + u.getFlags()
				+ "|" + u.getPartitionId() + "|" + u.getStatus() + "|" + u.getTimeModified() + "|" + u.getTimestamp());
	}

	@Test
	public void domainPlacementReportRowsCleanCampaignsAndPercentages() throws Exception {
		// The two-digit year 24 reads as 2024, quotes, commas and slashes are stripped from the
		// campaign, and percentages are divided by 100: 0.35% gives 0.0035 and 16.5% gives 0.165.
		DomainPlacementReport r = DomainPlacementReport.fromRowString(
				"03/15/24\tnews.example\tgroup 1\t\"Spring, 2024/EU\"\t12\t3400\t0.35%\t1.25\t15.5\t2\t7.75\t16.5%\t1",
				"\t", new RuntimeState());
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").parse("03/15/2024").getTime(), r.getDay());
		assertEquals("news.example", r.getDomain());
		assertEquals("group 1", r.getAdGroup());
		assertEquals("Spring 2024EU", r.getCampaign());
		assertEquals(12, r.getClicks());
		assertEquals(3400, r.getImpressions());
		assertEquals(0.0035f, r.getCtr(), 1e-7f);
		assertEquals(1.25f, r.getAvgCpc(), 0f);
		assertEquals(0.165f, r.getConvRate(), 1e-7f);
		assertEquals(1f, r.viewThroughConv(), 0f);
	}
}
