/*
 * Holds one row of the CreativeCategory table, which links a creative to a category with a flag
 * and a level, and builds the SQL to read and write such rows. Every method formats a fixed
 * template, records the text in RuntimeState.message and runs it through DBConnect. Readers pass
 * the ResultSet to loadAll, which builds one object per row with fromResultSet. insert sends the
 * current fields and then stores the database-assigned key in id.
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

public class CreativeCategoryDAO extends BaseDAO
{
  public static String TABLE_NAME = "CreativeCategory";
  public static final String SELECT = "select id,creative_id,category_id,flag,level,time_modified from CreativeCategory";
  /**
   * Takes the table name as its first format argument; String.format(SELECT_EX, TABLE_NAME) yields
   * exactly SELECT.
   */
  public static final String SELECT_EX = "select id,creative_id,category_id,flag,level,time_modified from %s";
  /**
   * Every value is an integer placeholder, so no quoting or escaping is involved. id is omitted
   * because the database assigns it.
   */
  public static final String INSERT = "insert into CreativeCategory(creative_id,category_id,flag,level,time_modified)values(%d,%d,%d,%d,%d)";
  public static final String INSERT_EX = "insert into %s(creative_id,category_id,flag,level,time_modified)values(%d,%d,%d,%d,%d)";
  public static final String WHERE_PRIMARY_KEY = "where id=%d";
  public static final String WHERE_KEY_idx_cid_flag = "where creative_id=%d and flag=%d";
  public static final String WHERE_KEY_idx_ctid_flag = "where category_id=%d and flag=%d";
  public static final String WHERE_KEY_idx_flag = "where flag=%d";
  /**
   * These clauses are appended to SELECT after a space. For example, level 2 and flag 1 give where
   * level=2 and flag=1.
   */
  public static final String WHERE_KEY_idx_level_flag = "where level=%d and flag=%d";
  /**
   * id and creative_id are long, while category_id is int. The insert, read and key methods keep
   * to these widths.
   */
  protected long id;
  protected long creative_id;
  protected int category_id;
  protected int flag;
  protected int level;
  protected long time_modified;

  public long getId()
  {
    return this.id;
  }
  public long getCreativeId() { return this.creative_id; }
  public int getCategoryId() {
    return this.category_id;
  }
  public int getFlag() {
    return this.flag;
  }
  public int getLevel() {
    return this.level;
  }
  public long getTimeModified() {
    return this.time_modified;
  }
  public void setId(long val) {
    this.id = val;
  }
  public void setCreativeId(long val) {
    this.creative_id = val;
  }
  public void setCategoryId(int val) {
    this.category_id = val;
  }
  public void setFlag(int val) {
    this.flag = val;
  }
  public void setLevel(int val) {
    this.level = val;
  }
  public void setTimeModified(long val) {
    this.time_modified = val;
  }

  public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
    // Example: creative_id 42, category_id 7, flag 1, level 2 and time_modified 12345 give
    // values(42,7,1,2,12345).
    String query = String.format(INSERT, this.creative_id, this.category_id, this.flag, this.level, this.time_modified);
    // The text is recorded before execution, so a failing query still leaves it in rs.message.
    rs.message = query;
    Statement s = conn.queryWithResults(query, BaseBO.IdColIndexes);
    // The key from column 1 is kept as a long with no narrowing, unlike the int ids of the other
    // category tables.
    this.id = getGeneratedKey(s, 1);
    s.close();
  }

  public static CreativeCategoryDAO fromResultSet(ResultSet rs)
    throws SQLException
  {
    // Reading is positional from 1, so any query given to readByQuery must return id, creative_id,
    // category_id, flag, level and time_modified in that order. SQL NULL becomes 0.
    int idx = 1;
    CreativeCategoryDAO entry = new CreativeCategoryDAO();
    entry.id = rs.getLong(idx++);
    entry.creative_id = rs.getLong(idx++);
    entry.category_id = rs.getInt(idx++);
    entry.flag = rs.getInt(idx++);
    entry.level = rs.getInt(idx++);
    entry.time_modified = rs.getLong(idx++);
    return entry;
  }

  public static List<CreativeCategoryDAO> loadAll(ResultSet rs)
    throws SQLException
  {
    List list = new ArrayList();
    // Consumes the cursor to the end. With no rows, the result is an empty list.
    while (rs.next()) {
      CreativeCategoryDAO entry = fromResultSet(rs);
      list.add(entry);
    }
    return list;
  }

  public static List<CreativeCategoryDAO> readByQuery(DBConnect conn, String query, RuntimeState rs)
    throws SQLException
  {
    rs.message = query;
    // The caller's text is run unchanged. The statement is closed only after loadAll finishes,
    // since closing it also closes its ResultSet.
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<CreativeCategoryDAO> readBy_PRIMARY_KEY(DBConnect conn, RuntimeState rs, long _id)
    throws SQLException
  {
    // Example: _id 42 gives select ... from CreativeCategory where id=42. The list is empty when
    // nothing matches.
    String query = SELECT + " " + String.format(WHERE_PRIMARY_KEY, _id);
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<CreativeCategoryDAO> readBy_KEY_idx_cid_flag(DBConnect conn, RuntimeState rs, long _creative_id, int _flag)
    throws SQLException
  {
    // Example: creative 42 with flag 1 gives where creative_id=42 and flag=1, returning every
    // category row for that creative with that flag.
    String query = SELECT + " " + String.format(WHERE_KEY_idx_cid_flag, _creative_id, _flag);
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<CreativeCategoryDAO> readBy_KEY_idx_ctid_flag(DBConnect conn, RuntimeState rs, int _category_id, int _flag)
    throws SQLException
  {
    String query = SELECT + " " + String.format(WHERE_KEY_idx_ctid_flag, _category_id, _flag);
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<CreativeCategoryDAO> readBy_KEY_idx_flag(DBConnect conn, RuntimeState rs, int _flag)
    throws SQLException
  {
    String query = SELECT + " " + String.format(WHERE_KEY_idx_flag, _flag);
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<CreativeCategoryDAO> readBy_KEY_idx_level_flag(DBConnect conn, RuntimeState rs, int _level, int _flag)
    throws SQLException
  {
    String query = SELECT + " " + String.format(WHERE_KEY_idx_level_flag, _level, _flag);
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  @Override
  public String toString() {
    // Writes the six fields in SELECT's column order, each followed by the delimiter, including
    // the last.
    StringBuffer sb = new StringBuffer();
    sb.append(this.id); sb.append(DB_FILE_FIELD_DELIMITER);
    sb.append(this.creative_id); sb.append(DB_FILE_FIELD_DELIMITER);
    sb.append(this.category_id); sb.append(DB_FILE_FIELD_DELIMITER);
    sb.append(this.flag); sb.append(DB_FILE_FIELD_DELIMITER);
    sb.append(this.level); sb.append(DB_FILE_FIELD_DELIMITER);
    sb.append(this.time_modified); sb.append(DB_FILE_FIELD_DELIMITER);
    return sb.toString();
  }
}
