package com.pelravan.common.dao;

import com.pelravan.common.bo.BaseBO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ServerDeliveryDAO  extends BaseDAO {
	
	static Logger log = Logger.getLogger(ServerDeliveryDAO.class.getName());
	
	public static String TABLE_NAME = "ServerDelivery";
	public static String TABLE_NAME_AVERAGE = "ServerAverageDelivery";
	/*
	 * SQL SELECT
 	*/
	public static final String SELECT			=	"select id,bid_count,ip"
													+ ",request_count_hourly_average,time_modified"
													+ ",winning_bid_count"
													+ " from ServerDelivery";
	public static final String SELECT_EX			=	"select id,bid_count,ip"
													+ ",request_count_hourly_average,time_modified"
													+ ",winning_bid_count"
													+ " from %s";


	/*
	 * SQL Insert
 	*/
	public static final String INSERT	=	"insert into ServerDelivery(bid_count,ip"
													+ ",request_count_hourly_average,time_modified"
													+ ",winning_bid_count"
													+ ")values(%d,'%s','%s',%d,%d)";
	/**
	 * The first %s takes the table name; the remaining slots match INSERT.
	 */
	public static final String INSERT_EX	=	"insert into %s(bid_count,ip"
													+ ",request_count_hourly_average,time_modified"
													+ ",winning_bid_count"
													+ ")values(%d,'%s','%s',%d,%d)";

	/*
	 * WHERE Clause
 	*/
	// Where clause for primary key
	public static final String WHERE_KEY		=	"where id=%d";
	// Where clause for index key idx_ip
	public static final String WHERE_idx_ip	=	"where ip='%s'";
	// Where clause for index key idx_ip_ts
	public static final String WHERE_idx_ip_ts	=	"where ip='%s' and time_modified=%d";
	// Where clause for index key idx_ts
	public static final String WHERE_idx_ts	=	"where time_modified=%d";
	// Where clause for index key idx_ts_range
	public static final String WHERE_idx_ts_range	=	"where time_modified>=%d and time_modified<%d";

	
	/*
	 * Data member
 	*/
	protected int    id;
	protected long    bid_count;
	protected String    ip;
	protected String    request_count_hourly_average;
	protected long    time_modified;
	protected long    winning_bid_count;

	/*
	 * Public getter
 	*/
	public int getId() {
		return id;
	}
	public long getBidCount() {
		return bid_count;
	}
	public String getIp() {
		return ip;
	}
	public String getRequestCountHourlyAverage() {
		return request_count_hourly_average;
	}
	public long getTimeModified() {
		return time_modified;
	}
	public long getWinningBidCount() {
		return winning_bid_count;
	}
	
	/*
	 * Public setter
 	*/
	public void setId(int val) {
		id = val;
	}
	public void setBidCount(long val) {
		bid_count = val;
	}
	public void setIp(String val) {
		ip = val;
	}
	public void setRequestCountHourlyAverage(String val) {
		request_count_hourly_average = val;
	}
	public void setTimeModified(long val) {
		time_modified = val;
	}
	public void setWinningBidCount(long val) {
		winning_bid_count = val;
	}
	
	/*
	 * SQL INSERT
 	*/
	/**
	 * Insert this DAO to DB.
	 * If succeed, this DAO will be reloaded with the result value (e.g. id).
	 * @param conn  DB connection.
	 * @param rs    Result state will be returned by this.
	 * @throws SQLException
	 */
	public void insert(DBConnect conn, RuntimeState rs)
	        throws SQLException {
		// request_count_hourly_average is held as a String and inserted as a quoted literal. A
		// null value is stored as 'null'.
		String query   =   String.format(INSERT, bid_count, escapeSql(ip), 
		escapeSql(request_count_hourly_average), time_modified, 
		winning_bid_count);
		rs.message =   query;
		Statement s    =    conn.queryWithResults(query, BaseBO.IdColIndexes);
		// The key is read as a long and narrowed to int to fit the id field. Values above
		// Integer.MAX_VALUE do not survive the cast.
		id          =    (int)getGeneratedKey(s, 1);
		s.close();
	}
	
	/*
	 * SQL INSERT EX
 	*/
	/**
	 * Insert this DAO to Custom table DB.
	 * If succeed, this DAO will be reloaded with the result value (e.g. id).
	 * @param conn  DB connection.
	 * @param rs    Result state will be returned by this.
	 * @throws SQLException
	 */
	public void insert(DBConnect conn, RuntimeState rs, String tableName)
	        throws SQLException {
		// tableName is placed into the SQL as given, without escaping. It must name a table with
		// the same columns as ServerDelivery.
		String query   =   String.format(INSERT_EX,
				       tableName, bid_count, escapeSql(ip), 
		               escapeSql(request_count_hourly_average), time_modified, 
		               winning_bid_count);
		rs.message =   query;
		Statement s    =    conn.queryWithResults(query, BaseBO.IdColIndexes);
		id          =    (int)getGeneratedKey(s, 1);
		s.close();
	}
	
	/**
	 * Escape a string value for use inside a quoted SQL literal.
	 */
	private static String escapeSql(String val) {
		if (val == null) {
			return null;
		}
		return val.replace("\\", "\\\\").replace("'", "''");
	}

	/*
	 * Resultset Loader
 	*/
	/**
	 * Convert the current row in result set to a DAO.
	 * @param rs    Result set.
	 * @return      DAO.
	 * @throws SQLException
	 */
	public static ServerDeliveryDAO fromResultSet(ResultSet rs)
	        throws SQLException {
		// Read by position, so this order must match SELECT: id, bid_count, ip,
		// request_count_hourly_average, time_modified, winning_bid_count.
		int   idx  = 1;
		ServerDeliveryDAO entry = new ServerDeliveryDAO();
		entry.id       =   rs.getInt(idx++);
		entry.bid_count      =   rs.getLong(idx++);
		entry.ip      =   rs.getString(idx++);
		entry.request_count_hourly_average      =   rs.getString(idx++);
		entry.time_modified      =   rs.getLong(idx++);
		entry.winning_bid_count      =   rs.getLong(idx++);
		return entry;
	}

	/**
	 * Load all rows into a dao array.
	 * @param rs    Result set.
	 * @return      DAO array.
	 * @throws SQLException
	 */
	public static  List<ServerDeliveryDAO> loadAll(ResultSet rs)
	        throws SQLException {
		List<ServerDeliveryDAO>  list    =   new ArrayList<ServerDeliveryDAO>();
		while(rs.next()){
			ServerDeliveryDAO entry =   fromResultSet(rs);
			list.add(entry);
		}
		return list;
	}

	/**
	 * Generic query & loader.
	 * @param     conn    DB connection.
	 * @param     query   Query clause.
	 * @param     rs      Result state.
	 * @return    DAO     List of DAOs.
	 * @throws    SQLException 
	 */
	public static List<ServerDeliveryDAO> readByQuery(
	        DBConnect conn, String query, RuntimeState rs)
	        throws SQLException {
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<ServerDeliveryDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/*
	 * Loader for each index key KEY
 	*/
	public static List<ServerDeliveryDAO> readBy_KEY(
	        DBConnect conn, RuntimeState rs, int _id)
	        throws SQLException {
		String query   =   SELECT + " " + 
		String.format(WHERE_KEY, _id);
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<ServerDeliveryDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/*
	 * Loader for each index key idx_ip
 	*/
	public static List<ServerDeliveryDAO> readBy_idx_ip(
	        DBConnect conn, RuntimeState rs, String _ip)
	        throws SQLException {
		// The ip is escaped before being put inside the quoted where clause.
		String query   =   SELECT + " " + 
		String.format(WHERE_idx_ip, escapeSql(_ip));
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<ServerDeliveryDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/*
	 * Loader for each index key idx_ip_ts
 	*/
	public static List<ServerDeliveryDAO> readBy_idx_ip_ts(
	        DBConnect conn, RuntimeState rs, String _ip, long _time_modified)
	        throws SQLException {
		String query   =   SELECT + " " + 
		String.format(WHERE_idx_ip_ts, escapeSql(_ip), _time_modified);
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<ServerDeliveryDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/*
	 * Loader for each index key idx_ts
 	*/
	public static List<ServerDeliveryDAO> readBy_idx_ts(
	        DBConnect conn, RuntimeState rs, long _time_modified)
	        throws SQLException {
		String query   =   SELECT + " " + 
		String.format(WHERE_idx_ts, _time_modified);
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<ServerDeliveryDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/*
	 * Loader for each index key idx_ts_range
 	*/
	public static List<ServerDeliveryDAO> readBy_idx_ts_range(
	        DBConnect conn, RuntimeState rs, long _time_modifiedStart, long _time_modifiedEnd)
	        throws SQLException {
		// The first long is the inclusive lower bound and the second the exclusive upper bound, so
		// 100, 200 matches time_modified 100 to 199.
		String query   =   SELECT + " " + 
		String.format(WHERE_idx_ts_range, _time_modifiedStart, _time_modifiedEnd);
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<ServerDeliveryDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	/*
	 * Latest readings
	 */
	public static HashMap<String, ServerDeliveryDAO> readBy_max_ts(
	        DBConnect conn, RuntimeState rs, String tableName)
	        throws SQLException {
		// The inner query finds each ip's highest time_modified, and the join brings back the full
		// row at that time. A group with a null ip matches no row in a, so the right join yields
		// all-null columns, which load as zeros and a null ip.
		String query   = "select a.id,a.bid_count,a.ip,"
						+"a.request_count_hourly_average,a.time_modified,"
						+"a.winning_bid_count from "
						+ tableName+" a right join "
						+ "(select ip, max(time_modified) as time_modified from "+tableName
						+" group by ip) b on a.ip=b.ip and a.time_modified = b.time_modified;";
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);		
		HashMap<String, ServerDeliveryDAO> map = new HashMap<String, ServerDeliveryDAO>();
		ResultSet resultSet = s.getResultSet();
		while(resultSet.next()){
			ServerDeliveryDAO entry =  fromResultSet(resultSet);
			// Keyed by ip. If two rows share an ip and its max time, the one read later replaces
			// the earlier one.
			map.put(entry.getIp(), entry);
		}
		s.close();		
		return map;		
	}
	
	/*
	 * Find the latest reading timestamp
	 */
	public static Long findLatestTimeModified(DBConnect conn, RuntimeState rs) {
		Long time_modified = null;
		// Descending order puts the newest time first, and only that first row is read.
		String query   = "select time_modified from " + TABLE_NAME + " order by time_modified desc";		
		rs.message   =   query;
		Statement s;
		try {
			s = conn.queryWithResults(query);
			// An empty table returns null.
			if(!s.getResultSet().next()){
				s.close();
				return null;
			}
			time_modified = s.getResultSet().getLong("time_modified");
			s.close();
		} catch (SQLException e) {
			// The error is logged, not rethrown. The method returns null unless the value had
			// already been read.
			log.error("mysql error due to " + e.getMessage());		
		}			
		return time_modified;	
	}
	
	/*
	 * Check if time modified existing in reading tables
	 */
	public static int ifExistTimeModified(DBConnect conn, RuntimeState rs, Long date){
		// -1 means the count was never read, either because there was no row or because of an SQL
		// error. A count with no matches returns 0.
		int cnt = -1; 
		// The Long is appended as text, so null gives "= null", which matches no rows.
		String query   = "select count(time_modified) as cnt from " + TABLE_NAME + " where time_modified = " +
		date;		
		rs.message   =   query;
		Statement s;
		try {
			s = conn.queryWithResults(query);
			if(!s.getResultSet().next()){
				return cnt;
			}
			cnt = s.getResultSet().getInt("cnt");
			s.close();
		} catch (SQLException e) {
			log.error("mysql error due to " + e.getMessage());
		}
		return cnt;
	}
	
	/*
	 * Find total entities in table
	 */
	public static int getRowCount(DBConnect conn, RuntimeState rs, String tableName){
		// -1 signals that no count was read, as in ifExistTimeModified.
		int cnt = -1;
		String query   = "select count(*) as cnt from " + tableName;
		rs.message   =   query;
		Statement s;
		try {
			s = conn.queryWithResults(query);
			if(!s.getResultSet().next()){
				return cnt;
			}
			cnt = s.getResultSet().getInt("cnt");
			s.close();
		} catch (SQLException e) {
			log.error("mysql error due to " + e.getMessage());
		}
		return cnt;
	}

	@Override
	public String toString() {
		// Same layout as the columns, with a trailing delimiter after winning_bid_count.
		StringBuffer sb = new StringBuffer();
		sb.append(id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(bid_count);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(ip);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(request_count_hourly_average);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(time_modified);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(winning_bid_count);
		sb.append(DB_FILE_FIELD_DELIMITER);
		return sb.toString();
	}
}
