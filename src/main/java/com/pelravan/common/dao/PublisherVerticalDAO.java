package com.pelravan.common.dao;

import com.pelravan.common.bo.BaseBO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class PublisherVerticalDAO extends BaseDAO {
	
	public static String TABLE_NAME = "PublisherVertical";
	/*
	 * SQL SELECT
 	*/
	public static final String SELECT			=	"select id,vertical_id,vertical_name"
													+ ",flag,time_modified"
													+ " from PublisherVertical";
	public static final String SELECT_EX			=	"select id,vertical_id,vertical_name"
													+ ",flag,time_modified"
													+ " from %s";


	/*
	 * SQL Insert
 	*/
	public static final String INSERT	=	"insert into PublisherVertical(vertical_id,vertical_name"
													+ ",flag,time_modified"
													+ ")values(%d,'%s',%d,%d)";
	/**
	 * The first %s takes the table name; the remaining slots match INSERT.
	 */
	public static final String INSERT_EX	=	"insert into %s(vertical_id,vertical_name"
													+ ",flag,time_modified"
													+ ")values(%d,'%s',%d,%d)";

	/*
	 * WHERE Clause
 	*/
	// Where clause for primary key
	// PRIMARY_KEY = id
	public static final String WHERE_PRIMARY_KEY =	"where id=%d";
	// Where clause for unique key
	public static final String WHERE_UNIQUE_KEY =	"where vertical_id=%d";
	// Where clause for index idx_flag
	public static final String WHERE_KEY_idx_flag	=	"where flag=%d";

	
	/*
	 * Data member
 	*/
	protected long    id;
	protected int    vertical_id;
	protected String    vertical_name;
	protected int    flag;
	protected long    time_modified;

	/*
	 * Public getter
 	*/
	public long getId() {
		return id;
	}
	public int getVerticalId() {
		return vertical_id;
	}
	public String getVerticalName() {
		return vertical_name;
	}
	public int getFlag() {
		return flag;
	}
	public long getTimeModified() {
		return time_modified;
	}
	
	/*
	 * Public setter
 	*/
	public void setId(long val) {
		id = val;
	}
	public void setVerticalId(int val) {
		vertical_id = val;
	}
	public void setVerticalName(String val) {
		vertical_name = val;
	}
	public void setFlag(int val) {
		flag = val;
	}
	public void setTimeModified(long val) {
		time_modified = val;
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
		// vertical_id, flag and time_modified fill %d slots, and the escaped name goes between the
		// template's quotes. A null name is formatted as the text null, so it is stored as 'null'.
		String query   =   String.format(INSERT, vertical_id, escapeSql(vertical_name), 
		flag, time_modified);
		// The query text is recorded before it runs, so if the statement throws, the caller can
		// still see it.
		rs.message =   query;
		Statement s    =    conn.queryWithResults(query, BaseBO.IdColIndexes);
		// The generated key is read from the first requested column, and id changes only after the
		// insert has succeeded.
		id          =    getGeneratedKey(s, 1);
		s.close();
	}
	
	/**
	 * Escape a string value for use inside a quoted SQL literal.
	 */
	private static String escapeSql(String val) {
		if (val == null) {
			return null;
		}
		// Backslashes are doubled and single quotes are doubled, so O'Neil\x becomes O''Neil\\x
		// and the value stays inside one quoted literal. Null passes through unchanged.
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
	public static PublisherVerticalDAO fromResultSet(ResultSet rs)
	        throws SQLException {
		// JDBC columns are 1-based and read by position, so this order must match SELECT exactly:
		// id, vertical_id, vertical_name, flag, time_modified.
		int   idx  = 1;
		PublisherVerticalDAO entry = new PublisherVerticalDAO();
		entry.id       =   rs.getLong(idx++);
		entry.vertical_id      =   rs.getInt(idx++);
		entry.vertical_name      =   rs.getString(idx++);
		entry.flag      =   rs.getInt(idx++);
		entry.time_modified      =   rs.getLong(idx++);
		return entry;
	}

	/**
	 * Load all rows into a dao array.
	 * @param rs    Result set.
	 * @return      DAO array.
	 * @throws SQLException
	 */
	public static  List<PublisherVerticalDAO> loadAll(ResultSet rs)
	        throws SQLException {
		List<PublisherVerticalDAO>  list    =   new ArrayList<PublisherVerticalDAO>();
		// A result set with no rows gives an empty list, never null.
		while(rs.next()){
			PublisherVerticalDAO entry =   fromResultSet(rs);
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
	public static List<PublisherVerticalDAO> readByQuery(
	        DBConnect conn, String query, RuntimeState rs)
	        throws SQLException {
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<PublisherVerticalDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/*
	 * Loader for each index Primary Key
 	*/
	public static List<PublisherVerticalDAO> readBy_PRIMARY_KEY(
	        DBConnect conn, RuntimeState rs, long _id)
	        throws SQLException {
		// The space keeps the table name and where from running together.
		String query   =   SELECT + " " + 
		String.format(WHERE_PRIMARY_KEY, _id);
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<PublisherVerticalDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/*
	 * Loader for each index Unique Key
 	*/
	public static List<PublisherVerticalDAO> readBy_UNIQUE_KEY(
	        DBConnect conn, RuntimeState rs, int _vertical_id)
	        throws SQLException {
		String query   =   SELECT + " " + 
		String.format(WHERE_UNIQUE_KEY, _vertical_id);
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<PublisherVerticalDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/*
	 * Loader for each index idx_flag
 	*/
	public static List<PublisherVerticalDAO> readBy_KEY_idx_flag(
	        DBConnect conn, RuntimeState rs, int _flag)
	        throws SQLException {
		String query   =   SELECT + " " + 
		String.format(WHERE_KEY_idx_flag, _flag);
		rs.message   =   query;
		Statement s =   conn.queryWithResults(query);
		List<PublisherVerticalDAO> list    =   loadAll(s.getResultSet());
		s.close();
		return list;
	}

	@Override
	public String toString() {
		// Fields follow column order, with a delimiter after every field including the last. A
		// null name prints as null.
		StringBuffer sb = new StringBuffer();
		sb.append(id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(vertical_id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(vertical_name);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(flag);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(time_modified);
		sb.append(DB_FILE_FIELD_DELIMITER);
		return sb.toString();
	}
}
