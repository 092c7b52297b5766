/*
 * Maps rows of the Keyword table to Keyword objects and inserts new rows using SQL text built with
 * String.format. Every read sends a query through readByQuery or DBHelper, then loadAll walks the
 * result set and fromResultSet copies columns by position. insert derives partitionId from the
 * timestamp, truncates and escapes the text, and fills keywordId only on an auto-commit
 * connection. readByTimestampBatch splits a long time range into consecutive readByTimestamp
 * windows.
 */
package com.pelravan.common.bo;

import com.pelravan.common.constant.Constants;
import com.pelravan.common.helper.StringHelper;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.DBHelper;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Keyword extends BaseBO {
	public static String TABLE_NAME = "Keyword";
	
	public static String COL_TEXT = "text";
	
	/**
	 * The limit is counted in chars before escaping, so doubled quotes or backslashes can make the
	 * SQL literal longer.
	 */
	public static int KEYWORD_SIZE_MAX = 64;

	long keywordId;
	int level;
	String text;

	
	
	/**
	 * Reads columns 1 to 8 in order: id, level, text, flags, partition_id, status, time_modified,
	 * timestamp. A reordered table or a narrower select would shift every field.
	 */
	public static Keyword fromResultSet(ResultSet rs) throws SQLException{
		Keyword entry = new Keyword();
		int idx = 1;
		entry.keywordId = rs.getLong(idx++);
		entry.level = rs.getInt(idx++);
		entry.text = rs.getNString(idx++);
		entry.flags = rs.getLong(idx++);
		entry.partitionId = rs.getInt(idx++);
		entry.status = rs.getInt(idx++);
		entry.timeModified = rs.getLong(idx++);
		entry.timestamp = rs.getLong(idx++);
		return entry;
	}
	
	public static List<Keyword> loadAll(ResultSet rs)  throws SQLException{
		List<Keyword> list = new ArrayList<Keyword>();
		while (rs.next()) {
			Keyword item = fromResultSet(rs);
			list.add(item);
	    }
		return list;		
	}

	/**
	 * The query is stored in rs.message before it runs, so the state still holds it if execution
	 * throws.
	 */
	public static List<Keyword> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException{
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<Keyword> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	
	/**
	 * Example: a timestamp of 1234567 ms is 1234 seconds, so partitionId is 1234 % PARTITION_SIZE.
	 * text must be non-null, because its length is read.
	 */
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
		// partition by the last digit of the timestamp in seconds
		partitionId = (int)((timestamp/1000)% Constants.PARTITION_SIZE);
		if (text.length() > Keyword.KEYWORD_SIZE_MAX)
		{
			text = text.substring(0,Keyword.KEYWORD_SIZE_MAX);
		}
		
		String query = String
		.format("insert into %s (level, text, flags, partition_id, status, time_modified, timestamp) values (%d, '%s', %d, %d, %d, %d, %d);",
		TABLE_NAME,  
		level, escapeText(text), flags, partitionId,
		status, timeModified, timestamp);

		rs.message = query;
		
		// The generated key is read back only under auto-commit. Otherwise keywordId keeps its
		// previous value.
		if (conn.getAutoCommit())  
		  {		    
		    Statement s = conn.queryWithResults(query, BaseBO.IdColIndexes);
		    keywordId = this.getGeneratedKey(s, 1);
		    s.close();		    
		  }
		else  
		  {		    
		    conn.queryWithoutResult(query);
		  }
	}
	
	/**
	 * Doubles backslashes and single quotes so the value stays inside a quoted SQL literal; for
	 * example, it's becomes it''s.
	 */
	private static String escapeText(String value)
	{
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	private void setIdFromList(List<Keyword> list)
	{
		if (list.size() > 0){
			keywordId = list.get(0).keywordId;
			}		
	}
	
	
	/**
	 * Returns null when no row matches. Only the first row is read.
	 */
	public static Keyword readById(DBConnect conn, long id) throws SQLException {
		Keyword item = null;
		String query = String.format("select * from %s where keyword_id = %d", TABLE_NAME, id);
		Statement s = conn.queryWithResults(query);
		ResultSet rs = s.getResultSet();
		if (rs.next())
		{
			item = Keyword.fromResultSet(rs);
		}
		s.close();
		return item;
	}
	
	
	public static List<Keyword> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs)  throws SQLException {
		
		Statement s = DBHelper.readByIntegerFiled(conn, Keyword.TABLE_NAME, key, val, rs);
		List<Keyword> list = Keyword.loadAll(s.getResultSet());
		s.close();		
		return list;

	}
	
	public static List<Keyword> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs)  throws SQLException {
		
		Statement s = DBHelper.readByIntegerFiled(conn, Keyword.TABLE_NAME, key, val, rs);
		List<Keyword> list = Keyword.loadAll(s.getResultSet());
		s.close();		
		return list;

	}
	
	public static List<Keyword> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs)  throws SQLException {
		
		Statement s = DBHelper.readByStringFiled(conn, Keyword.TABLE_NAME, key, val, rs);
		List<Keyword> list = Keyword.loadAll(s.getResultSet());
		s.close();		
		return list;
	}
	
	public  static List<Keyword>  readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs)  throws SQLException 
	{
		
		return Keyword.readByTimestamp(conn, from.getTime(), to.getTime(), rs);
	}

	public static List<Keyword>  readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs)  throws SQLException {
		// Both bounds are inclusive.
		String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);
		rs.message = query;
		return readByQuery(conn, query, rs);
	}

	public  static List<Keyword>   readByKeywordAndTime(DBConnect conn, String name, long t, RuntimeState rs)  throws SQLException {
		// A null name is formatted as the word null inside the quotes.
		String query = String.format("select * from %s where text='%s' and timestamp=%d", TABLE_NAME,
				name == null ? null : escapeText(name), t);
	
		return readByQuery(conn, query, rs);
	}
	
	/**
	 * With from 0, to 25 and interval 10, the windows are [0,9], [10,19] and [20,25]. Every window
	 * except the last stops one ms before the next one starts, and the last includes to. A
	 * non-positive interval runs a single query over the whole range. With a positive interval and
	 * from >= to, the loop never runs and the list is empty.
	 */
	public  static List<Keyword>   readByTimestampBatch(DBConnect conn, long from, long to, long interval, RuntimeState rs)  throws SQLException {
		List<Keyword> ret = new ArrayList<Keyword>();
		if (interval > 0)
			{
				long tox = Math.min(from+interval, to);
				while ((tox <= to) &&(from < tox)){
					List<Keyword> list = Keyword.readByTimestamp(conn, from, tox < to ? tox - 1 : tox, rs);
					ret.addAll(list);
					tox = tox + interval;
					if (tox > to){
						from = tox - interval;
						tox = to;
						}
					else {
						from = from + interval;
					}		
				}				 
			}
		else{
			ret = Keyword.readByTimestamp(conn, from, to, rs);
		}
		return ret;
	}
	


	// getter and setter
	
	public long getKeywordId(){
		return keywordId;
	}
	public int getTopicLevel(){
		return level;
	}
	public String getKeyword() {
		return text;
	}

	public void setKeywordId(long id){
		keywordId = id;
	}
	public void setTopicLevel(int tl){
		level = tl;
	}
	public void setKeyword(String kw){
		text = StringHelper.cleanLastBackslash(kw);
}
}
