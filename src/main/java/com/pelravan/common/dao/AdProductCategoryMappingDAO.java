/*
 * Maps one row of the AdProductCategoryMapping table to a mutable bean and builds the SQL text to
 * read and insert such rows. Each read method fills a WHERE template, appends it to the shared
 * SELECT column list, runs it through DBConnect, and turns every returned row into a bean via
 * loadAll and fromResultSet. insert writes every field except id and stores the database-generated
 * key back into id. Every query method records its SQL in the RuntimeState message before
 * executing it.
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

/**
 * AdProductCategoryMapping entity. Simple Java bean for managing data items.
 */

public class AdProductCategoryMappingDAO extends BaseDAO {
	/**
	 * Not final, but SELECT and INSERT copy its value when the class initializes, so reassigning
	 * it later leaves them on the original table; the _EX templates take the table name as their
	 * first %s instead.
	 */
	public static String TABLE_NAME = "AdProductCategoryMapping";
	public static final String SELECT = "select id,category1_id,category1_name,category2_id,flag,time_modified" + " from " + TABLE_NAME;
	public static final String SELECT_EX = "select id,category1_id,category1_name,category2_id,flag,time_modified" + " from %s";
	/**
	 * id is left out so the database assigns it; category1_name is the only quoted value and must
	 * be escaped before formatting.
	 */
	public static final String INSERT = "insert into " + TABLE_NAME + "(category1_id,category1_name,category2_id,flag,time_modified)" + "values(%d,'%s',%d,%d,%d)";
	public static final String INSERT_EX = "insert into %s" + "(category1_id,category1_name,category2_id,flag,time_modified)" + "values(%d,'%s',%d,%d,%d)";
	/**
	 * Each WHERE template is appended after SELECT with one space and filled by String.format, so
	 * every argument must be an int matching %d.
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
	
	public int getId(){
		return id;
	}
	public int getCategory1Id(){
		return category1_id;
	}
	public String getCategory1Name(){
		return category1_name;
	}
	public int getCategory2Id(){
		return category2_id;
	}
	public int getFlag(){
		return flag;
	}
	public long getTimeModified(){
		return time_modified;
	}
	
	public void setId(int val){
		this.id = val;
	}
	public void setCategory1Id(int val){
		this.category1_id = val;
	}
	public void setCategory1Name(String val){
		this.category1_name = val;
	}
	public void setCategory2Id(int val){
		this.category2_id = val;
	}
	public void setFlag(int val){
		this.flag = val;
	}
	public void setTimeModified(long val){
		this.time_modified = val;
	}
	
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException{
		// Numbers are formatted directly; only the name goes through escapeLiteral to fill the
		// quoted '%s'.
		String query = String.format(INSERT, category1_id,escapeLiteral(category1_name),category2_id,flag,time_modified);
		// Set before executing, so if the statement throws, rs.message still holds the SQL that
		// failed.
		rs.message = query;
		Statement s = conn.queryWithResults(query,BaseBO.IdColIndexes);
		// Reads generated key column 1 and narrows it to int; the statement is closed only after
		// the key is read.
		this.id = (int)getGeneratedKey(s,1);
		s.close();
	}
	
	/**
	 * Doubles each backslash and single quote so the value stays inside one quoted SQL literal,
	 * e.g. kid's\x becomes kid''s\\x; null passes through unchanged.
	 */
	private static String escapeLiteral(String val){
		if (val == null) {
			return null;
		}
		return val.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Reads the current row by position, so the column order must match SELECT: id, category1_id,
	 * category1_name, category2_id, flag, time_modified. The cursor is not moved here.
	 */
	public static AdProductCategoryMappingDAO fromResultSet(ResultSet rs) throws SQLException{
		int idx = 1;
		AdProductCategoryMappingDAO entry = new AdProductCategoryMappingDAO();
		
		entry.id = rs.getInt(idx++);
		entry.category1_id = rs.getInt(idx++);
		entry.category1_name = rs.getString(idx++);
		entry.category2_id = rs.getInt(idx++);
		entry.flag = rs.getInt(idx++);
		entry.time_modified = rs.getLong(idx++);
		
		return entry;
	}
	
	public static List<AdProductCategoryMappingDAO> loadAll(ResultSet rs) throws SQLException{
		List<AdProductCategoryMappingDAO> list = new ArrayList<AdProductCategoryMappingDAO>();
		AdProductCategoryMappingDAO entry;
		// Consumes the result set to its end; a result with no rows yields an empty list, not
		// null.
		while (rs.next()) {
			entry = fromResultSet(rs);
			list.add(entry);
		}
		
		return list;
	}
	
	/**
	 * The caller's query must return the same six columns in SELECT order, for example SELECT_EX
	 * formatted with a table name plus a WHERE clause.
	 */
	public static List<AdProductCategoryMappingDAO> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException{
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdProductCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdProductCategoryMappingDAO> readBy_PRIMARY_KEY(DBConnect conn, RuntimeState rs, int _id) throws SQLException{
		// For id 7 this runs "select ... from AdProductCategoryMapping where id=7"; the result is
		// a list, empty when no row matches.
		String query = SELECT + " " + String.format(WHERE_PRIMARY_KEY, _id);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdProductCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdProductCategoryMappingDAO> readBy_UNIQUE_KEY(DBConnect conn, RuntimeState rs, int _category1_id) throws SQLException{
		// The key filtered here is category1_id, not id; a list is still returned.
		String query = SELECT + " " + String.format(WHERE_UNIQUE_KEY, _category1_id);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdProductCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdProductCategoryMappingDAO> readBy_KEY_idx_cat1_flag_id(DBConnect conn, RuntimeState rs, int _category1_id, int _flag) throws SQLException{
		String query = SELECT + " " + String.format(WHERE_KEY_idx_cat1_flag_id, _category1_id,_flag);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdProductCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdProductCategoryMappingDAO> readBy_KEY_idx_cat2_flag_id(DBConnect conn, RuntimeState rs, int _category2_id, int _flag) throws SQLException{
		String query = SELECT + " " + String.format(WHERE_KEY_idx_cat2_flag_id, _category2_id,_flag);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdProductCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdProductCategoryMappingDAO> readBy_KEY_idx_flag(DBConnect conn, RuntimeState rs, int _flag) throws SQLException{
		String query = SELECT + " " + String.format(WHERE_KEY_idx_flag, _flag);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdProductCategoryMappingDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	@Override
	public String toString(){
		// Joins all six fields with the file delimiter, placing one after the last field as well;
		// a null name prints as null.
		StringBuffer sb = new StringBuffer();
		sb.append(id).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(category1_id).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(category1_name).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(category2_id).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(flag).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(time_modified).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		return sb.toString();
	}
}
