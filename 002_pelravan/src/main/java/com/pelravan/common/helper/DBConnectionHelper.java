package com.pelravan.common.helper;

import com.pelravan.common.sql.DBConnect;

public class DBConnectionHelper {
	

	/**
	 * Reads user_sql, pwd_sql and url_sql. An absent key reaches doConnect as null.
	 */
	public static DBConnect createConnection(AppConfig config) throws Exception {
		String password = config.get("pwd_sql");
		String url = config.get("url_sql");
		String user = config.get("user_sql");

		DBConnect conn = new DBConnect();
		conn.doConnect(user, password, url);
		return conn;
	}

	public static DBConnect createConnection(String user, String password, String url) throws Exception {
		DBConnect conn = new DBConnect();
		conn.doConnect(user, password, url);
		return conn;
	}
}
