/*
 * Runs the click-profile path end to end on the database. It seeds a cookie, a click and a
 * keyword, then initialises the shared UserClickInfoManager from a Hadoop Configuration. A
 * UserClickInfo holding a user model and a URL record is written through a plain and a batch
 * connection. The stored rows and the manager's in-memory maps are then checked. Every stored
 * string carries the stamp ts, so rows from this run do not collide with earlier ones.
 */
package com.pelravan.common.dataformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.bo.BaseBO;
import com.pelravan.common.bo.ClickEntry;
import com.pelravan.common.bo.CookieGroupMember;
import com.pelravan.common.bo.Domain;
import com.pelravan.common.bo.IpLocation;
import com.pelravan.common.bo.Keyword;
import com.pelravan.common.bo.UserClick;
import com.pelravan.common.bo.UserCookie;
import com.pelravan.common.bo.UserEventUrl;
import com.pelravan.common.bo.UserKeyword;
import com.pelravan.common.helper.UserClickInfoManager;
import com.pelravan.common.sql.BatchDBConnect;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.Db;
import com.pelravan.common.state.RuntimeState;
import com.pelravan.dataformat.UserID;
import com.pelravan.researchpipe.userinfo.data.dataformat.IPLocation;
import com.pelravan.researchpipe.userinfo.data.dataformat.URLRecord;
import com.pelravan.researchpipe.userinfo.data.dataformat.UserTopic;
import com.pelravan.researchpipe.userinfo.data.dataformat.UserTopics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.junit.Test;

public class UserClickInfoTest {
	/**
	 * The manager loads the clicked cookies and keywords of its time window; a click's user model
	 * and url record then become keyword, event url, ip location, domain and cookie group rows.
	 */
	@Test
	public void writeStoresTheProfileOfAClickedCookie() throws Exception {
		RuntimeState rs = new RuntimeState();
		long ts = Db.stamp();
		DBConnect conn = Db.connect();
		UserCookie primary = new UserCookie();
		primary.setHash("p" + ts);
		primary.setTimestamp(ts);
		primary.insert(conn, BaseBO.EnumIdType.Even, rs);
		long pId = primary.getCookieId();
		ClickEntry click = new ClickEntry();
		click.setCookieId(pId);
		// The click and keyword times ts + 1 and ts lie before the window end ts + 50, so init
		// picks up this cookie and keyword.
		click.setTimestamp(ts + 1);
		click.insert(conn, rs);
		Keyword known = new Keyword();
		known.setKeyword("known" + ts);
		known.setTimestamp(ts);
		known.insert(conn, rs);

		Configuration conf = Db.hadoopConf();
		conf.setLong("time_window", 100);
		// a window shorter than one step loads as one step
		conf.setInt("time_interval", 1000);
		conf.setLong("time_window_end", ts + 50);
		UserClickInfoManager manager = UserClickInfoManager.getInstance();
		manager.init(conf, rs);
		assertEquals(pId, (long) manager.getCookieString2IdMap().get("p" + ts));
		assertEquals(known.getKeywordId(), (long) manager.getKeywordString2IdMap().get("known" + ts));

		// a referring domain stored after the manager loaded its domains
		Domain ref = Domain.addNew(conn, "r" + ts + ".example", rs);

		UserClick uc = new UserClick();
		uc.setHash("p" + ts);
		uc.setCookieId(pId);
		UserClickInfo info = new UserClickInfo(uc);
		UserModelEntry model = new UserModelEntry(pId);
		UserTopics topics = new UserTopics(1);
		// One topic text is new and one is already stored, with weights 0.5 and 0.25 that the user
		// keyword rows must carry.
		topics.getTopics().put("new", new UserTopic("new" + ts, 0.5, ts + 2));
		topics.getTopics().put("known", new UserTopic("known" + ts, 0.25, ts + 2));
		model.getTopiclist().getTopicList().put(1, topics);
		info.add(model);
		UserUrlRecordEntry record = new UserUrlRecordEntry(info);
		record.setIploc(new IPLocation("ip" + ts, "US", 37.7749f, -122.4194f, ts));
		// The URL has no query and the third argument is null; the event read back has '-' as its
		// query string. The referrer is the domain added after init.
		record.getUrls().getUrls().put("d", new ArrayList<URLRecord>(Arrays.asList(
				new URLRecord("d" + ts + ".example", "http://d" + ts + ".example/a", null, "r" + ts + ".example", 1, ts + 3))));
		// The clicked cookie plus one not yet stored; write is expected to store the second and
		// place both in one cookie group.
		record.getCookies().getIds().add(new UserID("p" + ts));
		record.getCookies().getIds().add(new UserID("s" + ts));
		info.add(record);

		DBConnect auto = Db.connect();
		BatchDBConnect batch = Db.connectBatch();
		info.write(auto, batch, rs);
		batch.doClose();
		auto.doClose();
		// write drains both lists once their rows are stored.
		assertTrue(info.getUserModels().isEmpty() && info.getUserUrlRecords().isEmpty());

		Keyword added = Keyword.readByStringFiled(conn, Keyword.COL_TEXT, "new" + ts, rs).get(0);
		// The new keyword takes level 1, the key its topics were put under.
		assertEquals(1, added.getTopicLevel());
		List<UserKeyword> uks = UserKeyword.readByIntegerFiled(conn, "cookie_id", pId, rs);
		assertEquals(2, uks.size());
		for (UserKeyword uk : uks)
			assertEquals(uk.getKeywordId() == added.getKeywordId() ? 0.5 : 0.25, uk.getWeight(), 1e-9);
		// a keyword stored already does not stop the later ones of its level
		UserModelEntry again = new UserModelEntry(pId);
		UserTopics more = new UserTopics(1);
		more.getTopics().put("a", new UserTopic("known" + ts, 0.25, ts + 2));
		more.getTopics().put("b", new UserTopic("late" + ts, 0.75, ts + 2));
		again.getTopiclist().getTopicList().put(1, more);
		auto = Db.connect();
		batch = Db.connectBatch();
		again.write(auto, batch, rs);
		batch.doClose();
		auto.doClose();
		// known is already linked and late is new, so only one row is added, giving three rather
		// than four.
		assertEquals(3, UserKeyword.readByIntegerFiled(conn, "cookie_id", pId, rs).size());

		IpLocation loc = IpLocation.readByStringFiled(conn, IpLocation.COL_IP, "ip" + ts, rs).get(0);
		long dId = Domain.readByStringFiled(conn, "name", "d" + ts + ".example", rs).get(0).getDomainId();
		UserEventUrl ueu = UserEventUrl.readByCookieDomainAndTime(conn, pId, dId, ts + 3, rs).get(0);
		assertEquals("-", ueu.getQueryString());
		assertEquals(loc.getIpLocationId(), ueu.getRemoteLocationId());
		assertEquals(ref.getDomainId(), ueu.getRefDomainId());
		// Still one row for the referring domain, so write reused the one stored after init
		// instead of adding another.
		assertEquals(1, Domain.readByStringFiled(conn, "name", "r" + ts + ".example", rs).size());

		CookieGroupMember pm = CookieGroupMember.readByCookieId(conn, pId, rs).get(0);
		long sId = UserCookie.readByStringFiled(conn, UserCookie.COL_HASH, "s" + ts, rs).get(0).getCookieId();
		List<CookieGroupMember> members = CookieGroupMember.readByCookieGroupId(conn, pm.getCookieGroupId(), rs);
		// The group holds the clicked cookie and the one created from s + ts.
		assertEquals(2, members.size());
		assertTrue(members.get(0).getCookieId() == sId || members.get(1).getCookieId() == sId);
		assertEquals(1, rs.counter);
		assertEquals(2, rs.counterEx);
		// the manager's group lists hold cookie ids, as its own loading fills them
		assertEquals(Arrays.asList(pId, sId), manager.getCookieGroup2GroupMembersMap().get(pm.getCookieGroupId()));
		assertEquals(pm.getCookieGroupId(), (long) manager.getCookie2CookieGroupMap().get(sId));
		conn.doClose();
	}
}
