package com.pelravan.common.dao;

import com.pelravan.common.helper.DBConnectionHelper;
import com.pelravan.common.sql.DBConnect;

import java.io.InputStream;
import java.util.Properties;

/**
 * Opens the MariaDB of /res/app.properties for the tests of the 002 tables and empties the tables
 * a test is about to fill.
 */
public final class LiveDb002 {
	private LiveDb002() {
	}

	public static DBConnect connect(String... tables) throws Exception {
		Properties p = new Properties();
		try (InputStream in = LiveDb002.class.getResourceAsStream("/res/app.properties")) {
			p.load(in);
		}
		DBConnect conn = DBConnectionHelper.createConnection(p.getProperty("user_sql"),
				p.getProperty("pwd_sql"), p.getProperty("url_sql"));
		for (String table : tables) {
			conn.queryWithoutResult("truncate table " + table);
		}
		return conn;
	}
}
