/*
 * Maps rows of the Category table to objects and back, building SQL text with String.format and
 * running it through DBConnect. Reads go through readByQuery, DBHelper or a direct
 * queryWithResults call. loadAll then walks the result set, and fromResultSet copies each row by
 * column position, so the table's column order must match the order read there. insert fills
 * partitionId from timestamp before writing, and learns the new categoryId only when the
 * connection is in auto-commit mode. readByQuery and insert store their SQL in the RuntimeState
 * message field before executing it.
 */
package com.pelravan.common.bo;

import com.pelravan.common.constant.Constants;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.DBHelper;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * CRUD operations on Category class
 *
 */
public class Category extends BaseBO
{
  /**
   * Formatted into each query built here and passed to DBHelper for the field lookups.
   */
  public static String TABLE_NAME = "Category";
  
  /**
   * categoryId is assigned by the database on insert; parentCategoryId is written as given.
   */
  long	categoryId, parentCategoryId;
  String name;
  
  public long getCategoryId() {return categoryId;}
  public long getParentCategoryId() {return parentCategoryId;}
  public String getName() {return name;}
  
  public void setCategoryId(long id) {categoryId=id;}
  public void setParentCategoryId(long id) {parentCategoryId=id;}
  public void setName(String n) {name=n;}
    
  //CRUD
  
  //read
  public static Category  fromResultSet(ResultSet rs) throws SQLException
  {
    Category entry = new Category();
    
    // Columns are read by position: id, parent id, name, then the inherited flags, partition,
    // status, time modified and timestamp. This must match the column order that select * returns
    // for the table.
    int idx = 1;
    entry.categoryId = rs.getLong(idx++); 
    entry.parentCategoryId	= rs.getLong(idx++); 
    entry.name 	= rs.getNString(idx++); 
    entry.flags = rs.getLong(idx++); 
    entry.partitionId = rs.getInt(idx++); 
    entry.status = rs.getInt(idx++); 
    entry.timeModified = rs.getLong(idx++);
    entry.timestamp = rs.getLong(idx++); 
    
    return entry;
  }
  
  // transform query results 
  public static List<Category> loadAll(ResultSet rs) throws SQLException
  {
    List<Category> list = new ArrayList<Category>();
    
    // Each next call advances the cursor one row; an empty result set yields an empty list, never
    // null.
    while (rs.next()) {
      Category ce = fromResultSet(rs);
      list.add(ce);
    }
    
    return list;
  }

  // read by query
  public static List<Category> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
  {
    // Recorded before execution, so the message still holds this query if execution throws.
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List<Category> list = loadAll(s.getResultSet());
    // Closing the statement also closes its result set, which is why every row is copied into the
    // list first.
    s.close();
    return list; 
  }

  // escape backslashes and double single quotes for use inside an SQL string literal
  private static String escape(String s)
  {
    // Backslashes are doubled before quotes, so the second step adds nothing for the first to
    // double: O'Brien becomes O''Brien and a\b becomes a\\b. A null passes through, and
    // String.format then prints the word null.
    return s == null ? null : s.replace("\\", "\\\\").replace("'", "''");
  }

  ////////////////////////////////////////////////////////////////////////////////
  //
  // CREATE
  //
  ////////////////////////////////////////////////////////////////////////////////
 
  public void insert(DBConnect conn, RuntimeState rs) throws SQLException
  {
    // Takes whole seconds of the timestamp modulo PARTITION_SIZE: a timestamp of 1234567 gives
    // 1234 before the modulo.
    partitionId = (int)((timestamp/1000) % Constants.PARTITION_SIZE);
    
    // category_id is left out so the database assigns it; name is escaped before being quoted.
    String query = String.format("insert into %s (parent_category_id, name, flags, partition_id, status, time_modified, timestamp) values (%d, '%s', %d, %d, %d, %d, %d);",
    		TABLE_NAME, parentCategoryId, escape(name), flags, partitionId, status, timeModified, timestamp);
    
    rs.message = query;
    
    // Only in auto-commit mode is the generated key fetched back. Otherwise the statement runs
    // without results and categoryId keeps whatever value it held before.
    if (conn.getAutoCommit()) {
      Statement s = conn.queryWithResults(query, IdColIndexes);
      categoryId = getGeneratedKey(s, 1);
      s.close();
    }
    else {
      conn.queryWithoutResult(query);
    }

  }

  private void setIdFromList(List<Category> list)
  {
    if (list.size()>0) {
      categoryId = list.get(0).categoryId;
    }
  }
  
  ////////////////////////////////////////////////////////////////////////////////
  //
  // READ by query helpers
  //  
  ////////////////////////////////////////////////////////////////////////////////
  
  // byId
  public static Category readById(DBConnect conn, long id) throws SQLException
  {       
    Category ce = null;
    // Returns the first matching row, or null if none matches.
    String query = String.format("select * from %s where category_id = %d", TABLE_NAME, id);
    
    Statement s = conn.queryWithResults(query);
    ResultSet rs = s.getResultSet();
    if (rs.next()) {
      ce = Category.fromResultSet(rs);
    }
    s.close();
    
    return ce;
  }
  
  // integer
  public static List<Category> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException
  {
    // DBHelper builds and runs the filter on the given column; the statement is closed here after
    // its rows are copied.
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);    
    List<Category> list = Category.loadAll(s.getResultSet());
    s.close();
    
    return list; 
  }

  // long
  public static List<Category> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException
  {
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
    List<Category> list = Category.loadAll(s.getResultSet());
    s.close();
    
    return list; 
  }

  // string
  public static List<Category> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException
  {
    Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);    
    List<Category> list = Category.loadAll(s.getResultSet());
    s.close();
    
    return list; 
  }
  
  // by timestamp
  public static List<Category> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException
  {
    // Dates become epoch milliseconds; a null Date throws NullPointerException.
    return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
  }

  public static List<Category> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException
  {
    // Both bounds are inclusive: from 100 to 200 matches timestamps 100 and 200 alike.
    String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);    
    return readByQuery(conn, query, rs);
  }
  
  // by name
  public static List<Category> readByNameAndTime(DBConnect conn, String n, long t, RuntimeState rs) throws SQLException
  {
    // Exact match on both name and timestamp, with the name escaped before quoting.
    String query = String.format("select * from %s where name='%s' and timestamp=%d", TABLE_NAME, escape(n), t);    
    return readByQuery(conn, query, rs);
  }

}
