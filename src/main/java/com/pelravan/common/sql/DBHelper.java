/*
 * Builds select and update statements from table and column names, runs them through a DBConnect,
 * and stores each query's text in the RuntimeState message. Numeric values are formatted into the
 * SQL with %d, while string values go through a PreparedStatement parameter. Every update also
 * stamps the time_modified column.
 */
package com.pelravan.common.sql;

import com.pelravan.common.state.RuntimeState;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class DBHelper {
	
	static  public String TIME_MODIFIED = "time_modified";
	
	public static Statement readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException{
		Statement s = conn.queryWithResults(query);
		rs.message = query;
		return s;
	}
	
	public static Statement readByIntegerFiled(DBConnect conn, String table, String key, int val, RuntimeState rs) throws SQLException{
		// For example, table "ad", key "id" and val 7 give "select * from ad where id=7".
		String query = String.format("select * from %s where %s=%d", table,key,val);
		return readByQuery(conn, query, rs);
	}

	public static Statement readByIntegerFiled(DBConnect conn, String table, String key, long val, RuntimeState rs) throws SQLException{
		String query = String.format("select * from %s where %s=%d", table,key,val);
		return readByQuery(conn, query, rs);
	}
	
	public static Statement readByStringFiled(DBConnect conn, String table, String key, String val, RuntimeState rs) throws SQLException{
		String query = String.format("select * from %s where %s=?", table,key);
		PreparedStatement ps = conn.getConnObj().prepareStatement(query);
		ps.setString(1, val);
		ps.execute();
		rs.message = query;
		return ps;
	}

	public static void updateColumn(DBConnect conn, String table, String keyName, int keyVal, String idName, long idVal, RuntimeState rs) throws SQLException{
		// time_modified receives the current time in epoch milliseconds, written in the same
		// statement as keyName.
		String query = String.format("update %s set %s=%d, %s=%d where %s=%d", table, keyName, keyVal, TIME_MODIFIED, new Date().getTime(),idName, idVal);
		updateByQuery(conn,query,rs);
	}
	
	public static void updateColumn(DBConnect conn, String table, String keyName, long keyVal, String idName, long idVal, RuntimeState rs) throws SQLException{
		String query = String.format("update %s set %s=%d, %s=%d where %s=%d", table, keyName, keyVal, TIME_MODIFIED, new Date().getTime(),idName, idVal);
		updateByQuery(conn,query,rs);
	}

	public static void updateColumn(DBConnect conn, String table, String keyName, String keyVal, String idName, long idVal, RuntimeState rs) throws SQLException{
		String query = String.format("update %s set %s=?, %s=%d where %s=%d", table, keyName, TIME_MODIFIED, new Date().getTime(),idName, idVal);
		rs.message = query;
		// Statements already queued on a BatchDBConnect are sent first, so they run before this
		// direct update on the same connection. They stay uncommitted until doClose.
		if(conn instanceof BatchDBConnect)
			((BatchDBConnect) conn).executeBatch();
		PreparedStatement ps = conn.getConnObj().prepareStatement(query);
		try {
			ps.setString(1, keyVal);
			ps.execute();
		} finally {
			ps.close();
		}
	}

	/**
	 * On a BatchDBConnect this only queues the query; on a plain DBConnect it runs at once.
	 */
	public static void updateByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException{
		rs.message = query;
		conn.queryWithoutResult(query);		
	}
}
