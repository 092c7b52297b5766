/*
 * Maps rows of AdProductCategory to plain objects; each row has a generated id and can also be
 * looked up by category_id, flag and level. insert writes one object and stores the
 * database-generated key back into its id. Each readBy method appends a formatted where clause to
 * SELECT and passes the result through loadAll and fromResultSet. All of them depend on SELECT
 * listing id first and the other five columns in field order.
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

public class AdProductCategoryDAO extends BaseDAO
{
	public static String TABLE_NAME = "AdProductCategory";

	public final static String SELECT="select id,category_id,category_name,flag,level,time_modified from AdProductCategory";
	public final static String SELECT_EX="select id,category_id,category_name,flag,level,time_modified from %s";
	/**
	 * id is left out so the database assigns it. The five arguments follow in column order, and
	 * the name is the only quoted %s.
	 */
	public final static String INSERT="insert into AdProductCategory(category_id,category_name,flag,level,time_modified)values(%d,'%s',%d,%d,%d)";
	public final static String INSERT_EX="insert into %s(category_id,category_name,flag,level,time_modified)values(%d,'%s',%d,%d,%d)";
	/**
	 * The readBy methods join these suffixes to SELECT with a single space, and each %d takes a
	 * key value.
	 */
	public final static String WHERE_PRIMARY_KEY="where id=%d";
	public final static String WHERE_UNIQUE_KEY="where category_id=%d";
	public final static String WHERE_KEY_idx_flag="where flag=%d";
	public final static String WHERE_KEY_idx_flag_level="where flag=%d and level=%d";

	protected long id;
	protected int category_id;
	protected String category_name;
	protected int flag;
	protected int level;
	protected long time_modified;

	public long getId() { return id; }
	public int getCategoryId() { return category_id; }
	public String getCategoryName() { return category_name; }
	public int getFlag() { return flag; }
	public int getLevel() { return level; }
	public long getTimeModified() { return time_modified; }

	public void setId(long val) { id = val; }
	public void setCategoryId(int val) { category_id = val; }
	public void setCategoryName(String val) { category_name = val; }
	public void setFlag(int val) { flag = val; }
	public void setLevel(int val) { level = val; }
	public void setTimeModified(long val) { time_modified = val; }

	/**
	 * Formats INSERT from the current fields, runs it with a request for generated keys, and
	 * stores the first key into id. After a successful call, this object therefore carries its new
	 * row id.
	 */
	public void insert(DBConnect conn,RuntimeState rs)throws SQLException
	{
		// backslashes and single quotes are escaped so the name stays inside its SQL literal
		String escapedName=category_name==null?null:category_name.replace("\\","\\\\").replace("'","''");
		// With the escaping above, Kid's Toys becomes Kid''s Toys and one backslash becomes two. A
		// null name reaches String.format as null and is written as the text null inside the
		// quotes.
		String query=String.format(INSERT,category_id,escapedName,flag,level,time_modified);
		rs.message=query;
		Statement s=conn.queryWithResults(query,BaseBO.IdColIndexes);
		// The generated key is read before the statement is closed.
		id=getGeneratedKey(s,1);
		s.close();
	}
	
	/**
	 * Reads by position, id at 1 through time_modified at 6, from the row the cursor is already
	 * on.
	 */
	public static AdProductCategoryDAO fromResultSet(ResultSet rs)throws SQLException
	{
		int idx=1;
		AdProductCategoryDAO entry=new AdProductCategoryDAO();
		entry.id=rs.getLong(idx++);
		entry.category_id=rs.getInt(idx++);
		entry.category_name=rs.getString(idx++);
		entry.flag=rs.getInt(idx++);
		entry.level=rs.getInt(idx++);
		entry.time_modified=rs.getLong(idx++);

		return entry;
	}

	public static List<AdProductCategoryDAO> loadAll(ResultSet rs)throws SQLException
	{
		List<AdProductCategoryDAO> list=new ArrayList<AdProductCategoryDAO>();
		while (rs.next())
		{
			AdProductCategoryDAO entry=fromResultSet(rs);
			list.add(entry);
		}
		return list;
	}

	public static List<AdProductCategoryDAO> readByQuery(DBConnect conn,String query,RuntimeState rs)throws SQLException
	{
		rs.message=query;
		Statement s=conn.queryWithResults(query);
		List<AdProductCategoryDAO> list=loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/**
	 * With _id 42 the query ends in "from AdProductCategory where id=42". A list is returned, and
	 * it is empty when no row matches.
	 */
	public static List<AdProductCategoryDAO> readBy_PRIMARY_KEY(DBConnect conn, RuntimeState rs,long _id)throws SQLException
	{
		String query=SELECT+" "+String.format(WHERE_PRIMARY_KEY,_id);
		rs.message=query;
		Statement s=conn.queryWithResults(query);
		List<AdProductCategoryDAO> list=loadAll(s.getResultSet());
		s.close();
		return list;
	}

	public static List<AdProductCategoryDAO> readBy_UNIQUE_KEY(DBConnect conn, RuntimeState rs,int _category_id)throws SQLException
	{
		String query=SELECT+" "+String.format(WHERE_UNIQUE_KEY,_category_id);
		rs.message=query;
		Statement s=conn.queryWithResults(query);
		List<AdProductCategoryDAO> list=loadAll(s.getResultSet());
		s.close();
		return list;
	}

	public static List<AdProductCategoryDAO> readBy_KEY_idx_flag(DBConnect conn, RuntimeState rs,int _flag)throws SQLException
	{
		String query=SELECT+" "+String.format(WHERE_KEY_idx_flag,_flag);
		rs.message=query;
		Statement s=conn.queryWithResults(query);
		List<AdProductCategoryDAO> list=loadAll(s.getResultSet());
		s.close();
		return list;
	}

	/**
	 * _flag and _level fill the two %d slots in that order, so 1 and 2 give "where flag=1 and
	 * level=2".
	 */
	public static List<AdProductCategoryDAO> readBy_KEY_idx_flag_level(DBConnect conn, RuntimeState rs,int _flag,int _level)throws SQLException
	{
		String query=SELECT+" "+String.format(WHERE_KEY_idx_flag_level,_flag,_level);
		rs.message=query;
		Statement s=conn.queryWithResults(query);
		List<AdProductCategoryDAO> list=loadAll(s.getResultSet());
		s.close();
		return list;
	}

	@Override
	public String toString()
	{
		// Each of the six fields is followed by the delimiter, the last one included. A null
		// category_name appends the text null.
		StringBuffer sb=new StringBuffer();
		sb.append(id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(category_id);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(category_name);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(flag);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(level);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(time_modified);
		sb.append(DB_FILE_FIELD_DELIMITER);
		return sb.toString();
	}
}
