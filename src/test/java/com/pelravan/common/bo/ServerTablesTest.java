/*
 * Checks the server tables on a database opened per test. ServerInfo rows feed
 * ServerInfoBO.getServerArray and the database fallback of ServerList.getServerList.
 * ServerDelivery readings are queried per IP, by latest time and by time range. Helpers insert
 * rows through the DAOs with the shared RuntimeState, and the connection field is closed after
 * each test.
 */
package com.pelravan.common.bo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelravan.common.sql.Db;
import com.pelravan.common.dao.ServerDeliveryDAO;
import com.pelravan.common.dao.ServerInfoDAO;
import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.util.HashMap;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

/**
 * ServerInfoBO, ServerList and ServerDeliveryDAO on the live database.
 */
public class ServerTablesTest {
	private final RuntimeState rs = new RuntimeState();
	private DBConnect conn;

	@After
	public void close() throws Exception {
		conn.doClose();
	}

	private void addServer(String ip, int region, int status, int type) throws Exception {
		ServerInfoDAO dao = new ServerInfoDAO();
		dao.setIp(ip);
		dao.setName("srv-" + ip);
		dao.setRegion(region);
		dao.setStatus(status);
		dao.setType(type);
		dao.insert(conn, rs);
	}

	@Test
	public void serverListComesFromTheSettingOrElseFromServerInfoPlusTheAddedList() throws Exception {
		conn = Db.connect("ServerInfo");
		// Two active west servers, one inactive west and one active east; only the first two
		// should pass the filters below.
		addServer("127.0.0.11", ServerInfoBO.REGION_WEST, ServerInfoBO.SERVER_STATUS_ACTIVE, ServerInfoBO.SERVER_TYPE_RTB);
		addServer("127.0.0.12", ServerInfoBO.REGION_WEST, ServerInfoBO.SERVER_STATUS_ACTIVE, ServerInfoBO.SERVER_TYPE_RTB);
		addServer("127.0.0.13", ServerInfoBO.REGION_WEST, ServerInfoBO.SERVER_STATUS_INACTIVE, ServerInfoBO.SERVER_TYPE_RTB);
		addServer("127.0.0.14", ServerInfoBO.REGION_EAST, ServerInfoBO.SERVER_STATUS_ACTIVE, ServerInfoBO.SERVER_TYPE_RTB);

		assertArrayEquals(new String[] { "http://127.0.0.11", "http://127.0.0.12" },
				ServerInfoBO.getServerArray(conn, 1, 0, 1, rs, "http://"));
		assertEquals("srv-127.0.0.14", ServerInfoDAO.readBy_idx_ip(conn, rs, "127.0.0.14").get(0).getName());

		// With rtb_servers empty the list comes from the database and the added list is merged in:
		// .12 is already there, .15 is appended and x is left out, with no prefix.
		AppConfig config = new AppConfig();
		config.init(new Hashtable<String, String>());
		config.put("rtb_servers", "");
		config.put("rtb_servers_add", "127.0.0.12|127.0.0.15|x");
		assertArrayEquals(new String[] { "127.0.0.11", "127.0.0.12", "127.0.0.15" },
				ServerList.getServerList(config, "rtb_servers", 1, 0, 1, "rtb_servers_add"));
		// A non-empty setting is split on '|' and returned as written, ports included; neither the
		// database nor the added list is used.
		config.put("rtb_servers", "127.0.0.21:9000|127.0.0.22:9000");
		assertArrayEquals(new String[] { "127.0.0.21:9000", "127.0.0.22:9000" },
				ServerList.getServerList(config, "rtb_servers", 1, 0, 1, "rtb_servers_add"));
	}

	private void addDelivery(String table, String ip, long time, long bids) throws Exception {
		ServerDeliveryDAO dao = new ServerDeliveryDAO();
		dao.setIp(ip);
		dao.setTimeModified(time);
		dao.setBidCount(bids);
		// Winning bids are a tenth of the bids, so 200 gives 20.
		dao.setWinningBidCount(bids / 10);
		dao.setRequestCountHourlyAverage("1.5|2.5");
		dao.insert(conn, rs, table);
	}

	@Test
	public void serverDeliveryKeepsReadingsPerIpAndFindsTheLatest() throws Exception {
		conn = Db.connect("ServerDelivery", "ServerAverageDelivery");
		addDelivery(ServerDeliveryDAO.TABLE_NAME, "127.0.0.31", 1000, 100);
		addDelivery(ServerDeliveryDAO.TABLE_NAME, "127.0.0.31", 2000, 200);
		addDelivery(ServerDeliveryDAO.TABLE_NAME, "127.0.0.32", 1000, 300);
		addDelivery(ServerDeliveryDAO.TABLE_NAME_AVERAGE, "127.0.0.33", 3000, 400);
		// Inserted without a table name, this row lands in TABLE_NAME, which the count of 4 below
		// relies on.
		ServerDeliveryDAO one = new ServerDeliveryDAO();
		one.setIp("127.0.0.32");
		one.setTimeModified(1500);
		one.insert(conn, rs);

		// Latest reading per IP in the main table: .31 at 2000 and .32 at 1500; .33 exists only in
		// the average table and is absent.
		HashMap<String, ServerDeliveryDAO> latest = ServerDeliveryDAO.readBy_max_ts(conn, rs, ServerDeliveryDAO.TABLE_NAME);
		assertEquals(2, latest.size());
		assertEquals(200L, latest.get("127.0.0.31").getBidCount());
		assertEquals(20L, latest.get("127.0.0.31").getWinningBidCount());
		assertEquals("1.5|2.5", latest.get("127.0.0.31").getRequestCountHourlyAverage());
		assertEquals(1500L, latest.get("127.0.0.32").getTimeModified());
		// 2000 is the newest time in the main table; the 3000 in the average table is not
		// considered.
		assertEquals(Long.valueOf(2000), ServerDeliveryDAO.findLatestTimeModified(conn, rs));
		assertEquals(2, ServerDeliveryDAO.ifExistTimeModified(conn, rs, 1000L));
		assertEquals(4, ServerDeliveryDAO.getRowCount(conn, rs, ServerDeliveryDAO.TABLE_NAME));
		assertEquals(1, ServerDeliveryDAO.getRowCount(conn, rs, ServerDeliveryDAO.TABLE_NAME_AVERAGE));
		// Of the main-table times 1000, 2000, 1000 and 1500 only three count, so the lower bound
		// 1000 is included and the upper bound 2000 excluded.
		assertEquals(3, ServerDeliveryDAO.readBy_idx_ts_range(conn, rs, 1000, 2000).size());
		assertEquals(one.getId(), ServerDeliveryDAO.readBy_idx_ip_ts(conn, rs, "127.0.0.32", 1500).get(0).getId());
	}
}
