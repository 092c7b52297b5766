/*
 * Maps rows of the CookieGroupMember table to objects and back; each row links one cookie id to
 * one cookie group id and carries a numeric type. Readers build SQL with String.format and run it
 * through DBConnect. fromResultSet turns each row into an object by reading its columns by
 * position. Most readers also store the SQL in the RuntimeState message. insert writes a row, and
 * two joins with UserCookie find every member of the groups that a given cookie hash belongs to.
 */
package com.pelravan.common.bo;

import com.pelravan.common.constant.Constants;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.DBHelper;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CookieGroupMember extends BaseBO 
{
	public static String TABLE_NAME = "CookieGroupMember";
	
	// mysql columns
	
	long cookieGroupMemberId;
	long cookieGroupId;
	long cookieId;
	String hash; // transient
	
	/**
	 * Holds the int that intValueOfCookieGroupMemberType gives for a CookieGroupMemberType; for
	 * example, Secondary is stored as 2.
	 */
	int type;
	
	public enum CookieGroupMemberType 
	{
		Unknown,
		Primary,
		Secondary
	}
	/**
	 * Maps Primary to 1 and Secondary to 2, and sends Unknown to 0 through the default branch; a
	 * null argument makes the switch throw NullPointerException.
	 */
	public static int intValueOfCookieGroupMemberType(CookieGroupMemberType type)
	{
		int value = 0;
		
		switch (type)
		{
			case Primary:
				value = 1;
				break;
			case Secondary:
				value = 2;
				break;
			default:
				value = 0;
				break;
		}
		
		return value;
	}
	
	
	public CookieGroupMember()
	{

	}
	
	// Escapes backslashes and single quotes for use inside a quoted SQL literal
	protected static String escapeSql(String value)
	{
		// A null value stays null, and String.format then writes it as the text null inside the
		// quotes. For example, it's becomes it''s and a\b becomes a\\b.
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	// getters & setters
	
	public long getCookieGroupMemberId() {
		return cookieGroupMemberId;
	}
	public long getCookieGroupId() {
		return cookieGroupId;
	}
	public long getCookieId() {
		return cookieId;
	}
	int getType() {
		return type;
	}
	public void setCookieGroupMemberId(long id) {
		this.cookieGroupMemberId = id;
	}
	public void setCookiGroupeId(long id) {
		this.cookieGroupId = id;
	}
	public void setCookieId(long id) {
		this.cookieId = id;
	}
	public void setType(int t) {
		this.type = t;
	}
	
	/**
	 * Reads nine columns by position: id, group id, cookie id, type, flags, partition id, status,
	 * time modified, timestamp. Callers select * or ucgm2.*, so this order must match the table's
	 * column order.
	 */
	public static CookieGroupMember fromResultSet(ResultSet rs) throws SQLException
	{
    	CookieGroupMember uc = new CookieGroupMember();
	    int idx = 1;
	
		uc.cookieGroupMemberId = rs.getLong(idx++);
		uc.cookieGroupId = rs.getLong(idx++);
		uc.cookieId = rs.getLong(idx++);
		uc.type = rs.getInt(idx++);
		uc.flags = rs.getLong(idx++);
		uc.partitionId = rs.getInt(idx++);
		uc.status = rs.getInt(idx++);
		uc.timeModified = rs.getLong(idx++);
		uc.timestamp = rs.getLong(idx);
				
		return uc;
	}	
	
	// INSERT
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException
	{
		// The partition is the timestamp in whole seconds modulo Constants.PARTITION_SIZE; for
		// example, 12345678 ms gives 12345 before the modulo.
		partitionId = (int)(this.timestamp/1000% Constants.PARTITION_SIZE);
		
		String query = String.format("insert into %s (cookie_group_id, cookie_id, type, flags, partition_id, status, time_modified, timestamp) values (%d, %d, %d, %d, %d, %d, %d, %d)", 
        		CookieGroupMember.TABLE_NAME, 
	    		cookieGroupId, cookieId, type,
	    		flags, partitionId, status, 
        		timeModified, timestamp);
        
    	rs.message = query;
    	// The generated key is read back only when auto-commit is on. Inside a transaction the row
    	// is inserted but cookieGroupMemberId keeps its prior value, which is 0 on a new object.
    	if (conn.getAutoCommit())
    	{
    		Statement s = conn.queryWithResults(query, IdColIndexes);
    		this.cookieGroupMemberId = this.getGeneratedKey(s, 1);
    		s.close();
    	}
    	else
    	{
    		conn.queryWithoutResult(query);
    	}
    }		
	
	// Lists

	public static List<CookieGroupMember> loadAll(ResultSet rs) throws SQLException
    {
    	List<CookieGroupMember> list = new ArrayList<CookieGroupMember>();
    	
        // Consumes the result set from its current position to the end; an empty set gives an
        // empty list, never null.
        while(rs.next())
        {
        	CookieGroupMember uc = fromResultSet(rs);
        	list.add(uc);
        }    
		
		return list;
    }
	/**
	 * Shared path for the query-based readers: it records the SQL, runs it, loads every row and
	 * closes the Statement, which also closes its ResultSet.
	 */
	public static List<CookieGroupMember> readByQuery(DBConnect conn, String query, RuntimeState rs)
		    	throws SQLException 
    {
		rs.message = query;
        Statement s = conn.queryWithResults(query);
        ResultSet rss = s.getResultSet();

        List<CookieGroupMember> list = CookieGroupMember.loadAll(rss);
        s.close();
        return list;
    }
	
	/**
	 * Returns the first row with that id, or null when none matches; this reader does not record
	 * the query on a RuntimeState.
	 */
	public static CookieGroupMember readById(DBConnect conn, long id) throws SQLException 
	{
		CookieGroupMember uc = null;
		
		String query = String.format("select * from %s where cookie_group_member_id = %d",
				CookieGroupMember.TABLE_NAME, id);
		Statement s = conn.queryWithResults(query);
		ResultSet rs = s.getResultSet();
		if (rs.next())
			uc = fromResultSet(rs);
		s.close();
		
		return uc;
	}
	
	/**
	 * The int, long and string overloads pass the table name, column and value to DBHelper, then
	 * load the rows and close the Statement it returns.
	 */
	public static List<CookieGroupMember> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException 
	{
		Statement s = DBHelper.readByIntegerFiled(conn, CookieGroupMember.TABLE_NAME, key, val, rs);
        List<CookieGroupMember> list = CookieGroupMember.loadAll(s.getResultSet());
        s.close();
        return list;
    }	
	public static List<CookieGroupMember> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException 
	{
		Statement s = DBHelper.readByIntegerFiled(conn, CookieGroupMember.TABLE_NAME, key, val, rs);
        List<CookieGroupMember> list = CookieGroupMember.loadAll(s.getResultSet());
        s.close();
        return list;
    }
	public static List<CookieGroupMember> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException 
	{
		Statement s = DBHelper.readByStringFiled(conn, CookieGroupMember.TABLE_NAME, key, val, rs);
        List<CookieGroupMember> list = CookieGroupMember.loadAll(s.getResultSet());
        s.close();
        return list;
    }
	
	public static List<CookieGroupMember> readByCookieId(DBConnect conn, long cid, RuntimeState rs) throws SQLException 
	{
		String query = String.format("select * from %s where cookie_id=%d",
				CookieGroupMember.TABLE_NAME, cid);
		return readByQuery(conn, query, rs);
	}
	public static List<CookieGroupMember> readByCookieIdAndTime(DBConnect conn, long cid, long t, RuntimeState rs) throws SQLException 
	{
		String query = String.format("select * from %s where cookie_id=%d and timestamp=%d",
				CookieGroupMember.TABLE_NAME, cid, t);
		return readByQuery(conn, query, rs);
	}
	
	public static List<CookieGroupMember> readByCookieGroupId(DBConnect conn, long cgid, RuntimeState rs) throws SQLException 
	{
		String query = String.format("select * from %s where cookie_group_id=%d",
				CookieGroupMember.TABLE_NAME, cgid);
		return readByQuery(conn, query, rs);
	}
	public static List<CookieGroupMember> readByCookieGroupIdCookieId(DBConnect conn, long cgid, long cid, RuntimeState rs) throws SQLException 
	{
		String query = String.format("select * from %s where cookie_group_id=%d and cookie_id=%d",
				CookieGroupMember.TABLE_NAME, cgid, cid);
		return readByQuery(conn, query, rs);
	}
	
	public static List<CookieGroupMember> readByCookieString(DBConnect conn, String hash, RuntimeState rs) throws SQLException 
	{
		// Self-join: ucgm finds the groups that hold the cookie with the matching UserCookie hash,
		// and ucgm2 returns every member row of those groups, including that cookie's own row.
		String query = String.format("select ucgm2.* from %s ucgm "
				+ "join %s uc on uc.cookie_id = ucgm.cookie_id "
				+ "join %s ucgm2 on ucgm2.cookie_group_id = ucgm.cookie_group_id "
				+ "where uc.hash = '%s'",
				CookieGroupMember.TABLE_NAME, UserCookie.TABLE_NAME, CookieGroupMember.TABLE_NAME, escapeSql(hash));
		
		return readByQuery(conn, query, rs);
	}
	
	public static List<String> readMemberCookiesByCookieString(DBConnect conn, String hash, RuntimeState rs) 
			throws SQLException
	{

		List<String> ret = new ArrayList<String>();

		// Uses the same joins plus a second UserCookie join and returns the hash of each cookie in
		// those groups, the given hash among them.
		String query = String.format("select uc2.hash from %s ucgm "
				+ "join %s uc on uc.cookie_id = ucgm.cookie_id "
				+ "join %s ucgm2 on ucgm2.cookie_group_id = ucgm.cookie_group_id "
				+ "join %s uc2 on uc2.cookie_id = ucgm2.cookie_id "
				+ "where uc.hash = '%s' ",
				CookieGroupMember.TABLE_NAME, UserCookie.TABLE_NAME, CookieGroupMember.TABLE_NAME, UserCookie.TABLE_NAME, escapeSql(hash));

		rs.message = query;
		Statement stmt = conn.queryWithResults(query);
		ResultSet rSet = stmt.getResultSet();
		while(rSet.next())
		{
			ret.add(rSet.getNString(1));
		}
		stmt.close();
	
		return ret;
	}
	
	public static List<CookieGroupMember> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) 
			throws SQLException 
	{
		return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
	}	
	
	public static List<CookieGroupMember> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) 
			throws SQLException 
    {
		// Throws on an empty or reversed range; both bounds are inclusive in the query.
		if (from >= to)
			throw new SQLException("Invalid data:" + from + " - " + to);
		
		String query = String.format("select * from %s ucgm where ucgm.timestamp >= %d and ucgm.timestamp <= %d",
				CookieGroupMember.TABLE_NAME, from, to);

		rs.message = query;
		return readByQuery(conn, query, rs);
    }
	
	/**
	 * Splits [from, to] into windows of interval ms, each ending one before the next window's
	 * start, and concatenates their results. An interval of 0 or less queries the whole range at
	 * once.
	 */
	public static List<CookieGroupMember> readByTimestampBatch(DBConnect conn, long from, long to, long interval, RuntimeState rs) 
			throws SQLException 
    {
		List<CookieGroupMember> ret = new ArrayList<CookieGroupMember>();
		
		if (interval > 0)
		{
			long tox = Math.min(from + interval, to);
			while (tox <= to && from < tox)
			{
				// Example: from 0, to 25 and interval 10 query 0-9, then 10-19, then 20-25; only
				// the last window, whose end equals to, keeps to inclusive.
				List<CookieGroupMember> list = readByTimestamp(conn, from, tox < to ? tox - 1 : tox, rs);
				ret.addAll(list);	
				
				tox += interval;
				// When the next end would pass to, the window is clipped to end at to; after that
				// window from equals to, which ends the loop.
				if (tox > to) 
				{
					from = tox - interval;
					tox = to;
				}
				else
					from += interval;
			}
		}
		else
		{
			ret = readByTimestamp(conn, from, to, rs);
		}
		
		return ret;
    }
	
}
