/*
 * Holds one row of the L1Category table, an id paired with a category name, flag and timestamp,
 * and builds the SQL to read and write such rows. Each method formats a fixed template, records it
 * in RuntimeState.message and runs it via DBConnect. Readers turn every row of the ResultSet into
 * an object through loadAll and fromResultSet. insert writes the fields and stores the
 * database-assigned key in id.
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

public class L1CategoryDAO extends BaseDAO
{
  public static String TABLE_NAME = "L1Category";
  public static final String SELECT = "select id,category_id,category_name,flag,time_modified from L1Category";
  /**
   * Takes the table name as its first argument; formatting it with TABLE_NAME gives the same text
   * as SELECT.
   */
  public static final String SELECT_EX = "select id,category_id,category_name,flag,time_modified from %s";
  public static final String INSERT = "insert into L1Category(category_id,category_name,flag,time_modified)values(%d,'%s',%d,%d)";
  public static final String INSERT_EX = "insert into %s(category_id,category_name,flag,time_modified)values(%d,'%s',%d,%d)";
  public static final String WHERE_PRIMARY_KEY = "where id=%d";
  /**
   * This and WHERE_KEY_idx_cid produce the same clause, so readBy_UNIQUE_KEY and
   * readBy_KEY_idx_cid return the same rows for the same category_id.
   */
  public static final String WHERE_UNIQUE_KEY = "where category_id=%d";
  public static final String WHERE_KEY_idx_cid = "where category_id=%d";
  public static final String WHERE_KEY_idx_flag = "where flag=%d";
  protected int id;
  protected int category_id;
  protected String category_name;
  protected int flag;
  protected long time_modified;

  public int getId()
  {
    return this.id;
  }
  public int getCategoryId() { return this.category_id; }
  public String getCategoryName() {
    return this.category_name;
  }
  public int getFlag() {
    return this.flag;
  }
  public long getTimeModified() {
    return this.time_modified;
  }
  public void setId(int val) {
    this.id = val;
  }
  public void setCategoryId(int val) {
    this.category_id = val;
  }
  public void setCategoryName(String val) {
    this.category_name = val;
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
    // Example: category_id 3, name it's, flag 1 and time_modified 12345 give
    // values(3,'it''s',1,12345).
    String query = String.format(INSERT, this.category_id, escapeSql(this.category_name), this.flag, this.time_modified);
    // Storing the text first means rs.message still names the statement if execution throws.
    rs.message = query;
    Statement s = conn.queryWithResults(query, BaseBO.IdColIndexes);
    // The key from column 1 is narrowed to int to match the id field.
    this.id = (int)getGeneratedKey(s, 1);
    s.close();
  }

  public static L1CategoryDAO fromResultSet(ResultSet rs)
    throws SQLException
  {
    // Reads columns by position from 1, so rows must come as id, category_id, category_name, flag,
    // time_modified, in SELECT's order. A SQL NULL name stays null, and NULL numbers read as 0.
    int idx = 1;
    L1CategoryDAO entry = new L1CategoryDAO();
    entry.id = rs.getInt(idx++);
    entry.category_id = rs.getInt(idx++);
    entry.category_name = rs.getString(idx++);
    entry.flag = rs.getInt(idx++);
    entry.time_modified = rs.getLong(idx++);
    return entry;
  }

  public static List<L1CategoryDAO> loadAll(ResultSet rs)
    throws SQLException
  {
    List list = new ArrayList();
    // The loop consumes the whole cursor; an empty result gives an empty list.
    while (rs.next()) {
      L1CategoryDAO entry = fromResultSet(rs);
      list.add(entry);
    }
    return list;
  }

  public static List<L1CategoryDAO> readByQuery(DBConnect conn, String query, RuntimeState rs)
    throws SQLException
  {
    rs.message = query;
    // The statement is closed only after every row is read, because closing it closes its
    // ResultSet too.
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<L1CategoryDAO> readBy_PRIMARY_KEY(DBConnect conn, RuntimeState rs, int _id)
    throws SQLException
  {
    // Example: _id 4 gives select ... from L1Category where id=4.
    String query = SELECT + " " + String.format(WHERE_PRIMARY_KEY, _id);
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<L1CategoryDAO> readBy_UNIQUE_KEY(DBConnect conn, RuntimeState rs, int _category_id)
    throws SQLException
  {
    String query = SELECT + " " + String.format(WHERE_UNIQUE_KEY, _category_id);
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<L1CategoryDAO> readBy_KEY_idx_cid(DBConnect conn, RuntimeState rs, int _category_id)
    throws SQLException
  {
    String query = SELECT + " " + String.format(WHERE_KEY_idx_cid, _category_id);
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<L1CategoryDAO> readBy_KEY_idx_flag(DBConnect conn, RuntimeState rs, int _flag)
    throws SQLException
  {
    // Example: flag 1 gives where flag=1, returning every row with that flag.
    String query = SELECT + " " + String.format(WHERE_KEY_idx_flag, _flag);
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  @Override
  public String toString() {
    // Writes the five fields in column order, each followed by the delimiter, including the last.
    // A null name appends the text null.
    StringBuffer sb = new StringBuffer();
    sb.append(this.id); sb.append(DB_FILE_FIELD_DELIMITER);
    sb.append(this.category_id); sb.append(DB_FILE_FIELD_DELIMITER);
    sb.append(this.category_name); sb.append(DB_FILE_FIELD_DELIMITER);
    sb.append(this.flag); sb.append(DB_FILE_FIELD_DELIMITER);
    sb.append(this.time_modified); sb.append(DB_FILE_FIELD_DELIMITER);
    return sb.toString();
  }
}
