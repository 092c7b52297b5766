/*
 * Maps rows of the ServerInfo table to objects. Each instance holds one row in its fields. insert
 * writes those fields and stores the id the database returns. The static readBy methods join
 * SELECT with a WHERE fragment, record the SQL in RuntimeState.message and run it. They turn every
 * row into an instance through loadAll and fromResultSet, which read columns by position, so
 * SELECT's column order is what keeps the readers correct.
 */
package com.pelravan.common.dao;

import com.pelravan.common.bo.BaseBO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ServerInfoDAO extends BaseDAO {
	/**
	 * Data table: ServerInfo
	 */

	public static String TABLE_NAME = "ServerInfo";

	/**
	 * Static constants
	 */
	public static final String SELECT = "select id,ip,name,region,status,time_modified,type from ServerInfo";

	public static final String INSERT = "insert into ServerInfo(ip,name,region,status,time_modified,type)values('%s','%s',%d,%d,%d,%d)";

	/**
	 * Input index(es): _KEY
	 */

	public static final String WHERE_KEY = "where id=%d";

	/**
	 * Input index(es): idx_ip
	 */

	public static final String WHERE_idx_ip = "where ip='%s'";

	/**
	 * Input index(es): idx_region
	 */

	public static final String WHERE_idx_region = "where region=%d";

	/**
	 * Input index(es): idx_status
	 */

	public static final String WHERE_idx_status = "where status=%d";

	/**
	 * Input index(es): idx_type
	 */

	public static final String WHERE_idx_type = "where type=%d";

	/**
	 * Input index(es): idx_region_type
	 */

	public static final String WHERE_idx_region_type = "where region=%d and type=%d";

	/**
	 * Input index(es): idx_status_type
	 */

	public static final String WHERE_idx_status_type = "where status=%d and type=%d";

	/**
	 * Input index(es): idx_region_status_type
	 */

	public static final String WHERE_idx_region_status_type = "where region=%d and status=%d and type=%d";

	/**
	 * Fields of table
	 */

	protected int id;

	protected String ip;

	protected String name;

	protected int region;

	protected int status;

	protected long time_modified;

	protected int type;

	/**
	 * Accessors
	 */

	public int getId() {
		return id;
	}

	public String getIp() {
		return ip;
	}

	public String getName() {
		return name;
	}

	public int getRegion() {
		return region;
	}

	public int getStatus() {
		return status;
	}

	public long getTimeModified() {
		return time_modified;
	}

	public int getType() {
		return type;
	}

	public void setId(int val) {
		id = val;
	}

	public void setIp(String val) {
		ip = val;
	}

	public void setName(String val) {
		name = val;
	}

	public void setRegion(int val) {
		region = val;
	}

	public void setStatus(int val) {
		status = val;
	}

	public void setTimeModified(long val) {
		time_modified = val;
	}

	public void setType(int val) {
		type = val;
	}

	/**
	 * Escapes a string value for use inside a quoted SQL literal
	 */
	private static String escapeSql(String val) {
		if (val == null) {
			return null;
		}
		// Each backslash becomes two and each single quote becomes two quotes, so O'Brien becomes
		// O''Brien and stays inside the '%s' literal; null is returned unchanged to String.format.
		return val.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Create the entry to database
	 * 
	 * @param conn
	 * @param rs
	 * @throws SQLException
	 */
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException {

		String query = String.format(INSERT, escapeSql(ip), escapeSql(name), region, status,
				time_modified, type);
		// The SQL is stored in the runtime state before it runs, so if the statement throws, the
		// caller can still read which query was being run.
		rs.message = query;

		Statement s = conn.queryWithResults(query, BaseBO.IdColIndexes);
		// Reads the generated key from the first key column of the statement and narrows it to
		// int, so id is filled only after the row exists.
		id = (int) getGeneratedKey(s, 1);
		s.close();
	}

	/**
	 * Create instance from current record of a SQL result set
	 * 
	 * @param rs
	 *            SQL ResultSet
	 * @return
	 * @throws SQLException
	 */
	public static ServerInfoDAO fromResultSet(final ResultSet rs)
			throws SQLException {
		// JDBC columns start at 1 and each read advances idx, so the reads must keep the order of
		// SELECT: id, ip, name, region, status, time_modified, type.
		int idx = 1;

		ServerInfoDAO entry = new ServerInfoDAO();

		entry.id = rs.getInt(idx++);
		entry.ip = rs.getString(idx++);
		entry.name = rs.getString(idx++);
		entry.region = rs.getInt(idx++);
		entry.status = rs.getInt(idx++);
		entry.time_modified = rs.getLong(idx++);
		entry.type = rs.getInt(idx++);

		return entry;
	}

	/**
	 * Create a list of instances from a SQL result set
	 * 
	 * @param rs
	 *            SQL result set
	 * @return List of instances
	 * @throws SQLException
	 */
	public static List<ServerInfoDAO> loadAll(final ResultSet rs)
			throws SQLException {
		List<ServerInfoDAO> l = new ArrayList<ServerInfoDAO>();
		// Reads from the current cursor position to the end; a result with no rows gives an empty
		// list, not null.
		while (rs.next()) {
			ServerInfoDAO entry = fromResultSet(rs);
			l.add(entry);
		}
		return l;
	}

	/**
	 * Query the table with a complete select SQL
	 * 
	 * @param conn
	 *            Connector object
	 * @param query
	 *            Complete SELECT SQL string
	 * @param rs
	 *            Runtime state object
	 * @return
	 * @throws SQLException
	 */
	public static List<ServerInfoDAO> readByQuery(final DBConnect conn,
			final String query, RuntimeState rs) throws SQLException {
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		// loadAll reads columns by position, so the given query must return the same seven columns
		// in the same order as SELECT.
		List<ServerInfoDAO> l = loadAll(s.getResultSet());
		s.close();
		return l;
	}

	public static List<ServerInfoDAO> readBy_KEY(final DBConnect conn,
			RuntimeState rs, int _id) throws SQLException {
		// For _id 7 this runs SELECT followed by where id=7 and returns every matching row as a
		// list.
		String query = SELECT + " " + String.format(WHERE_KEY, _id);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<ServerInfoDAO> l = loadAll(s.getResultSet());
		s.close();
		return l;
	}

	public static List<ServerInfoDAO> readBy_idx_ip(final DBConnect conn,
			RuntimeState rs, String _ip) throws SQLException {
		// The ip is passed through escapeSql because it sits inside quotes; the int filters in the
		// other readers are formatted with %d and are not escaped.
		String query = SELECT + " " + String.format(WHERE_idx_ip, escapeSql(_ip));
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<ServerInfoDAO> l = loadAll(s.getResultSet());
		s.close();
		return l;
	}

	public static List<ServerInfoDAO> readBy_idx_region(final DBConnect conn,
			RuntimeState rs, int _region) throws SQLException {
		String query = SELECT + " " + String.format(WHERE_idx_region, _region);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<ServerInfoDAO> l = loadAll(s.getResultSet());
		s.close();
		return l;
	}

	public static List<ServerInfoDAO> readBy_idx_status(final DBConnect conn,
			RuntimeState rs, int _status) throws SQLException {
		String query = SELECT + " " + String.format(WHERE_idx_status, _status);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<ServerInfoDAO> l = loadAll(s.getResultSet());
		s.close();
		return l;
	}

	public static List<ServerInfoDAO> readBy_idx_type(final DBConnect conn,
			RuntimeState rs, int _type) throws SQLException {
		String query = SELECT + " " + String.format(WHERE_idx_type, _type);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<ServerInfoDAO> l = loadAll(s.getResultSet());
		s.close();
		return l;
	}

	public static List<ServerInfoDAO> readBy_idx_region_type(
			final DBConnect conn, RuntimeState rs, int _region, int _type)
			throws SQLException {
		// For region 3 and type 2 the query ends with where region=3 and type=2.
		String query = SELECT + " "
				+ String.format(WHERE_idx_region_type, _region, _type);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<ServerInfoDAO> l = loadAll(s.getResultSet());
		s.close();
		return l;
	}

	public static List<ServerInfoDAO> readBy_idx_status_type(
			final DBConnect conn, RuntimeState rs, int _status, int _type)
			throws SQLException {
		String query = SELECT + " "
				+ String.format(WHERE_idx_status_type, _status, _type);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<ServerInfoDAO> l = loadAll(s.getResultSet());
		s.close();
		return l;
	}

	public static List<ServerInfoDAO> readBy_idx_region_status_type(
			final DBConnect conn, RuntimeState rs, int _region, int _status,
			int _type) throws SQLException {
		String query = SELECT
				+ " "
				+ String.format(WHERE_idx_region_status_type, _region, _status,
						_type);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<ServerInfoDAO> l = loadAll(s.getResultSet());
		s.close();
		return l;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// Each of the seven fields is followed by DB_FILE_FIELD_DELIMITER, the last one included,
		// so every record ends with the delimiter and keeps the SELECT column order.
		sb.append(id);
		sb.append(DB_FILE_FIELD_DELIMITER);

		sb.append(ip);
		sb.append(DB_FILE_FIELD_DELIMITER);

		sb.append(name);
		sb.append(DB_FILE_FIELD_DELIMITER);

		sb.append(region);
		sb.append(DB_FILE_FIELD_DELIMITER);

		sb.append(status);
		sb.append(DB_FILE_FIELD_DELIMITER);

		sb.append(time_modified);
		sb.append(DB_FILE_FIELD_DELIMITER);

		sb.append(type);
		sb.append(DB_FILE_FIELD_DELIMITER);

		return sb.toString();
	}
}
