/*
 * Maps rows of the keyword match group member table to objects and back. Each reader builds a SQL
 * string, runs it through the connection and turns the returned rows into objects by column
 * position in fromResultSet. insert writes one row and may fetch the id the database generated for
 * it. Every list reader funnels through loadAll, which walks the whole result set before the
 * statement is closed. Most readers go through readByQuery, which also records the query text in
 * the runtime state. The inherited flags, partition id, status and both timestamps are read and
 * written together with the four id fields.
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

public class KeywordMatchGroupMember extends BaseBO
{
    public static String TABLE_NAME = "KeywordMatchGroupMember";
    public static String COL_ID = "keyword_match_group_member_id";

    /**
     * Primary key, filled by fromResultSet or, after an auto-commit insert, from the generated
     * key.
     */
    long keywordMatchGroupMemberId;
    long keywordMatchGroupId;
    long keywordId;
    long campaignId;
    
    public KeywordMatchGroupMember()
    {
        
    }

    
	public long getKeywordMatchGroupMemberId() 
	{
		return keywordMatchGroupMemberId;
	}
	
	public long getKeywordMatchGroupId() 
	{
		return keywordMatchGroupId;
	}
	
	public long getCampaignId() 
	{
		return campaignId;
	}
	
	public long getKeywordId() 
	{
		return keywordId;
	}

	public void setKeywordMatchGroupMemberId(long id) 
	{
	    this.keywordMatchGroupMemberId = id;
	}

	public void setKeyworMatchGroupId(long id) 
	{
	    this.keywordMatchGroupId = id;
	}

	public void setCampaignId(long id) 
	{
	    this.campaignId = id;
	}

	public void setKeyworId(long id) 
	{
	    this.keywordId = id;
	}	
	
	public static KeywordMatchGroupMember fromResultSet(ResultSet rs) throws SQLException
	{
		KeywordMatchGroupMember entry = new KeywordMatchGroupMember();
		
		// Reads columns by position, so the select must return member id, group id, campaign id,
		// keyword id, flags, partition id, status, time modified and timestamp in exactly this
		// order. The select * queries therefore rely on the table's column order matching it.
		int idx = 1;
		entry.keywordMatchGroupMemberId = rs.getLong(idx++);
		entry.keywordMatchGroupId = rs.getLong(idx++);
		entry.campaignId = rs.getLong(idx++);
		entry.keywordId = rs.getLong(idx++);
		entry.flags = rs.getLong(idx++);
		entry.partitionId = rs.getInt(idx++);
		entry.status = rs.getInt(idx++);
		entry.timeModified = rs.getLong(idx++);
		entry.timestamp = rs.getLong(idx++);
		
		return entry;
	}

	public static List<KeywordMatchGroupMember> loadAll(ResultSet rs) throws SQLException
	{
		List<KeywordMatchGroupMember> list = new ArrayList<>();
		while(rs.next())
		{
			KeywordMatchGroupMember ce = fromResultSet(rs);
			list.add(ce);
		}
		
		return list;
	}
	
	public static List<KeywordMatchGroupMember> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
	{
        // Set before execution, so the runtime state holds the query text even when the call
        // throws.
        rs.message = query;
        Statement s = conn.queryWithResults(query);
        List<KeywordMatchGroupMember> list = loadAll(s.getResultSet());
        s.close();
        
        return list;
	}
	
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException
	{
        // The partition is derived from the timestamp in whole seconds: with a partition size of
        // 100, a timestamp of 125000 ms gives 125 % 100 = 25.
        partitionId = (int)((timestamp / 1000) % Constants.PARTITION_SIZE);

        // The member id column is left out so the database assigns it.
        String query = String.format("insert into %s (keyword_match_group_id, campaign_id, keyword_id, flags, partition_id, status, time_modified, timestamp) values (%d, %d, %d, %d, %d, %d, %d, %d);",
                TABLE_NAME,
                keywordMatchGroupId,
                campaignId,
                keywordId,
                flags,
                partitionId,
                status,
                timeModified,
                timestamp);

        rs.message = query;
        
        // Only with auto-commit is the generated key read back into the member id; otherwise the
        // id keeps whatever value it had before the call.
        if(conn.getAutoCommit())
        {
            Statement s = conn.queryWithResults(query, IdColIndexes);
            keywordMatchGroupMemberId = getGeneratedKey(s, 1);
            s.close();
        }
        else
        {
            conn.queryWithoutResult(query);
        }
	}

	/**
	 * Returns the first matching row, or null when no row has this id.
	 */
	public static KeywordMatchGroupMember readById(DBConnect conn, long id) throws SQLException
	{
	    KeywordMatchGroupMember ce = null;
	    
        String query = String.format("select * from %s where keyword_match_group_member_id = %d", TABLE_NAME, id);
        Statement s = conn.queryWithResults(query);
        ResultSet rs = s.getResultSet();
        if(rs.next())
        {
        	ce = fromResultSet(rs);
        }
        
        s.close();

        
        return ce;
	}
	
	/**
	 * key is a column name; the int and long overloads differ only in the value type passed on to
	 * the helper.
	 */
	public static List<KeywordMatchGroupMember> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException
	{
        Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
        List<KeywordMatchGroupMember> list = loadAll(s.getResultSet());
        s.close();
        
        return list;
	}

	public static List<KeywordMatchGroupMember> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException
	{
        Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
        List<KeywordMatchGroupMember> list = loadAll(s.getResultSet());
        s.close();
        
        return list;
	}

	public static List<KeywordMatchGroupMember> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException
	{
        Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);
        List<KeywordMatchGroupMember> list = loadAll(s.getResultSet());
        s.close();
        
        return list;
	}
	public static List<KeywordMatchGroupMember> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException
    {
        return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
    }
    
    /**
     * Both bounds are inclusive and use the same units as the stored timestamp.
     */
    public static List<KeywordMatchGroupMember> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException
    {
        String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);
        return readByQuery(conn, query, rs);
    }
    

    
    public static List<KeywordMatchGroupMember> readByKeywordMatchGroupIdAndTime(DBConnect conn, long id, long t, RuntimeState rs) throws SQLException
    {
        String query = String.format("select * from %s where keyword_match_group_id=%d and timestamp=%d", TABLE_NAME, id, t);
        return readByQuery(conn, query, rs);
    }
    
	public static List<KeywordMatchGroupMember> readByKeywordMatchGroupIdAndKeywordId(DBConnect conn, long kwmgId, long kwId, RuntimeState rs) throws SQLException
	{
        String query = String.format("select * from %s where keyword_match_group_id=%d and keyword_id=%d", TABLE_NAME,  kwmgId, kwId);
        return readByQuery(conn, query, rs);
	}
	   
	/**
	 * Matches on the enum's ordinal, so stored status values depend on the declaration order of
	 * the enum constants.
	 */
	public static List<KeywordMatchGroupMember> readByKeywordMatchGroupIdAndStatus(DBConnect conn, long kwmgId, StatusEnum status, RuntimeState rs) throws SQLException
	{
        String query = String.format("select * from %s where keyword_match_group_id=%d and status=%d", TABLE_NAME,  kwmgId, status.ordinal());
        return readByQuery(conn, query, rs);
	}
}
