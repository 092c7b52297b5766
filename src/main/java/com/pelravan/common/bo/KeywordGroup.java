/*
 * Maps rows of the KeywordGroup table, each tied to a campaign and carrying a type, to
 * KeywordGroup objects and inserts new rows. Each read builds a query and passes it through
 * readByQuery or DBHelper. loadAll then turns every row into an object with fromResultSet, which
 * reads the columns by position. insert computes partitionId from the timestamp, escapes the name,
 * and sets keywordGroupId only when the connection auto-commits.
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

public class KeywordGroup extends BaseBO {
	public static String TABLE_NAME = "KeywordGroup";
	
	/**
	 * These are values for the type field, and readByCampaignIdAndType filters on them.
	 */
	public static int KEYWORD_GROUP_CORE = 0;
	public static int KEYWORD_GROUP_ADJACENT = 1;

	long keywordGroupId;
	long campaignId;
	String name;
	int type;

	public long getKeywordGroupId(){
		return keywordGroupId;
	}
	public long getCampaignId(){
		return campaignId;
	}
	public String getName() {
		return name;
	}
	public int getType(){
		return type;
	}

	public void setKeywordGroupId(long id) {
		keywordGroupId = id;
	}
	public void setCampaignId(long id) {
		campaignId = id;
	}
	public void setName(String n) {
		name = n;
	}
	public void setType(int type) {
		this.type = type;
	}	
	
	/**
	 * Reads columns 1 to 9 in order: keyword_group_id, campaign_id, name, type, flags,
	 * partition_id, status, time_modified, timestamp. select * must return the columns in exactly
	 * this order.
	 */
	public static KeywordGroup fromResultSet(ResultSet rs) throws SQLException{
		KeywordGroup entry = new KeywordGroup();
		int idx = 1;
		entry.keywordGroupId = rs.getLong(idx++);
		entry.campaignId = rs.getLong(idx++);
		entry.name = rs.getNString(idx++);
		entry.type = rs.getInt(idx++);
		entry.flags = rs.getLong(idx++);
		entry.partitionId = rs.getInt(idx++);
		entry.status = rs.getInt(idx++);
		entry.timeModified = rs.getLong(idx++);
		entry.timestamp = rs.getLong(idx++);
		return entry;
	}
	
	public static List<KeywordGroup> loadAll(ResultSet rs)  throws SQLException{
		List<KeywordGroup> list = new ArrayList<KeywordGroup>();
		while (rs.next()) {
			KeywordGroup item = fromResultSet(rs);
			list.add(item);
	    }
		return list;		
	}

	/**
	 * rs.message is set before execution, so if a SQLException is thrown it still names the
	 * failing statement.
	 */
	public static List<KeywordGroup> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException{
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<KeywordGroup> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
		
	/**
	 * partitionId is the timestamp in whole seconds modulo PARTITION_SIZE; for example, 1234567 ms
	 * gives 1234 % PARTITION_SIZE. Unlike Keyword.insert, this method does not truncate the name,
	 * and a null name is written as the text null.
	 */
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
		// partition by the last digit of the timestamp in seconds
		partitionId = (int)((timestamp/1000)% Constants.PARTITION_SIZE);
		String query = String
		.format("insert into %s (campaign_id, name, type, flags, partition_id, status, time_modified, timestamp) values (%d, '%s', %d, %d, %d, %d, %d, %d);",
		TABLE_NAME, campaignId, 
		name == null ? null : escapeText(name), type, flags, partitionId,
		status, timeModified, timestamp);

			
		rs.message = query;
		
		// Without auto-commit, the row goes into the open transaction and keywordGroupId keeps
		// whatever value it had.
		if (conn.getAutoCommit())  
		  {		    
		    Statement s = conn.queryWithResults(query, BaseBO.IdColIndexes);
		    keywordGroupId = this.getGeneratedKey(s, 1);
		    s.close();		    
		  }
		else  
		  {		    
		    conn.queryWithoutResult(query);
		  }
	}
	
	private static String escapeText(String value)
	{
		// Backslashes are doubled before quotes; for example, a\'b becomes a\\''b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Returns null for an unknown id. Only the first row is read.
	 */
	public static KeywordGroup readById(DBConnect conn, long id) throws SQLException {
		KeywordGroup item = null;
		String query = String.format("select * from %s where keyword_group_id = %d", TABLE_NAME, id);
		Statement s = conn.queryWithResults(query);
		ResultSet rs = s.getResultSet();
		if (rs.next())
		{
			item = KeywordGroup.fromResultSet(rs);
		}
		s.close();
		return item;
	}
		
	public static List<KeywordGroup> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs)  throws SQLException {
		
		Statement s = DBHelper.readByIntegerFiled(conn, KeywordGroup.TABLE_NAME, key, val, rs);
		List<KeywordGroup> list = KeywordGroup.loadAll(s.getResultSet());
		s.close();		
		return list;

	}
	
	public static List<KeywordGroup> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs)  throws SQLException {
		
		Statement s = DBHelper.readByIntegerFiled(conn, KeywordGroup.TABLE_NAME, key, val, rs);
		List<KeywordGroup> list = KeywordGroup.loadAll(s.getResultSet());
		s.close();		
		return list;

	}
	
	public static List<KeywordGroup> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs)  throws SQLException {
		
		Statement s = DBHelper.readByStringFiled(conn, KeywordGroup.TABLE_NAME, key, val, rs);
		List<KeywordGroup> list = KeywordGroup.loadAll(s.getResultSet());
		s.close();		
		return list;
	}
	
	public  static List<KeywordGroup> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs)  throws SQLException 
	{
		
		return KeywordGroup.readByTimestamp(conn, from.getTime(), to.getTime(), rs);
	}

	public static List<KeywordGroup> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs)  throws SQLException {
		// Both ends are inclusive. There is no batching here, so a wide range loads every matching
		// row in one query.
		String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);
		return readByQuery(conn, query, rs);
	}

	public  static List<KeywordGroup>   readByCampaignIdAndType(DBConnect conn, long cid, long type, RuntimeState rs)  throws SQLException {
		// type is a long here but an int on the object. Both are formatted as plain integers.
		String query = String.format("select * from %s where campaign_id=%d and type=%d", TABLE_NAME, cid, type);
		return readByQuery(conn, query, rs);
	}


}
