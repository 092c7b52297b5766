package com.pelravan.common.sql;

import com.pelravan.common.helper.DBConnectionHelper;
import com.pelravan.common.helper.app.AppConfig;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.hadoop.conf.Configuration;

/**
 * Shared settings (/res/app.properties) and small helpers of the database tests.
 */
public final class Db {
	// Blocks of 1000 stamps, unique per run, far from the stamps the code takes from the clock.
	private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() * 1000);

	private Db() {
	}

	public static AppConfig conf() throws Exception {
		AppConfig conf = new AppConfig();
		conf.load(null);
		return conf;
	}

	/** The same settings as a Hadoop configuration, as FilterManager and UserClickInfoManager take them. */
	public static Configuration hadoopConf() throws Exception {
		AppConfig app = conf();
		Configuration conf = new Configuration(false);
		for (String key : new String[] { "user_sql", "pwd_sql", "url_sql" })
			conf.set(key, app.get(key));
		return conf;
	}

	/** Connects with the shared settings, emptying the given tables first. */
	public static DBConnect connect(String... tables) throws Exception {
		DBConnect conn = DBConnectionHelper.createConnection(conf());
		for (String table : tables)
			conn.queryWithoutResult("truncate table " + table);
		return conn;
	}

	public static BatchDBConnect connectBatch() throws Exception {
		AppConfig conf = conf();
		BatchDBConnect conn = new BatchDBConnect();
		conn.doConnect(conf.get("user_sql"), conf.get("pwd_sql"), conf.get("url_sql"));
		return conn;
	}

	/** Start of a fresh block of 1000 timestamps. */
	public static long stamp() {
		return NEXT.addAndGet(1000);
	}

	public static long count(DBConnect conn, String sql, Object... params) throws Exception {
		PreparedStatement ps = conn.getConnObj().prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		} finally {
			ps.close();
		}
	}
}
