/*
 * Maps rows of the Domain table, each holding a name and an ip, to objects and back. SQL is built
 * with String.format, rows are read by position in fromResultSet, and the query text is kept in
 * the RuntimeState message. addUnique looks a name up and calls addNew, which stamps the current
 * time and inserts, only when no row is found. The timestamp readers cover inclusive ranges and
 * can split a long range into fixed windows.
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

/**
 * Domain business object
 * 
 * */

public class Domain extends BaseBO
{
	public static String TABLE_NAME = "Domain";
	/**
	 * Longest name that insert will write; longer names are cut to this many characters.
	 */
	public static int COL_NAME_SIZE = 256;
	
	long domainId;
	String name;
	String ip;

	// Escapes backslashes and single quotes for use inside a quoted SQL literal
	protected static String escapeSql(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Reads eight columns by position: id, name, ip, flags, partition id, status, time modified,
	 * timestamp; this order must match the table order that select * returns.
	 */
	public static Domain fromResultSet(ResultSet rs) throws SQLException
	{
		Domain entry = new Domain();
		int idx = 1;
		entry.domainId = rs.getLong(idx++);
		entry.name = rs.getNString(idx++);
		entry.ip = rs.getNString(idx++);
		entry.flags = rs.getLong(idx++);
		entry.partitionId = rs.getInt(idx++);
		entry.status = rs.getInt(idx++);
	    entry.timeModified = rs.getLong(idx++);
		entry.timestamp = rs.getLong(idx++);
		return entry;
	}	
	
	public static List<Domain> loadAll(ResultSet rs) throws SQLException
    {
    	List<Domain> list = new ArrayList<Domain>();
     	
        while(rs.next())
        {
        	Domain ce = fromResultSet(rs);
        	list.add(ce);
        }    
		
		return list;
    }		
	public static List<Domain> readByQuery(DBConnect conn, String query, RuntimeState rs)
		    	throws SQLException 
    {
		rs.message = query;
        Statement s = conn.queryWithResults(query);
        ResultSet rss = s.getResultSet();

        List<Domain> list = Domain.loadAll(rss);
        s.close();
        return list;
    }
	
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException
	{
		// The partition is the timestamp in whole seconds modulo Constants.PARTITION_SIZE and is
		// recomputed on every insert; name must be non-null, since its length is read next.
		partitionId = (int)(timestamp/1000% Constants.PARTITION_SIZE);
		
		// Truncate name to the column size
		if(name.length() > COL_NAME_SIZE)
			name = name.substring(0, COL_NAME_SIZE);
		
	    // Both text values are escaped and single-quoted and the numbers are written raw; a
	    // 300-character name has already been cut to 256 here.
	    String query = String.format("insert into %s (name, ip, flags, partition_id, status, time_modified, timestamp) values ('%s', '%s', %d, %d, %d, %d, %d);",
	    		Domain.TABLE_NAME, 
	    		escapeSql(name), escapeSql(ip),
	    		flags, partitionId, status, 
	    		timeModified, timestamp);

    	rs.message = query;
       	// domainId is filled from the generated key only on an auto-commit connection; otherwise
       	// it keeps its prior value.
       	if (conn.getAutoCommit())
       	{
       		Statement s = conn.queryWithResults(query, IdColIndexes);
       		domainId = this.getGeneratedKey(s, 1);
       		s.close();
       	}
       	else
       	{
       		conn.queryWithoutResult(query);
       	}
	}
	
	/**
	 * Copies the id of the first element; an empty list leaves domainId unchanged.
	 */
	private void setIdFromList(List<Domain> list)
	{
		if (list.size() > 0)
		{
			domainId = list.get(0).domainId;
		}
	}
	
	/**
	 * Returns null when no row has that id.
	 */
	public static Domain readById(DBConnect conn, long id) throws SQLException 
	{
		Domain ce = null;

		String query = String.format("select * from %s where domain_id = %d",
				Domain.TABLE_NAME, id);
		Statement s = conn.queryWithResults(query);
		ResultSet rs = s.getResultSet();
		if (rs.next())
			ce = fromResultSet(rs);
		s.close();
		
		return ce;
	}
	
    public static List<Domain> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException 
    {
		Statement s = DBHelper.readByIntegerFiled(conn, Domain.TABLE_NAME, key, val, rs);
        List<Domain> list = Domain.loadAll(s.getResultSet());
        s.close();
        return list;
    }	
    public static List<Domain> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException 
    {
		Statement s = DBHelper.readByIntegerFiled(conn, Domain.TABLE_NAME, key, val, rs);
        List<Domain> list = Domain.loadAll(s.getResultSet());
        s.close();
        return list;
    }	
    public static List<Domain> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException 
    {
		Statement s = DBHelper.readByStringFiled(conn, Domain.TABLE_NAME, key, val, rs);
        List<Domain> list = Domain.loadAll(s.getResultSet());
        s.close();
        return list;
    }	
	
	public static List<Domain> readByNameAndTime(DBConnect conn, String name, long t, RuntimeState rs) throws SQLException 
	{
		String query = String.format("select * from %s where name='%s' and timestamp=%d",
				Domain.TABLE_NAME, escapeSql(name), t);
		
		return readByQuery(conn, query, rs);
	}
	
	/**
	 * Builds a domain with an empty ip and the same current time in ms for timeModified and
	 * timestamp, then inserts it, so domainId is set only under auto-commit.
	 */
	public static Domain addNew(DBConnect conn, String name, RuntimeState rs) throws SQLException 
	{
		Domain domain = new Domain();
		domain.setName(name); 
		domain.setIp("");
		long ts = (new Date()).getTime();
		domain.setTimeModified(ts);
		domain.setTimestamp(ts);
		domain.insert(conn, rs);
		return domain;
	}
	
	/**
	 * Returns the first existing row whose name column equals name, looked up through DBHelper,
	 * and otherwise inserts a new one; the lookup and the insert run as separate statements.
	 */
	public static Domain addUnique(DBConnect conn, String name, RuntimeState rs) throws SQLException 
	{
		Domain domain = null;
		
		List<Domain> domains = readByStringFiled(conn, "name", name, rs);
		if (domains.size() > 0)
		{
			domain = domains.get(0);
		}
		else
		{
			domain = addNew(conn, name, rs);
		}
		
		return domain;
	}
	
	public static List<Domain> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs)
			throws SQLException 
	{
		
		return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
	}	
	
	public static List<Domain> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs)
			throws SQLException 
    {
		// Both bounds are inclusive, and a reversed range is sent as is and matches no rows.
		String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d",
				Domain.TABLE_NAME, from, to);
		rs.message = query;
		return readByQuery(conn, query, rs);
    }
	
	/**
	 * Uses the same windowing as CookieGroupMember: from 0, to 25 and interval 10 query 0-9, 10-19
	 * and 20-25, and an interval of 0 or less runs one query for the whole range.
	 */
	public static List<Domain> readByTimestampBatch(DBConnect conn, long from, long to, long interval, RuntimeState rs) 
			throws SQLException 
    {
		List<Domain> ret = new ArrayList<Domain>();
		
		if (interval > 0)
		{
			long tox = Math.min(from + interval, to);
			while (tox <= to && from < tox)
			{
				List<Domain> list = readByTimestamp(conn, from, tox < to ? tox - 1 : tox, rs);
				ret.addAll(list);	
				
				tox += interval;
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

	
	// getters & setters
	
	public long getDomainId() {
		return domainId;
	}
	public String getName() {
		return name;
	}
	public String getIp() {
		return ip;
	}
	public void setDomainId(long id) {
		this.domainId = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}

}
