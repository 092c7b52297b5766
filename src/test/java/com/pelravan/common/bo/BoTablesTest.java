/*
 * Database round-trip tests for the bo classes. Each test fills an object through setters, inserts
 * it with conn and rs, then reads it back by id, by a name or key with a time, and by timestamp
 * windows. Names, hashes and many ids embed ts, so lookups by value pick out rows written in this
 * run. rs carries the error code of the last call and is checked where a call can either find or
 * add a row. A connection is opened before each test method and closed after it.
 */
package com.pelravan.common.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.Db;
import com.pelravan.common.state.RuntimeState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each 001 bo class writes its row and reads it back through its own read methods.
 */
public class BoTablesTest {
	DBConnect conn;
	/**
	 * One RuntimeState is shared by every call in a test. readByCookieStringOrAdd leaves its
	 * errorCode at ERROR_SUCCESS when it found the hash and at ERROR_INVALID_DATA when it added
	 * one.
	 */
	RuntimeState rs = new RuntimeState();
	/**
	 * JUnit makes a new instance for each test method, so each method gets its own ts.
	 */
	long ts = Db.stamp();

	@Before
	public void connect() throws Exception {
		conn = Db.connect();
	}

	@After
	public void close() throws Exception {
		// @After runs even when a test fails, so a failed assertion still closes the connection.
		conn.doClose();
	}

	@Test
	public void campaignsAndCategories() throws Exception {
		// quotes and backslashes are stored and found as given
		String name = "it's C:\\temp\\new ^ad\\d+$ " + ts + "\\";
		// insert fills in the campaign id that the reads below use.
		Campaign camp = new Campaign();
		camp.setName(name);
		camp.setTimestamp(ts);
		camp.insert(conn, rs);
		assertEquals(name, Campaign.readById(conn, camp.getCampaignId()).getName());
		// The name also holds ^, \d+ and $. Finding the row by it shows that these characters are
		// matched as plain text.
		assertEquals(camp.getCampaignId(), Campaign.readByNameAndTime(conn, name, ts, rs).get(0).getCampaignId());
		assertEquals(1, Campaign.readByTimestamp(conn, ts, ts + 1, rs).size());

		Category cat = new Category();
		cat.setName("sports\\tennis" + ts);
		cat.setParentCategoryId(4);
		cat.setTimestamp(ts);
		cat.insert(conn, rs);
		Category readCat = Category.readByNameAndTime(conn, "sports\\tennis" + ts, ts, rs).get(0);
		assertEquals(cat.getCategoryId(), readCat.getCategoryId());
		assertEquals(4, Category.readById(conn, cat.getCategoryId()).getParentCategoryId());

		CampaignCategory cc = new CampaignCategory();
		cc.setCampaignId(camp.getCampaignId());
		cc.setCategoryId(cat.getCategoryId());
		cc.setTimestamp(ts);
		cc.insert(conn, rs);
		assertEquals(cat.getCategoryId(), CampaignCategory.readById(conn, cc.getCampaignCategoryId(), rs).getCategoryId());
		assertEquals(1, CampaignCategory.readByCampaignAndCategory(conn, camp.getCampaignId(), cat.getCategoryId(), rs).size());
		// by the category's name
		assertEquals(cc.getCampaignCategoryId(),
				CampaignCategory.readByCampaignAndCategory(conn, camp.getCampaignId(), "sports\\tennis" + ts, rs).get(0).getCampaignCategoryId());
		// A category name that matches nothing gives an empty list, not an exception.
		assertEquals(0, CampaignCategory.readByCampaignAndCategory(conn, camp.getCampaignId(), "other" + ts, rs).size());
		// No status was set on cc, yet it reads back as ACTIVE.
		assertEquals(1, CampaignCategory.readByCampaignIdAndStatus(conn, camp.getCampaignId(), BaseBO.StatusEnum.ACTIVE, rs).size());
	}

	@Test
	public void keywordsAndTheirGroups() throws Exception {
		Keyword kw = new Keyword();
		kw.setKeyword("shoes" + ts + "\\");
		kw.setTopicLevel(2);
		kw.setTimestamp(ts);
		kw.insert(conn, rs);
		// A trailing backslash is stored as "|", so both this read and the lookup by keyword and
		// time use the "shoes<ts>|" form.
		assertEquals("shoes" + ts + "|", Keyword.readById(conn, kw.getKeywordId()).getKeyword());
		assertEquals(2, Keyword.readByKeywordAndTime(conn, "shoes" + ts + "|", ts, rs).get(0).getTopicLevel());
		// Stepping by 3 from ts-5 never lands on ts, so the row lies inside one window and is
		// counted once.
		assertEquals(1, Keyword.readByTimestampBatch(conn, ts - 5, ts + 5, 3, rs).size());

		KeywordGroup kg = new KeywordGroup();
		kg.setCampaignId(ts);
		kg.setName("group" + ts);
		kg.setType(KeywordGroup.KEYWORD_GROUP_ADJACENT);
		kg.setTimestamp(ts);
		kg.insert(conn, rs);
		assertEquals("group" + ts, KeywordGroup.readById(conn, kg.getKeywordGroupId()).getName());
		assertEquals(1, KeywordGroup.readByCampaignIdAndType(conn, ts, KeywordGroup.KEYWORD_GROUP_ADJACENT, rs).size());

		KeywordMatchGroup kmg = new KeywordMatchGroup();
		kmg.setKeyworGroupId(kg.getKeywordGroupId());
		kmg.setCampaignId(ts);
		kmg.setType(KeywordMatchGroup.KEYWORD_MATCH_GROUP_PHRASE);
		kmg.setTimestamp(ts);
		kmg.insert(conn, rs);
		assertEquals(ts, KeywordMatchGroup.readById(conn, kmg.getKeywordMatchGroupId()).getCampaignId());
		assertEquals(1, KeywordMatchGroup.readByKeywordGroupIdAndTime(conn, kg.getKeywordGroupId(), ts, rs).size());
		assertEquals(1, KeywordMatchGroup.readByKeywordGroupIdAndType(conn, kg.getKeywordGroupId(), 2, rs).size());

		KeywordMatchGroupMember m = new KeywordMatchGroupMember();
		m.setKeyworMatchGroupId(kmg.getKeywordMatchGroupId());
		m.setKeyworId(kw.getKeywordId());
		m.setCampaignId(ts);
		m.setTimestamp(ts);
		m.insert(conn, rs);
		KeywordMatchGroupMember readM = KeywordMatchGroupMember.readById(conn, m.getKeywordMatchGroupMemberId());
		assertEquals(kw.getKeywordId(), readM.getKeywordId());
		assertEquals(ts, readM.getCampaignId());
		// kmgId is shared by the three member lookups below. Each of them finds the one member.
		long kmgId = kmg.getKeywordMatchGroupId();
		assertEquals(1, KeywordMatchGroupMember.readByKeywordMatchGroupIdAndKeywordId(conn, kmgId, kw.getKeywordId(), rs).size());
		assertEquals(1, KeywordMatchGroupMember.readByKeywordMatchGroupIdAndTime(conn, kmgId, ts, rs).size());
		assertEquals(1, KeywordMatchGroupMember.readByKeywordMatchGroupIdAndStatus(conn, kmgId, BaseBO.StatusEnum.ACTIVE, rs).size());
	}

	@Test
	public void cookiesAndCookieGroups() throws Exception {
		UserCookie a = new UserCookie();
		a.setHash("a" + ts);
		a.setTimestamp(ts);
		// EnumIdType.Even makes insert give an even cookie id, which the next line checks with %
		// 2.
		a.insert(conn, BaseBO.EnumIdType.Even, rs);
		assertEquals(0, a.getCookieId() % 2);
		assertEquals("a" + ts, UserCookie.readById(conn, a.getCookieId()).getHash());
		assertEquals(1, UserCookie.readByCookieAndTime(conn, "a" + ts, ts, rs).size());
		// The hash is already stored, so the Odd argument has no effect: the even id of a comes
		// back.
		assertEquals(a.getCookieId(), UserCookie.readByCookieStringOrAdd(conn, "a" + ts, BaseBO.EnumIdType.Odd, rs).getCookieId());
		assertEquals(ErrorCode.ERROR_SUCCESS, rs.errorCode);
		// a new hash is added once; one ending in a backslash or longer than the column is found again
		char[] longHash = new char[140];
		Arrays.fill(longHash, 'h');
		// The long hash puts ts first, followed by 140 'h' characters. Each hash is asked for
		// twice: the first call adds it with an odd id, and the second must return that id.
		for (String h : new String[] { "b" + ts, "c" + ts + "\\", ts + new String(longHash) }) {
			UserCookie added = UserCookie.readByCookieStringOrAdd(conn, h, BaseBO.EnumIdType.Odd, rs);
			assertEquals(ErrorCode.ERROR_INVALID_DATA, rs.errorCode);
			assertEquals(1, added.getCookieId() % 2);
			assertEquals(added.getCookieId(), UserCookie.readByCookieStringOrAdd(conn, h, BaseBO.EnumIdType.Odd, rs).getCookieId());
			assertEquals(ErrorCode.ERROR_SUCCESS, rs.errorCode);
		}
		// The hash "b<ts>" was added in the loop, so this call finds the row and adds none.
		UserCookie b = UserCookie.readByCookieStringOrAdd(conn, "b" + ts, BaseBO.EnumIdType.Odd, rs);

		CookieGroup g = new CookieGroup();
		g.setTimestamp(ts);
		g.insert(conn, rs);
		assertEquals(ts, CookieGroup.readById(conn, g.getCookieGroupId()).getTimestamp());
		// readByTimestamp takes a single time here and matches the group stamped ts.
		assertEquals(1, CookieGroup.readByTimestamp(conn, ts, rs).size());
		for (UserCookie uc : new UserCookie[] { a, b }) {
			CookieGroupMember m = new CookieGroupMember();
			m.setCookiGroupeId(g.getCookieGroupId());
			m.setCookieId(uc.getCookieId());
			m.setType(uc == a ? 1 : 2);
			m.setTimestamp(ts);
			m.insert(conn, rs);
			assertEquals(uc.getCookieId(), CookieGroupMember.readById(conn, m.getCookieGroupMemberId()).getCookieId());
		}
		// Cookie b belongs only to g, so each read keyed by b's id gives one row.
		assertEquals(1, CookieGroupMember.readByCookieId(conn, b.getCookieId(), rs).size());
		assertEquals(1, CookieGroupMember.readByCookieIdAndTime(conn, b.getCookieId(), ts, rs).size());
		assertEquals(1, CookieGroupMember.readByCookieGroupIdCookieId(conn, g.getCookieGroupId(), a.getCookieId(), rs).size());
		// Both a and b were added to g, so g has two members.
		assertEquals(2, CookieGroupMember.readByCookieGroupId(conn, g.getCookieGroupId(), rs).size());
		// both rows lie on a window boundary and are read once
		assertEquals(2, CookieGroupMember.readByTimestampBatch(conn, ts - 8, ts + 10, 4, rs).size());
		// the group mates of a cookie, by its hash
		List<Long> mates = new ArrayList<Long>();
		// readByCookieString finds b's group through b's hash and returns every member of it, b
		// included.
		for (CookieGroupMember m : CookieGroupMember.readByCookieString(conn, "b" + ts, rs))
			mates.add(m.getCookieId());
		assertEquals(2, mates.size());
		assertTrue(mates.contains(a.getCookieId()) && mates.contains(b.getCookieId()));
		// Counting the driver's open statements before and after the call shows that
		// readMemberCookiesByCookieString closes every statement it opens.
		int statements = ((com.mysql.jdbc.MySQLConnection) conn.getConnObj()).getActiveStatementCount();
		List<String> hashes = CookieGroupMember.readMemberCookiesByCookieString(conn, "b" + ts, rs);
		assertEquals(statements, ((com.mysql.jdbc.MySQLConnection) conn.getConnObj()).getActiveStatementCount());
		// Sorting makes the comparison independent of the order in which the hashes come back.
		Collections.sort(hashes);
		assertEquals(Arrays.asList("a" + ts, "b" + ts), hashes);
	}

	@Test
	public void clicksParsedFromLogLinesAndReadWithTheirCookies() throws Exception {
		// The tab-separated log line holds a bracketed time, a request whose ai and cr query
		// values are url-encoded, a referer, an agent, a uid cookie field, an ip and "-".
		String line = "[10/Oct/2023:12:30:00 +0000]\tGET /c?ai=ad%20" + ts + "&cr=http%3A%2F%2Fa.example%2F HTTP/1.1"
				+ "\thttp://ref.example/\tagent\tuid=h" + ts + "\t10.0.0.1\t-";
		ClickEntry ce = new ClickEntry();
		// fromString reads the bracketed time with its +0000 offset as epoch milliseconds. It also
		// resolves or adds the cookie for uid=h<ts>, so the cookie row exists before insert.
		assertTrue(ce.fromString(conn, line, "\t", rs));
		// 12:30 is half past noon
		assertEquals(1696941000000L, ce.getTimestamp());
		long cookieId = ce.getCookieId();
		assertEquals("h" + ts, UserCookie.readById(conn, cookieId).getHash());
		ce.insert(conn, rs);
		ClickEntry read = ClickEntry.readById(conn, ce.getClickEntryId());
		assertEquals("ad " + ts, read.getAdInfo());
		assertEquals("http://a.example/", read.getClickUrl());
		assertEquals("http://ref.example/", read.getHttpReferer());
		assertEquals(cookieId, read.getCookieId());
		ClickEntry again = new ClickEntry();
		// After the click is inserted, parsing the same line returns false. The cookie id is still
		// set to the same row.
		assertFalse(again.fromString(conn, line, "\t", rs));
		assertEquals(cookieId, again.getCookieId());
		// a cookie hash ending in a backslash or longer than the column finds its one stored row
		char[] longHash = new char[140];
		Arrays.fill(longHash, 'k');
		for (String h : new String[] { "k" + ts + "\\", ts + new String(longHash) }) {
			// Only the uid field changes, so each hash gets its own first parse and its own
			// repeated parse.
			String other = line.replace("uid=h" + ts, "uid=" + h);
			ClickEntry first = new ClickEntry();
			assertTrue(first.fromString(conn, other, "\t", rs));
			first.insert(conn, rs);
			ClickEntry repeated = new ClickEntry();
			assertFalse(repeated.fromString(conn, other, "\t", rs));
			assertEquals(first.getCookieId(), repeated.getCookieId());
		}

		ClickEntry own = new ClickEntry();
		// readByCookieAndTime below reports the value given to setClickId as the click entry id.
		own.setClickId(ts);
		own.setCookieId(cookieId);
		own.setAdInfo("own");
		own.setTimestamp(ts + 1);
		own.insert(conn, rs);
		assertEquals(ts, ClickEntry.readByCookieAndTime(conn, cookieId, ts + 1, rs).get(0).getClickEntryId());
		// The window ts to ts+3 in steps of 2 holds only own, stamped ts+1. The clicks parsed from
		// the log carry the log line's time, far outside this window.
		List<UserClick> clicks = UserClick.readByTimestampBatch(conn, ts, ts + 3, 2, rs);
		assertEquals(1, clicks.size());
		// A UserClick row carries the cookie's hash together with the click's fields.
		assertEquals("h" + ts, clicks.get(0).getHash());
		assertEquals(ts, clicks.get(0).getClickEntryId());
		assertEquals(cookieId, clicks.get(0).getCookieId());
		assertEquals("own", clicks.get(0).getAdInfo());
	}

	@Test
	public void domainsAndIpLocations() throws Exception {
		Domain d = new Domain();
		d.setName("d" + ts + ".example");
		d.setIp("10.0.0.2");
		d.setTimestamp(ts);
		d.insert(conn, rs);
		assertEquals("10.0.0.2", Domain.readById(conn, d.getDomainId()).getIp());
		assertEquals(1, Domain.readByNameAndTime(conn, "d" + ts + ".example", ts, rs).size());
		// addUnique returns the stored row for a known name and adds a row, with a new id, for an
		// unknown one.
		assertEquals(d.getDomainId(), Domain.addUnique(conn, "d" + ts + ".example", rs).getDomainId());
		assertNotEquals(d.getDomainId(), Domain.addUnique(conn, "e" + ts + ".example", rs).getDomainId());
		// Stepping by 2 from ts-5 never lands on ts, so the row lies inside a single window.
		assertEquals(1, Domain.readByTimestampBatch(conn, ts - 5, ts + 5, 2, rs).size());
		// a range shorter than one step is read as one step
		assertEquals(1, Domain.readByTimestampBatch(conn, ts - 5, ts + 4, 100, rs).size());
		// a row on a window boundary is read once
		assertEquals(1, Domain.readByTimestampBatch(conn, ts - 2, ts + 4, 2, rs).size());

		IpLocation loc = new IpLocation();
		loc.setIp("ip" + ts);
		loc.setCountryCode("US");
		loc.setLongitude(-122.4194f);
		loc.setLatitute(37.7749f);
		loc.setTimestamp(ts);
		// insertUnique adds the row for this new ip and sets its id.
		loc.insertUnique(conn, rs);
		IpLocation same = new IpLocation();
		same.setIp("ip" + ts);
		same.setLongitude(-122.4194f);
		same.setLatitute(37.7749f);
		// same has the same ip and coordinates but no country code or timestamp. insertUnique
		// gives it the stored row's id, and only one row exists for the ip.
		same.insertUnique(conn, rs);
		assertEquals(loc.getIpLocationId(), same.getIpLocationId());
		assertEquals(1, IpLocation.readByStringFiled(conn, IpLocation.COL_IP, "ip" + ts, rs).size());
		IpLocation read = IpLocation.readById(conn, loc.getIpLocationId());
		assertEquals(37.7749f, read.getLatitute(), 1e-4);
		assertEquals("US", read.getCountryCode());
		assertEquals(1, IpLocation.readByIpAndTime(conn, "ip" + ts, ts, rs).size());
		// Even with a step of 0, the window ts to ts+1 returns the row.
		assertEquals(1, IpLocation.readByTimestampBatch(conn, ts, ts + 1, 0, rs).size());
		assertTrue(IpLocation.readByLocation(conn, -122.4194f, 37.7749f, rs) != null);
	}

	@Test
	public void userEventUrlsAndUserKeywords() throws Exception {
		UserEventUrl ueu = new UserEventUrl();
		ueu.setCookieId(ts);
		ueu.setDomainId(3);
		ueu.setRefDomainId(4);
		ueu.setEventType(1);
		ueu.setQueryString("q=a\\");
		ueu.setUrl("http://u.example/" + ts);
		ueu.setRemoteLocationId(5);
		ueu.setTimestamp(ts);
		ueu.insert(conn, rs);
		UserEventUrl read = UserEventUrl.readById(conn, ueu.getUserEventUrlId());
		assertEquals("q=a|", read.getQueryString());
		assertEquals(4, read.getRefDomainId());
		assertEquals(5, read.getRemoteLocationId());
		assertEquals(1, UserEventUrl.readByUrlAndTime(conn, "http://u.example/" + ts, ts, rs).size());
		assertEquals(1, UserEventUrl.readByCookieUrlAndTime(conn, ts, "http://u.example/" + ts, ts, rs).size());
		assertEquals(1, UserEventUrl.readByCookieDomainAndTime(conn, ts, 3, ts, rs).size());

		UserKeyword uk = new UserKeyword();
		uk.setCookieId(ts);
		uk.setKeywordId(ts + 1);
		uk.setWeight(0.125);
		uk.setFrequency(3);
		uk.setTimestamp(ts);
		uk.insert(conn, rs);
		assertEquals(3, UserKeyword.readById(conn, uk.getUserKeywordId()).getFrequency());
		assertEquals(0.125, UserKeyword.readByKeywordAndTime(conn, ts + 1, ts, rs).get(0).getWeight(), 1e-9);
	}

	@Test
	public void decimalsAreWrittenWithAPointUnderACommaLocale() throws Exception {
		Locale def = Locale.getDefault();
		// Locale.GERMANY writes decimals with a comma. Reading 0.5 back, and finding the location
		// by 13.5 and 52.5, shows the values were stored unchanged.
		Locale.setDefault(Locale.GERMANY);
		try {
			UserKeyword uk = new UserKeyword();
			uk.setWeight(0.5);
			uk.setTimestamp(ts);
			uk.insert(conn, rs);
			assertEquals(0.5, UserKeyword.readById(conn, uk.getUserKeywordId()).getWeight(), 1e-9);
			IpLocation loc = new IpLocation();
			loc.setIp("de" + ts);
			loc.setLongitude(13.5f);
			loc.setLatitute(52.5f);
			loc.insertUnique(conn, rs);
			assertEquals(loc.getIpLocationId(), IpLocation.readByIpAndLocation(conn, "de" + ts, 13.5f, 52.5f, rs).getIpLocationId());
		} finally {
			// The default locale is set for the whole JVM, so it is put back even when an
			// assertion fails.
			Locale.setDefault(def);
		}
	}

	@Test
	public void domainPlacementReportRowsFromReportLines() throws Exception {
		String dom = "site" + ts + ".example";
		// The tab-separated report line holds a day, a domain, a group, a quoted campaign, then
		// counts and rates, some of them written as percentages.
		DomainPlacementReport r = DomainPlacementReport.fromRowString(
				"10/10/23\t" + dom + "\tgroup\t\"camp/" + ts + "\"\t3\t100\t3.00%\t0.5\t1.5\t1\t1.5\t33.3%\t0", "\t", rs);
		r.insert(conn, rs);
		DomainPlacementReport read = DomainPlacementReport.readByStringFiled(conn, "domain", dom, rs).get(0);
		// The quotes and the slash are dropped: "camp/<ts>" in the line reads back as camp<ts>.
		assertEquals("camp" + ts, read.getCampaign());
		assertEquals(100, read.getImpressions());
		// Percent text is divided by 100: 3.00% gives 0.03, and 33.3% gives 0.333.
		assertEquals(0.03f, read.getCtr(), 1e-6);
		assertEquals(0.333f, read.getConvRate(), 1e-6);
		// getDay holds the parsed day. It serves as both ends of the timestamp range and as the
		// time in readByNameAndTime.
		long day = r.getDay();
		boolean found = false;
		for (DomainPlacementReport d : DomainPlacementReport.readByTimestamp(conn, day, day, rs))
			found |= d.getDomain().equals(dom);
		assertTrue(found);
		assertEquals(1, DomainPlacementReport.readByNameAndTime(conn, dom, day, rs).size());
		assertTrue(DomainPlacementReport.readAllCampaigns(conn, rs).contains("camp" + ts));
		// The format string takes the table name, the campaign and two numbers. The resulting
		// query is expected to list exactly this domain.
		String byCtr = String.format(DomainPlacementReport.SELECT_DOMAIN_BY_CTR, DomainPlacementReport.TABLE_NAME, "camp" + ts, 0.025f, 50);
		assertEquals(Arrays.asList(dom), DomainPlacementReport.readDomainsByQuery(conn, byCtr, rs));
	}
}
