/*
 * Stores filter records in the Filter table and reads them back: the filter text and an integer
 * type, plus flags, partition, status and two timestamps declared in the base class. Before the
 * row is written, insert derives the partition from the timestamp. When auto-commit is on, it then
 * reads the row back by filter text and timestamp to learn the database-assigned filter_id. Read
 * methods build a query, record it in the runtime state, run it, and map rows by column position
 * through fromResultSet.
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

public class Filter extends BaseBO
{
	public static String TABLE_NAME = "Filter";

	// members
	long filterId;
	String filter;
	int type;
	
	// getters
	public long getId()
	{
		return filterId;
	}
	public String getFilter()
	{
		return filter;
	}
	public int getType()
	{
		return type;
	}
	
	// setters
	public void setId(long id)
	{
		this.filterId = id;
	}
	public void setFilter(String nm)
	{
		this.filter = nm;
	}		
	public void setType(int t)
	{
		type = t;
	}
	
	// from result set

	public static Filter fromResultSet(ResultSet rs) throws SQLException
	{
		Filter entry = new Filter();
		int idx = 1;
		// Assumes the table column order is filter_id, filter, type, flags, partition_id, status,
		// time_modified, timestamp, since reads use select *.
		entry.filterId = rs.getLong(idx++);
		entry.filter = rs.getNString(idx++);
		entry.type = rs.getInt(idx++);
		entry.flags = rs.getLong(idx++); // flag
		entry.partitionId = rs.getInt(idx++); // partition
		entry.status = rs.getInt(idx++); // status
		entry.timeModified = rs.getLong(idx++); // modified timestamp
		entry.timestamp = rs.getLong(idx++); // entry timestamp
		return entry;
	}
	
	// insert
	
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException
	{
		// auto generate
		partitionId = (int)(timestamp/1000 % Constants.PARTITION_SIZE);
		// The partition is the timestamp in seconds modulo PARTITION_SIZE; with a timestamp of
		// 12345000 and a size of 10, that is 12345 % 10 = 5. filter_id is left out of the insert
		// so the database assigns it.
		String query = String .format("insert into %s (filter, type, flags, partition_id, status, time_modified, timestamp) values ('%s', %d, %d, %d, %d, %d, %d);", TABLE_NAME, escapeLiteral(filter), type, flags, partitionId, status, timeModified, timestamp);
		// Only with auto-commit is the id looked up, using the first row that matches filter and
		// timestamp. Without auto-commit, or when no row matches, filterId keeps its previous
		// value.
		if (conn.getAutoCommit() == true)
		{
			Statement s = conn.queryWithResults(query);
			s.close();
			List<Filter> list = readByFilterAndTime(conn, filter, timestamp, rs);
			setIdFromList(list);
		}
		else
		{
			conn.queryWithoutResult(query);
		}
	}

	// load all
	
	public static List<Filter> loadAll(ResultSet rs) throws SQLException
	{
		List<Filter> list = new ArrayList<Filter>();
		while (rs.next())
		{
			Filter ce = fromResultSet(rs);
			list.add(ce);
		}
		return list;
	}
	
	// read by query
	
	public static List<Filter> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
	{
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<Filter> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	// read by id
	
	public static Filter readById(DBConnect conn, long id) throws SQLException
	{
		// Returns null when no row has this id; only the first row is used.
		Filter ce = null;
		String query = String.format("select * from %s where filter_id = %d", TABLE_NAME, id);
		Statement s = conn.queryWithResults(query);
		ResultSet rs = s.getResultSet();
		if (rs.next())
		{
			ce = fromResultSet(rs);
		}
		s.close();
		return ce;
	}
	
	// read by status
	
	public static List<Filter> readByStatus(DBConnect conn, StatusEnum status, RuntimeState rs) throws SQLException
	{
		// Status is stored as the enum ordinal, so reordering StatusEnum constants changes which
		// rows match.
		String query = String.format("select * from %s where status = %d", TABLE_NAME, status.ordinal());
		return readByQuery(conn, query, rs);
	}
	
	// read by single field
	
	// int
	public static List<Filter> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException
	{
		// DBHelper builds and runs the query. The int and long overloads both map all rows and
		// close the statement.
		Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
		List<Filter> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}

	// long
	public static List<Filter> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException
	{
		Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
		List<Filter> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	// string
	public static List<Filter> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException
	{
		Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);
		List<Filter> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	// read by time stamp
	
	public static List<Filter> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException
	{
		return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
	}
	public static List<Filter> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException
	{
		// Both bounds are inclusive and compare the entry timestamp column in milliseconds.
		String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);
		return readByQuery(conn, query, rs);
	}
	
	// read by multiple field
	
	// string & time

	public static List<Filter> readByFilterAndTime(DBConnect conn, String filter, long t, RuntimeState rs) throws SQLException
	{
		// Requires an exact match on both the escaped filter text and the timestamp.
		String query = String.format("select * from %s where filter='%s' and timestamp=%d", TABLE_NAME, escapeLiteral(filter), t);
		return readByQuery(conn, query, rs);
	}
	
	// util

	private static String escapeLiteral(String v)
	{
		if (v == null)
		{
			return null;
		}
		return v.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * An empty list leaves filterId unchanged.
	 */
	private void setIdFromList(List<Filter> list)
	{
		if (list.size() > 0)
		{
			filterId = list.get(0).filterId;
		}
	}
}
