/*
 * Holds one row of the AdVerticalCategoryMapping table as a mutable object and builds the SQL to
 * read and write such rows. Each method fills one of the fixed templates with String.format,
 * stores the text in RuntimeState.message and runs it through DBConnect. Reads hand the
 * statement's ResultSet to loadAll, which turns each row into an object via fromResultSet. insert
 * writes the current fields and then stores the database-assigned key in id. fromResultSet reads
 * columns by position, so the templates and that reader must change together.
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

public class AdVerticalCategoryMappingDAO extends BaseDAO {
	public static String TABLE_NAME = "AdVerticalCategoryMapping";
	public static final String SELECT = "select id,category1_id,category1_name,category2_id,flag,time_modified from AdVerticalCategoryMapping";
	/**
	 * Same columns as SELECT, with the table name as the first format argument:
	 * String.format(SELECT_EX, TABLE_NAME) yields exactly SELECT.
	 */
	public static final String SELECT_EX = "select id,category1_id,category1_name,category2_id,flag,time_modified from %s";
	/**
	 * id is left out because the database assigns it and insert reads it back. The name sits
	 * inside single quotes, which is why insert escapes it first.
	 */
	public static final String INSERT = "insert into AdVerticalCategoryMapping(category1_id,category1_name,category2_id,flag,time_modified)values(%d,'%s',%d,%d,%d)";
	public static final String INSERT_EX = "insert into %s(category1_id,category1_name,category2_id,flag,time_modified)values(%d,'%s',%d,%d,%d)";
	/**
	 * Each WHERE template is appended to SELECT after one space, with its placeholders filled in
	 * order. For example, WHERE_KEY_idx_cat1_flag_id with 5 and 1 gives where category1_id=5 and
	 * flag=1.
	 */
	public static final String WHERE_PRIMARY_KEY = "where id=%d";
	public static final String WHERE_UNIQUE_KEY = "where category1_id=%d";
	public static final String WHERE_KEY_idx_cat1_flag_id = "where category1_id=%d and flag=%d";
	public static final String WHERE_KEY_idx_cat2_flag_id = "where category2_id=%d and flag=%d";
	public static final String WHERE_KEY_idx_flag = "where flag=%d";
	protected int id;
	protected int category1_id;
	protected String category1_name;
	protected int category2_id;
	protected int flag;
	protected long time_modified;
	public int getId() {
		return id;
	}
	public int getCategory1Id() {
		return category1_id;
	}
	public String getCategory1Name() {
		return category1_name;
	}
	public int getCategory2Id() {
		return category2_id;
	}
	public int getFlag() {
		return flag;
	}
	public long getTimeModified() {
		return time_modified;
	}
	public void setId(int val) {
		this.id = val;
	}
	public void setCategory1Id(int val) {
		this.category1_id = val;
	}
	public void setCategory1Name(String val) {
		this.category1_name = val;
	}
	public void setCategory2Id(int val) {
		this.category2_id = val;
	}
	public void setFlag(int val) {
		this.flag = val;
	}
	public void setTimeModified(long val) {
		this.time_modified = val;
	}
	// Escapes backslashes and single quotes so the value stays inside its SQL string literal.
	private static String escapeSql(String val) {
		return val == null ? null : val.replace("\\", "\\\\").replace("'", "''");
	}
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
		// Example: category1_id 5, name kids' toys, category2_id 8, flag 1 and time_modified 12345
		// give values(5,'kids'' toys',8,1,12345). A null name makes escapeSql return null, which
		// %s writes as the text null inside the quotes.
		String query = String.format(INSERT, category1_id,
				escapeSql(category1_name), category2_id, flag, time_modified);
		// The text is stored before the query runs, so if the call throws, rs.message still holds
		// the statement that was attempted.
		rs.message = query;
		Statement s = conn.queryWithResults(query, BaseBO.IdColIndexes);
		// getGeneratedKey reads the new key from column 1 of the statement, and the key is
		// narrowed to int to fit id.
		id = (int) getGeneratedKey(s, 1);
		s.close();
	}
	public static AdVerticalCategoryMappingDAO fromResultSet(ResultSet rs)
			throws SQLException {
		// Columns are read by position from 1, so the row must list id, category1_id,
		// category1_name, category2_id, flag and time_modified in that order. SQL NULL reads as 0
		// for the numeric columns.
		int idx = 1;
		AdVerticalCategoryMappingDAO entry = new AdVerticalCategoryMappingDAO();
		entry.id = rs.getInt(idx++);
		entry.category1_id = rs.getInt(idx++);
		entry.category1_name = rs.getString(idx++);
		entry.category2_id = rs.getInt(idx++);
		entry.flag = rs.getInt(idx++);
		entry.time_modified = rs.getLong(idx++);
		return entry;
	}
	public static List<AdVerticalCategoryMappingDAO> loadAll(ResultSet rs)
			throws SQLException {
		List<AdVerticalCategoryMappingDAO> list = new ArrayList<AdVerticalCategoryMappingDAO>();
		// The cursor is advanced until exhausted, so the ResultSet is fully consumed. An empty
		// result gives an empty list, not null.
		while (rs.next()) {
			AdVerticalCategoryMappingDAO entry = fromResultSet(rs);
			list.add(entry);
		}
		return list;
	}
	public static List<AdVerticalCategoryMappingDAO> readByQuery(
			DBConnect conn, String query, RuntimeState rs) throws SQLException {
		rs.message = query;
		// The statement is closed only after loadAll has read every row, because closing a
		// Statement also closes its ResultSet.
		Statement s = conn.queryWithResults(query);
		List<AdVerticalCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	public static List<AdVerticalCategoryMappingDAO> readBy_PRIMARY_KEY(
			DBConnect conn, RuntimeState rs, int _id) throws SQLException {
		// Example: _id 9 gives select ... from AdVerticalCategoryMapping where id=9, and the
		// result is an empty list when no row matches.
		String query = SELECT + " " + String.format(WHERE_PRIMARY_KEY, _id);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdVerticalCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	public static List<AdVerticalCategoryMappingDAO> readBy_UNIQUE_KEY(
			DBConnect conn, RuntimeState rs, int _category1_id)
			throws SQLException {
		String query = SELECT + " "
				+ String.format(WHERE_UNIQUE_KEY, _category1_id);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdVerticalCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	public static List<AdVerticalCategoryMappingDAO> readBy_KEY_idx_cat1_flag_id(
			DBConnect conn, RuntimeState rs, int _category1_id, int _flag)
			throws SQLException {
		String query = SELECT
				+ " "
				+ String.format(WHERE_KEY_idx_cat1_flag_id, _category1_id, _flag);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdVerticalCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	public static List<AdVerticalCategoryMappingDAO> readBy_KEY_idx_cat2_flag_id(
			DBConnect conn, RuntimeState rs, int _category2_id, int _flag)
			throws SQLException {
		String query = SELECT
				+ " "
				+ String.format(WHERE_KEY_idx_cat2_flag_id, _category2_id,
						_flag);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdVerticalCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	public static List<AdVerticalCategoryMappingDAO> readBy_KEY_idx_flag(
			DBConnect conn, RuntimeState rs, int _flag) throws SQLException {
		String query = SELECT + " "
				+ String.format(WHERE_KEY_idx_flag, _flag);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdVerticalCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	@Override
	public String toString() {
		// Writes the six fields in SELECT's column order, with a delimiter after each one,
		// including the last. A null name appends the text null.
		StringBuffer sb = new StringBuffer();
		sb.append(this.id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(this.category1_id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(this.category1_name);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(this.category2_id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(this.flag);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(this.time_modified);
		sb.append(DB_FILE_FIELD_DELIMITER);
		return sb.toString();
	}
}
