/*
 * Converts domain placement report rows between three forms: a delimited text line, a database row
 * read by column position, and an insert statement. Text lines are parsed by fromRowString, which
 * turns the date into epoch milliseconds and percentages into fractions, and are then written with
 * insert. Each read method builds a SQL string, stores it in the runtime state's message, runs it,
 * and maps every returned row through loadAll and fromResultSet. The column order day, domain,
 * ad_group, campaign through view_through_conv is the same in INSERT, fromRowString and
 * fromResultSet, and the table's own column order must match it because reads use select *.
 */
package com.pelravan.common.bo;

import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.DBHelper;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DomainPlacementReport extends BaseBO
{	
	// table name
	static public String TABLE_NAME = "DomainPlacementReport";
	
	// query
	final static String INSERT = "insert into %s (day,domain,ad_group,campaign,clicks,impressions,ctr,avg_cpc,cost,conv,cost_conv,conv_rate,view_through_conv) values(%d, '%s', '%s', '%s', %d, %d, %f, %f, %f, %f, %f, %f, %f);";
	/**
	 * Filled with table, campaign, minimum ctr and minimum impressions. For each domain it sums
	 * clicks and impressions over the matching rows and computes avg_ctr as total clicks over
	 * total impressions, so rows of 5/100 and 3/200 give 8/300, about 0.0267.
	 */
	final static String SELECT_DOMAIN_BY_CTR = "select domain, sum(clicks) as sum_clicks, sum(impressions) as sum_impressions, sum(clicks)/sum(impressions) avg_ctr from %s where campaign = '%s' and ctr > %f and impressions > %d" + " group by domain";
	final static String SELECT_DOMAIN_BY_CTR_IMPRESSION = "select domain, sum(clicks) as sum_clicks, sum(impressions) as sum_impressions, sum(clicks)/sum(impressions) avg_ctr from %s where campaign = '%s' and ctr > %f and impressions > %d" + " group by domain";
	/**
	 * Same filter as the domain query, but rows are grouped per ad group instead of per domain.
	 */
	final static String SELECT_AD_GROUP_BY_CTR = "select ad_group, domain, sum(clicks) as sum_clicks, sum(impressions) as sum_impressions, sum(clicks)/sum(impressions) avg_ctr from %s where campaign = '%s' and ctr > %f and impressions > %d" + " group by ad_group";
	final static String SELECT_AD_GROUP_BY_CTR_IMPRESSION = "select ad_group, domain, sum(clicks) as sum_clicks, sum(impressions) as sum_impressions, sum(clicks)/sum(impressions) avg_ctr from %s where campaign = '%s' and ctr > %f and impressions > %d" + " group by ad_group";
	
	// set date format
	static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
	
	// members
	long day;
	String domain;
	String adGroup;
	String campaign;
	int clicks;
	long impressions;
	/**
	 * Rate fields hold fractions when the source text had a percent sign, for example 4.5% is
	 * stored as 0.045.
	 */
	float ctr;
	float avgCpc;
	float cost;
	float conv;
	float costConv;
	float convRate;
	float viewThroughConv;
	
	// getters
	public long getDay()
	{
		return day;
	}
	public String getDomain()
	{
		return domain;
	}
	public String getAdGroup()
	{
		return adGroup;
	}
	public String getCampaign()
	{
		return campaign;
	}
	public int getClicks()
	{
		return clicks;
	}
	public long getImpressions()
	{
		return impressions;
	}
	public float getCtr()
	{
		return ctr;
	}
	public float getAvgCpc()
	{
		return avgCpc;
	}
	public float getCost()
	{
		return cost;
	}
	public float getConv()
	{
		return conv;
	}
	public float getCostConv()
	{
		return costConv;
	}
	public float getConvRate()
	{
		return convRate;
	}
	public float viewThroughConv()
	{
		return viewThroughConv;
	}
	
	// get from result set by column index

	public static DomainPlacementReport fromResultSet(ResultSet rs) throws SQLException
	{
		// Reads columns 1 to 13 strictly by position, so the result set must start with the 13
		// report columns in table order.
		DomainPlacementReport entry = new DomainPlacementReport();
		int idx = 1;
		entry.day = rs.getLong(idx++);
		entry.domain = rs.getNString(idx++);
		entry.adGroup = rs.getNString(idx++);
		entry.campaign = rs.getNString(idx++);
		entry.clicks = rs.getInt(idx++);
		entry.impressions = rs.getLong(idx++);
		entry.ctr = rs.getFloat(idx++);
		entry.avgCpc = rs.getFloat(idx++);
		entry.cost = rs.getFloat(idx++);
		entry.conv = rs.getFloat(idx++);
		entry.costConv = rs.getFloat(idx++);
		entry.convRate = rs.getFloat(idx++);
		entry.viewThroughConv = rs.getFloat(idx++);
		return entry;
	}
	
	/**
	 * Strips a trailing percent sign and divides by 100, so "12.5%" gives 0.125 and "12.5" gives
	 * 12.5. Text that is not a number throws NumberFormatException, and null throws
	 * NullPointerException.
	 */
	public static float getCleanFloat(String f)
	{
		if (f.endsWith("%"))
		{
			return Float.parseFloat(f.substring(0, f.length()-1))/100;
		}
		return Float.parseFloat(f);
	}
	
	// get from delimited row string
	
	public static DomainPlacementReport fromRowString(String line, String regex, RuntimeState rs) throws Exception
	{
		// The line must yield at least 13 fields after splitting on the regex, or indexing throws
		// ArrayIndexOutOfBoundsException. String.split drops trailing empty fields, and a value
		// that contains the delimiter shifts every later column.
		String[] values = line.split(regex);
		int idx = 0;
		DomainPlacementReport entry = new DomainPlacementReport();
		// Parsing in the default time zone gives the epoch milliseconds of that day's midnight.
		// Text that does not match the pattern throws ParseException.
		entry.day = dateFormat.parse(values[idx++]).getTime();
		entry.domain = values[idx++];
		entry.adGroup = values[idx++];
		entry.campaign = values[idx++];
		// Removes quotes, slashes and commas from the campaign name, so "Spring, Sale/A" in quotes
		// becomes Spring SaleA.
		entry.campaign = entry.campaign.replace("\"", "");
		entry.campaign = entry.campaign.replace("/", "");
		entry.campaign = entry.campaign.replace(",", "");
		entry.clicks = Integer.parseInt(values[idx++]);
		entry.impressions = Long.parseLong(values[idx++]);
		entry.ctr = getCleanFloat(values[idx++]);
		entry.avgCpc = getCleanFloat(values[idx++]);
		entry.cost = getCleanFloat(values[idx++]);
		entry.conv = getCleanFloat(values[idx++]);
		entry.costConv = getCleanFloat(values[idx++]);
		entry.convRate = getCleanFloat(values[idx++]);
		entry.viewThroughConv = getCleanFloat(values[idx++]);
		return entry;
	}

	// load all

	public static List<DomainPlacementReport> loadAll(ResultSet rs) throws SQLException
	{
		// Reads until the result set is exhausted; an empty result gives an empty list. The result
		// set is not closed here; callers close its statement.
		List<DomainPlacementReport> list = new ArrayList<DomainPlacementReport>();
		while (rs.next())
		{
			DomainPlacementReport ce = fromResultSet(rs);
			list.add(ce);
		}
		return list;
	}
	
	// insert
	
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException
	{
		// String values are escaped, while numbers go in unquoted. Each %f writes six decimal
		// places, so a float below 0.0000005 is stored as 0.000000.
		String query = String.format(INSERT, TABLE_NAME, day, escapeLiteral(domain), escapeLiteral(adGroup), escapeLiteral(campaign), clicks, impressions, ctr, avgCpc, cost, conv, costConv, convRate, viewThroughConv);
		// The query is stored before it runs, so if execution throws, the message still holds the
		// failing statement.
		rs.message = query; 
		conn.queryWithoutResult(query);
	}
	
	// read all
	
	public static List<DomainPlacementReport> readAll(DBConnect conn, RuntimeState rs) throws SQLException
	{
		String query = String.format("select * from %s", TABLE_NAME);
		return readByQuery(conn, query, rs);
	}
	
	public static List<DomainPlacementReport> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
	{
		rs.message = query;
		// The statement is closed only after loadAll has built the list, because closing a JDBC
		// statement also closes its result set.
		Statement s = conn.queryWithResults(query);
		List<DomainPlacementReport> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	// read by single field
	
	// int
	public static List<DomainPlacementReport> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException
	{
		// DBHelper builds and runs the single-field query. This method maps the rows and closes
		// the statement, and the long overload below does the same.
		Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
		List<DomainPlacementReport> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	// long
	public static List<DomainPlacementReport> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException
	{
		Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
		List<DomainPlacementReport> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	// string
	public static List<DomainPlacementReport> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException
	{
		Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);
		List<DomainPlacementReport> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	// read by time stamp
	
	public static List<DomainPlacementReport> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException
	{
		// Dates are converted to epoch milliseconds; a null argument throws NullPointerException.
		return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
	}
	public static List<DomainPlacementReport> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException
	{
		// Both bounds are inclusive and in milliseconds. Because parsed rows store midnight,
		// passing the same midnight as from and to returns exactly that day's rows.
		String query = String.format("select * from %s where day>=%d and day<=%d", TABLE_NAME, from, to);
		return readByQuery(conn, query, rs);
	}
	
	// read by multiple fields
	
	// string & time
	public static List<DomainPlacementReport> readByNameAndTime(DBConnect conn, String name, long t, RuntimeState rs) throws SQLException
	{
		// Matches the name against the domain column and t against the exact stored day value in
		// milliseconds.
		String query = String.format("select * from %s where domain='%s' and day=%d", TABLE_NAME, escapeLiteral(name), t);
		return readByQuery(conn, query, rs);
	}
	
	// others
	
	/**
	 * read distinct campaign
	 */
	public static List<String> readAllCampaigns(DBConnect conn, RuntimeState rs) throws SQLException
	{
		String query = "select distinct campaign from DomainPlacementReport";
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		// Each distinct campaign value becomes one string through the base class's loadStringList.
		return loadStringList(s.getResultSet());
	}
	
	/**
	 * read domains by query
	 */
	public static List<String> readDomainsByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
	{
		// Runs the caller's query unchanged and, unlike readByQuery, does not record it in the
		// runtime state.
		Statement s = conn.queryWithResults(query);
		return loadStringList(s.getResultSet());
	}
	
	// util
	
	public static void truncate(DBConnect conn) throws SQLException
	{		
		// Deletes every row of the table.
		String query = "truncate table " + TABLE_NAME;
		conn.queryWithoutResult(query);
	}
	
	/**
	 * Doubles backslashes and single quotes, so a\'b becomes a\\''b, keeping the value inside its
	 * quoted literal. A null input is returned as null.
	 */
	private static String escapeLiteral(String v)
	{
		if (v == null)
		{
			return null;
		}
		return v.replace("\\", "\\\\").replace("'", "''");
	}
}
