package com.pelravan.common.dao;

import com.pelravan.common.bo.BaseBO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class AdSpaceCategoryDAO extends BaseDAO {
	
	protected  long id; /* Primary */
	protected  String adspace_id;
	protected  int category_id;
	protected  int flag;
	protected  int level;
	protected  long time_modified;
	protected  float weight;

	public static String TABLE_NAME = "AdSpaceCategory";

	public static final String SELECT = "select id,adspace_id,category_id,flag,level,time_modified,weight from AdSpaceCategory";
	public static final String SELECT_EX = "select id,adspace_id,category_id,flag,level,time_modified,weight from %s";
	public static final String INSERT = "insert into AdSpaceCategory(id,adspace_id,category_id,flag,level,time_modified,weight)values(%d,'%s',%d,%d,%d,%d,%s)";
	public static final String INSERT_EX = "insert into %s(id,adspace_id,category_id,flag,level,time_modified,weight)values(%d,'%s',%d,%d,%d,%d,%s)";
	public static final String WHERE_PRIMARY_KEY = "where id=%d";
	public static final String WHERE_KEY_idx_ads_id = "where adspace_id='%s'";
	public static final String WHERE_KEY_idx_ads_id_flag = "where adspace_id='%s' and flag=%d";
	public static final String WHERE_KEY_idx_ctid_flag = "where flag=%d and category_id=%d";
	public static final String WHERE_KEY_idx_flag = "where flag=%d";
	
	public long getId() {
		return id;
	}

	public String getAdspaceId() {
		return adspace_id;
	}
	
	public int getCategoryId() {
		return category_id;
	}

	public int getFlag() {
		return flag;
	}

	public int getLevel() {
		return level;
	}

	public long getTimeModified() {
		return time_modified;
	}

	public float getWeight() {
		return weight;
	}

	public void setId(long val) {
		id = val;
	}

	public void setAdspaceId(String val) {
		adspace_id = val;
	}


	public void setCategoryId(int val) {
		category_id = val;
	}

	public void setFlag(int val) {
		flag = val;
	}

	public void setLevel(int val) {
		level = val;
	}

	public void setTimeModified(long val) {
		time_modified = val;
	}

	public void setWeight(float val) {
		weight = val;
	}
	
	// escapes a value placed inside a single-quoted MySQL string literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	public void insert(DBConnect conn, RuntimeState rs) throws SQLException  {
		String query = 
				String.format(
					INSERT, 
					id,
					escapeSql(adspace_id),
					category_id,
					flag,
					level,
					time_modified,
					weight
				);

		rs.message = query;
		Statement s = conn.queryWithResults(query, BaseBO.IdColIndexes);		
		s.close();
	}
	
	public static AdSpaceCategoryDAO fromResultSet(ResultSet rs) throws SQLException {
		int idx = 1;
		AdSpaceCategoryDAO entry = new AdSpaceCategoryDAO();
		entry.id = rs.getLong(idx++);
		entry.adspace_id = rs.getString(idx++);
		entry.category_id = rs.getInt(idx++);
		entry.flag = rs.getInt(idx++);
		entry.level = rs.getInt(idx++);
		entry.time_modified = rs.getLong(idx++);
		entry.weight = rs.getFloat(idx++);
		return entry;
	}

	public static List<AdSpaceCategoryDAO> loadAll(ResultSet rs) throws SQLException {
		List<AdSpaceCategoryDAO> list = new ArrayList<AdSpaceCategoryDAO>();
		while (rs.next()) 
		{
			AdSpaceCategoryDAO entry = AdSpaceCategoryDAO.fromResultSet(rs);
			list.add(entry);
		}
		return list;
	}
	
	public static List<AdSpaceCategoryDAO> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException {
		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}

	public static List<AdSpaceCategoryDAO> readBy_PRIMARY_KEY(DBConnect conn, 
								RuntimeState rs,
								long _id
	) throws SQLException {
		String query = SELECT + " " +
				String.format(
					WHERE_PRIMARY_KEY, 
					_id
				);

		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}

	public static List<AdSpaceCategoryDAO> readBy_KEY_idx_ads_id(DBConnect conn, 
								RuntimeState rs,
								String _adspace_id
	) throws SQLException {
		String query = SELECT + " " +
				String.format(
					WHERE_KEY_idx_ads_id, 
					escapeSql(_adspace_id)
				);

		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}
	
	public static List<AdSpaceCategoryDAO> readBy_KEY_idx_ads_id_flag(DBConnect conn, 
								RuntimeState rs,
								String _adspace_id, 
								int _flag
	) throws SQLException {
		String query = SELECT + " " +
				String.format(
					WHERE_KEY_idx_ads_id_flag, 
					escapeSql(_adspace_id),
					_flag
				);

		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}

	public static List<AdSpaceCategoryDAO> readBy_KEY_idx_ctid_flag(DBConnect conn, 
								RuntimeState rs,
								int _flag, 
								int _category_id
	) throws SQLException {
		String query = SELECT + " " +
				String.format(
					WHERE_KEY_idx_ctid_flag, 
					_flag,
					_category_id
				);

		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}

	public static List<AdSpaceCategoryDAO> readBy_KEY_idx_flag(DBConnect conn, 
								RuntimeState rs,
								int _flag
	) throws SQLException {
		String query = SELECT + " " +
				String.format(
					WHERE_KEY_idx_flag, 
					_flag
				);

		rs.message = query;
		Statement s = conn.queryWithResults(query);
		List<AdSpaceCategoryDAO> list = loadAll(s.getResultSet());
		s.close();
		return list;
	}


	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(adspace_id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(category_id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(flag);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(level);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(time_modified);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(weight);
		sb.append(DB_FILE_FIELD_DELIMITER);
		return sb.toString();
	}
}
