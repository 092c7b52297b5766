/*
 * Maps rows of the IpLocation table (lo, la, a country code and an IP, plus the shared BaseBO
 * columns) to objects and back. Reads run a SQL query on the DBConnect, turn each row into an
 * object through fromResultSet and close the statement before returning. insertUnique first looks
 * up a row with the same ip, lo and la, and calls insert only when none exists. insert derives the
 * partition from the timestamp and reads back a generated id only when the connection
 * auto-commits.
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
import java.util.Locale;

public class IpLocation extends BaseBO
{
	public static String TABLE_NAME = "IpLocation";
	public static String COL_IP = "ip";
	
	// members
	long ipLocationId;
	float lo;
	float la;
	String countryCode;
	String ip;
	
	// from result set
	
	public static IpLocation fromResultSet(ResultSet rs) throws SQLException
	{
		IpLocation entry = new IpLocation();
		// Columns are read by position, so a query must return id, lo, la, country code, ip and
		// then the five BaseBO columns in that order; the select * queries here rely on the
		// table's own column order.
		int idx = 1;
		entry.ipLocationId = rs.getLong(idx++);
		entry.lo = rs.getFloat(idx++);
		entry.la = rs.getFloat(idx++);
		entry.countryCode = rs.getNString(idx++);
		entry.ip = rs.getNString(idx++);
		// common fields
		entry.flags = rs.getLong(idx++); // flag
		entry.partitionId = rs.getInt(idx++); // partition
		entry.status = rs.getInt(idx++); // status
		entry.timeModified = rs.getLong(idx++); // modified timestamp
		entry.timestamp = rs.getLong(idx++); // entry timestamp
		return entry;
	}
	
	// load all
	
	public static List<IpLocation> loadAll(ResultSet rs) throws SQLException
	{
		List<IpLocation> list = new ArrayList<IpLocation>();
		// An empty result set gives an empty list.
		while (rs.next())
		{
			IpLocation ce = fromResultSet(rs);
			list.add(ce);
		}
		return list;
	}
	
	// read by query
	
	public static List<IpLocation> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
	{
		// The query is stored in the RuntimeState before it runs, so it is already recorded if
		// execution throws.
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<IpLocation> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}	
	
	// insert
	
	/**
	 * insert unless a record with the same <ip, lo, la> already exists
	 */
	public void insertUnique(DBConnect conn, RuntimeState rs) throws SQLException
	{
		// On a match, only the stored row's id is copied; this object's other fields keep their
		// own values and nothing is written.
		IpLocation bo = readByIpAndLocation(conn, ip, lo, la, rs);
		if (bo != null)
		{
			// already has the same record
			ipLocationId = bo.getIpLocationId();
		}
		else
		{
			insert(conn, rs);
		}
	}
	/**
	 * insert one IP location; with auto-commit on,
	 * keep the generated ID of this location
	 */
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException
	{
	    // auto generate
		partitionId = (int)(timestamp/1000 % Constants.PARTITION_SIZE);
		// The partition set just above is whole seconds of the timestamp modulo
		// Constants.PARTITION_SIZE, replacing any earlier value. Locale.ROOT keeps a dot as the
		// decimal separator, and %f prints six decimals, so a longitude of 12.5 becomes 12.500000.
		// A null country code or ip is written as the quoted text null.
		String query = String .format(Locale.ROOT, "insert into %s (" + 
	    		"lo, la, country_code, ip, " +
	    		"flags, partition_id, status, time_modified, timestamp) " +
	    		"values " +
	    		"(%f, %f, '%s', '%s', " +
	    		"%d, %d, %d, %d, %d);", 
	    		TABLE_NAME, 
	    		lo, la, escapeLiteral(countryCode), escapeLiteral(ip), 
	    		flags, partitionId, status, timeModified, timestamp);
		rs.message = query; 
		// With auto-commit on, the generated key is requested and kept in ipLocationId; otherwise
		// the row is sent without results and the id keeps its previous value.
		if (conn.getAutoCommit() == true)
		{
			Statement s = conn.queryWithResults(query, IdColIndexes);
			ipLocationId = getGeneratedKey(s, 1);
			s.close();
		}
		else
		{
			conn.queryWithoutResult(query);
		}
	}
	
	private static String escapeLiteral(String v)
	{
		if (v == null)
		{
			return null;
		}
		// For example, a'b\c becomes a''b\\c.
		return v.replace("\\", "\\\\").replace("'", "''");
	}
	
	private void setIdFromList(List<IpLocation> list)
	{
		// An empty list leaves ipLocationId unchanged; otherwise the first element's id is taken.
		if (list.size() > 0)
		{
			ipLocationId = list.get(0).ipLocationId;
		}
	}
	
	// read by id
	
	public static IpLocation readById(DBConnect conn, long id) throws SQLException
	{
		IpLocation ce = null;
		// Returns null when no row matches; this read records nothing in a RuntimeState.
		String query = String.format("select * from %s where ip_location_id = %d", TABLE_NAME, id);
		Statement s = conn.queryWithResults(query);
		ResultSet rs = s.getResultSet();
		if (rs.next())
		{
			ce = fromResultSet(rs);
		}
		s.close();
		return ce;
	}
	
	// read by location
	public static IpLocation readByLocation(DBConnect conn, float lo, float la, RuntimeState rs) throws SQLException
	{
		IpLocation ce = null;
		// Returns only the first matching row, or null; the coordinates are compared in their
		// six-decimal text form.
		String query = String.format(Locale.ROOT, "select * from %s where lo = %f and la=%f", TABLE_NAME, lo, la);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		ResultSet rsSet = s.getResultSet();
		if (rsSet.next())
		{
			ce = fromResultSet(rsSet);
		}
		s.close();
		return ce;
	}
	
	// read by <ip, lo, la>
	public static IpLocation readByIpAndLocation(DBConnect conn, String ip, float lo, float la, RuntimeState rs) throws SQLException
	{
		IpLocation ce = null;
		String query = String.format(Locale.ROOT, "select * from %s where ip = '%s' and lo = %f and la=%f", TABLE_NAME, escapeLiteral(ip), lo, la);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		ResultSet rsSet = s.getResultSet();
		if (rsSet.next())
		{
			ce = fromResultSet(rsSet);
		}
		s.close();
		return ce;
	}
	
	// read by single field
	
	// int
	public static List<IpLocation> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException
	{
		Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
		List<IpLocation> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}

	// long
	public static List<IpLocation> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException
	{
		Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
		List<IpLocation> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	// string
	public static List<IpLocation> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException
	{
		// A null value returns an empty list without querying.
		if (val != null)
		{
			Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);
			List<IpLocation> list = loadAll(s.getResultSet());
			s.close();
			return list;
		}
		return new ArrayList<IpLocation>();
	}
	
	// read by multiple fields
	
	// string & time
	public static List<IpLocation> readByIpAndTime(DBConnect conn, String ip, long t, RuntimeState rs) throws SQLException
	{
		String query = String.format("select * from %s where ip='%s' and timestamp=%d", TABLE_NAME, escapeLiteral(ip), t);
		return readByQuery(conn, query, rs);
	}
	
	// read by time stamp
	public static List<IpLocation> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException
	{
		// Both dates become epoch milliseconds; a null date throws NullPointerException.
		return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
	}
	
	public static List<IpLocation> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException
	{
		String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);
		rs.message = query;
		return readByQuery(conn, query, rs);
	}
	
	/**
	 * read the time range in batches of @interval;
	 * a non-positive @interval reads the whole range at once
	 */
	public static List<IpLocation> readByTimestampBatch(DBConnect conn, long from, long to, long interval, RuntimeState rs) throws SQLException
	{
		// Each batch covers from to tox - 1, except the last, which includes to. With from 0, to
		// 25 and interval 10, the reads are 0..9, 10..19 and 20..25. When from is not below to,
		// the positive-interval path reads nothing and returns an empty list, while a non-positive
		// interval still reads the whole range once.
		List<IpLocation> ret = new ArrayList<IpLocation>();
		if (interval > 0)
		{
			long tox = Math.min(from + interval, to);
			while (tox <= to && from < tox)
			{
				List<IpLocation> list = readByTimestamp(conn, from, tox < to ? tox - 1 : tox, rs);
				ret.addAll(list);
				tox += interval;
				// When the next end passes to, the window is clamped to end at to; the pass after
				// that has from equal to to, so the loop stops.
				if (tox > to) // last batch
				{
					from = tox - interval;
					tox = to;
				}
				else
				{
					from += interval;
				}
			}
		}
		else
		{
			ret = readByTimestamp(conn, from, to, rs);
		}
		return ret;
	}
	
	// get and set fields
	
	public long getIpLocationId()
	{
		return ipLocationId;
	}
	public float getLongitude()
	{
		return lo;
	}
	public float getLatitute()
	{
		return la;
	}
	public String getCountryCode()
	{
		return countryCode;
	}
	public String GetIp()
	{
		return ip;
	}
	
	public void setIpLocationId(long id)
	{
		this.ipLocationId = id;
	}
	public void setLongitude(float lo)
	{
		this.lo = lo;
	}
	public void setLatitute(float la)
	{
		this.la = la;
	}
	public void setCountryCode(String cc)
	{
		this.countryCode = cc;
	}
	public void setIp(String ip)
	{
		this.ip = ip;
	}
}
