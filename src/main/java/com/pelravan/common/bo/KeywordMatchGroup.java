/*
 * Maps rows of the KeywordMatchGroup table, each linking a keyword group and a campaign to a match
 * type, to objects and inserts new rows. Queries go through readByQuery, which records the SQL in
 * the RuntimeState, or through DBHelper. loadAll then builds one object per row, with
 * fromResultSet reading the columns by position. insert sets partitionId from the timestamp and
 * fetches the generated id only on auto-commit connections. Lookups filter by id, by keyword group
 * with an exact timestamp or a type, and by an inclusive timestamp range.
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

public class KeywordMatchGroup extends BaseBO {
	public static String TABLE_NAME = "KeywordMatchGroup";
	
	/**
	 * These are values stored in the type field.
	 */
	public static int KEYWORD_MATCH_GROUP_EXACT = 0;
	public static int KEYWORD_MATCH_GROUP_BROAD = 1;
	public static int KEYWORD_MATCH_GROUP_PHRASE = 2;


	long keywordMatchGroupId;
	long keywordGroupId;
	long campaignId;
	int type;

	public long getKeywordMatchGroupId(){
		return keywordMatchGroupId;
	}
	public long getKeywordGroupId(){
		return keywordGroupId;
	}
	public long getCampaignId(){
		return campaignId;
	}
	public int getType(){
		return type;
	}
	public void setKeywordMatchGroupId(long id) {
		keywordMatchGroupId = id;
	}
	
	public void setKeyworGroupId(long id){
		keywordGroupId = id;
	}
	
	public void setCampaignId(long id) {
		campaignId = id;
	}
	public void setType(int type) {
		this.type = type;
	}
		
	/**
	 * Reads columns 1 to 9 in order: keyword_match_group_id, keyword_group_id, campaign_id, type,
	 * flags, partition_id, status, time_modified, timestamp. The table's column order must match.
	 */
	public static KeywordMatchGroup fromResultSet(ResultSet rs) throws SQLException{
		KeywordMatchGroup entry = new KeywordMatchGroup();
		int idx = 1;
		entry.keywordMatchGroupId = rs.getLong(idx++);
		entry.keywordGroupId = rs.getLong(idx++);
		entry.campaignId = rs.getLong(idx++);
		entry.type = rs.getInt(idx++);
		entry.flags = rs.getLong(idx++);
		entry.partitionId = rs.getInt(idx++);
		entry.status = rs.getInt(idx++);
		entry.timeModified = rs.getLong(idx++);
		entry.timestamp = rs.getLong(idx++);
		return entry;
	}
	
	public static List<KeywordMatchGroup> loadAll(ResultSet rs)  throws SQLException{
		List<KeywordMatchGroup> list = new ArrayList<KeywordMatchGroup>();
		while (rs.next()) {
			KeywordMatchGroup item = fromResultSet(rs);
			list.add(item);
	    }
		return list;		
	}

	/**
	 * The query is recorded in rs.message before it runs, so it is still visible if execution
	 * throws.
	 */
	public static List<KeywordMatchGroup> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException{
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<KeywordMatchGroup> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
		
	/**
	 * Every value is numeric and formatted with %d, so no escaping step is needed. Example: a
	 * timestamp of 1234567 ms gives partitionId 1234 % PARTITION_SIZE.
	 */
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
		// partition by the last digit of the timestamp in seconds
		partitionId = (int)((timestamp/1000)% Constants.PARTITION_SIZE);
		String query = String
		.format("insert into %s (keyword_group_id, campaign_id, type, flags, partition_id, status, time_modified, timestamp) values (%d, %d, %d, %d, %d, %d, %d, %d);",
		TABLE_NAME, keywordGroupId, campaignId, 
		type, flags, partitionId,
		status, timeModified, timestamp);

		rs.message = query;
		
		// Only an auto-commit connection returns the generated key. Inside a transaction the row
		// is only queued and keywordMatchGroupId keeps its previous value.
		if (conn.getAutoCommit())  
		  {		    
		    Statement s = conn.queryWithResults(query, BaseBO.IdColIndexes);
		    keywordMatchGroupId = this.getGeneratedKey(s, 1);
		    s.close();		    
		  }
		else  
		  {		    
		    conn.queryWithoutResult(query);
		  }
	}
		
	/**
	 * Returns null when no row has this id. Only the first row is used.
	 */
	public static KeywordMatchGroup readById(DBConnect conn, long id) throws SQLException {
		KeywordMatchGroup item = null;
		String query = String.format("select * from %s where keyword_match_group_id = %d", TABLE_NAME, id);
		Statement s = conn.queryWithResults(query);
		ResultSet rs = s.getResultSet();
		if (rs.next())
		{
			item = KeywordMatchGroup.fromResultSet(rs);
		}
		s.close();
		return item;
	}
	
	
	/**
	 * The int and long overloads both delegate to the matching DBHelper overload for this table,
	 * then close the statement once every row has been loaded.
	 */
	public static List<KeywordMatchGroup> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs)  throws SQLException {
		
		Statement s = DBHelper.readByIntegerFiled(conn, KeywordMatchGroup.TABLE_NAME, key, val, rs);
		List<KeywordMatchGroup> list = KeywordMatchGroup.loadAll(s.getResultSet());
		s.close();		
		return list;

	}
	
	public static List<KeywordMatchGroup> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs)  throws SQLException {
		
		Statement s = DBHelper.readByIntegerFiled(conn, KeywordMatchGroup.TABLE_NAME, key, val, rs);
		List<KeywordMatchGroup> list = KeywordMatchGroup.loadAll(s.getResultSet());
		s.close();		
		return list;

	}
	
	public static List<KeywordMatchGroup> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs)  throws SQLException {
		
		Statement s = DBHelper.readByStringFiled(conn, KeywordMatchGroup.TABLE_NAME, key, val, rs);
		List<KeywordMatchGroup> list = KeywordMatchGroup.loadAll(s.getResultSet());
		s.close();		
		return list;
	}
	
	public  static List<KeywordMatchGroup> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs)  throws SQLException 
	{
		
		return KeywordMatchGroup.readByTimestamp(conn, from.getTime(), to.getTime(), rs);
	}

	public static List<KeywordMatchGroup> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs)  throws SQLException {
		// Both bounds are inclusive, and all matching rows are loaded in one query.
		String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);
		return readByQuery(conn, query, rs);
	}

	public  static List<KeywordMatchGroup>   readByKeywordGroupIdAndTime(DBConnect conn, long id, long t, RuntimeState rs)  throws SQLException {
		// This matches the timestamp exactly, not a range, so it finds only rows stored with that
		// same timestamp value.
		String query = String.format("select * from %s where keyword_group_id=%d and timestamp=%d", TABLE_NAME, id, t);
		return readByQuery(conn, query, rs);
	}
	
	public  static List<KeywordMatchGroup>   readByKeywordGroupIdAndType(DBConnect conn, long id, int t, RuntimeState rs)  throws SQLException {
		String query = String.format("select * from %s where keyword_group_id=%d and type=%d", TABLE_NAME, id, t);
		return readByQuery(conn, query, rs);
	}

}
