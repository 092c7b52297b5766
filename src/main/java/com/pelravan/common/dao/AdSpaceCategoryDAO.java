/*
 * Maps rows of the AdSpaceCategory table to objects carrying its nine columns, and writes them
 * back. Each readBy method appends one WHERE template to SELECT, formats the key values in, stores
 * the query in the RuntimeState message, runs it, loads every row through fromResultSet and closes
 * the statement. Each one therefore returns a list, empty when nothing matches, even for the
 * primary key. insert fills the INSERT template with escaped, quoted text fields and reads back
 * the generated id. toString lays the fields out as one data-file line.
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
 * AdSpaceCategory entity. Simple Java bean for managing data items.
 */

public class AdSpaceCategoryDAO extends BaseDAO {
	public static String TABLE_NAME = "AdSpaceCategory";
	/**
	 * This column order must match the positional reads in fromResultSet.
	 */
	public static final String SELECT = "select id,adspace_id,category_id,flag,frequency,level,time_modified,url,weight" + " from " + TABLE_NAME;
	/**
	 * The %s placeholder takes a table name in place of TABLE_NAME; INSERT_EX works the same way.
	 */
	public static final String SELECT_EX = "select id,adspace_id,category_id,flag,frequency,level,time_modified,url,weight" + " from %s";
	/**
	 * id is left out for the database to generate; %f prints six decimals, so a weight of 0.5 is
	 * written as 0.500000.
	 */
	public static final String INSERT = "insert into " + TABLE_NAME + "(adspace_id,category_id,flag,frequency,level,time_modified,url,weight)" + "values('%s',%d,%d,%f,%d,%d,'%s',%f)";
	public static final String INSERT_EX = "insert into %s" + "(adspace_id,category_id,flag,frequency,level,time_modified,url,weight)" + "values('%s',%d,%d,%f,%d,%d,'%s',%f)";
	/**
	 * Eight placeholders in the listed column order, for binding through a prepared statement
	 * rather than formatting.
	 */
	public static final String INSERT_BATCH = "insert into " + TABLE_NAME + "(adspace_id,category_id,flag,frequency,level,time_modified,url,weight)" + " values(?,?,?,?,?,?,?,?)";
	public static final String WHERE_PRIMARY_KEY = "where id=%d";
	/**
	 * adspace_id sits inside quotes and category_id is a bare number; callers escape the text
	 * before filling it in.
	 */
	public static final String WHERE_UNIQUE_KEY = "where adspace_id='%s' and category_id=%d";
	public static final String WHERE_KEY_idx_ads_id = "where adspace_id='%s'";
	public static final String WHERE_KEY_idx_ads_id_flag = "where adspace_id='%s' and flag=%d";
	/**
	 * Takes flag first and category_id second, the same order as the parameters of
	 * readBy_KEY_idx_ctid_flag.
	 */
	public static final String WHERE_KEY_idx_ctid_flag = "where flag=%d and category_id=%d";
	public static final String WHERE_KEY_idx_flag = "where flag=%d";
	protected long id;
	protected String adspace_id;
	protected int category_id;
	protected int flag;
	protected float frequency;
	protected int level;
	protected long time_modified;
	protected String url;
	protected float weight;
	
	public long getId(){
		return id;
	}
	public String getAdspaceId(){
		return adspace_id;
	}
	public int getCategoryId(){
		return category_id;
	}
	public int getFlag(){
		return flag;
	}
	public float getFrequency(){
		return frequency;
	}
	public int getLevel(){
		return level;
	}
	public long getTimeModified(){
		return time_modified;
	}
	public String getUrl(){
		return url;
	}
	public float getWeight(){
		return weight;
	}
	
	public void setId(long val){
		this.id = val;
	}
	public void setAdspaceId(String val){
		this.adspace_id = val;
	}
	public void setCategoryId(int val){
		this.category_id = val;
	}
	public void setFlag(int val){
		this.flag = val;
	}
	public void setFrequency(float val){
		this.frequency = val;
	}
	public void setLevel(int val){
		this.level = val;
	}
	public void setTimeModified(long val){
		this.time_modified = val;
	}
	public void setUrl(String val){
		this.url = val;
	}
	public void setWeight(float val){
		this.weight = val;
	}
	
	/**
	 * A null adspace_id or url is written as the quoted text null. The generated key is always
	 * requested, whatever the auto-commit setting, and column 1 of it becomes this object's id.
	 */
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException{
		String query = String.format(INSERT, escapeLiteral(adspace_id),category_id,flag,frequency,level,time_modified,escapeLiteral(url),weight);
		rs.message = query;
		Statement s = conn.queryWithResults(query,BaseBO.IdColIndexes);
		this.id = getGeneratedKey(s,1);
		s.close();
	}
	
	private static String escapeLiteral(String val){
		if (val == null) {
			return null;
		}
		// Doubles each backslash and each single quote, so a'b\c becomes a''b\\c and stays inside
		// one quoted literal.
		return val.replace("\\", "\\\\").replace("'", "''");
	}
	
	public static AdSpaceCategoryDAO fromResultSet(ResultSet rs) throws SQLException{
		// Reads by position in SELECT's column order; adspace_id and url use getString, not
		// getNString.
		int idx = 1;
		AdSpaceCategoryDAO entry = new AdSpaceCategoryDAO();
		
		entry.id = rs.getLong(idx++);
		entry.adspace_id = rs.getString(idx++);
		entry.category_id = rs.getInt(idx++);
		entry.flag = rs.getInt(idx++);
		entry.frequency = rs.getFloat(idx++);
		entry.level = rs.getInt(idx++);
		entry.time_modified = rs.getLong(idx++);
		entry.url = rs.getString(idx++);
		entry.weight = rs.getFloat(idx++);
		
		return entry;
	}
	
	public static List<AdSpaceCategoryDAO> loadAll(ResultSet rs) throws SQLException{
		List<AdSpaceCategoryDAO> list = new ArrayList<AdSpaceCategoryDAO>();
		AdSpaceCategoryDAO entry;
		while (rs.next()) {
			entry = fromResultSet(rs);
			list.add(entry);
		}
		
		return list;
	}
	
	public static List<AdSpaceCategoryDAO> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException{
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	/**
	 * No row with the id gives an empty list rather than null.
	 */
	public static List<AdSpaceCategoryDAO> readBy_PRIMARY_KEY(DBConnect conn, RuntimeState rs, long _id) throws SQLException{
		String query = SELECT + " " + String.format(WHERE_PRIMARY_KEY, _id);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdSpaceCategoryDAO> readBy_UNIQUE_KEY(DBConnect conn, RuntimeState rs, String _adspace_id, int _category_id) throws SQLException{
		// The adspace_id is escaped before quoting; because the pair is unique, the list holds at
		// most the rows the database returns for that pair.
		String query = SELECT + " " + String.format(WHERE_UNIQUE_KEY, escapeLiteral(_adspace_id),_category_id);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdSpaceCategoryDAO> readBy_KEY_idx_ads_id(DBConnect conn, RuntimeState rs, String _adspace_id) throws SQLException{
		String query = SELECT + " " + String.format(WHERE_KEY_idx_ads_id, escapeLiteral(_adspace_id));
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdSpaceCategoryDAO> readBy_KEY_idx_ads_id_flag(DBConnect conn, RuntimeState rs, String _adspace_id, int _flag) throws SQLException{
		String query = SELECT + " " + String.format(WHERE_KEY_idx_ads_id_flag, escapeLiteral(_adspace_id),_flag);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	/**
	 * The flag is formatted before the category id, to match the template's placeholder order.
	 */
	public static List<AdSpaceCategoryDAO> readBy_KEY_idx_ctid_flag(DBConnect conn, RuntimeState rs, int _flag, int _category_id) throws SQLException{
		String query = SELECT + " " + String.format(WHERE_KEY_idx_ctid_flag, _flag,_category_id);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdSpaceCategoryDAO> readBy_KEY_idx_flag(DBConnect conn, RuntimeState rs, int _flag) throws SQLException{
		String query = SELECT + " " + String.format(WHERE_KEY_idx_flag, _flag);
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	@Override
	public String toString(){
		// Every field, the last one included, is followed by BaseDAO.DB_FILE_FIELD_DELIMITER, so a
		// line holds nine values and a trailing delimiter; a null adspace_id or url prints as
		// null.
		StringBuffer sb = new StringBuffer();
		sb.append(id).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(adspace_id).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(category_id).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(flag).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(frequency).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(level).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(time_modified).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(url).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		sb.append(weight).append(BaseDAO.DB_FILE_FIELD_DELIMITER);
		return sb.toString();
	}
}
