/*
 * Stores and loads rows of the CookieGroup table, each holding a type plus the shared BaseBO
 * fields. Reads run a select, walk the result set with loadAll and build each object in
 * fromResultSet by column position. insert fills partitionId from timestamp, writes the row
 * without an id and reads the database-assigned cookieGroupId back only under auto-commit.
 * Timestamp lookups come as an inclusive range or an exact match, each with a Date overload that
 * converts to epoch milliseconds.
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

public class CookieGroup extends BaseBO
{
	public static String TABLE_NAME = "CookieGroup";
	
	long	 cookieGroupId;
	/**
	 * Stored and read as a plain integer; no meaning is given to its values here.
	 */
	int  type;

	public long getCookieGroupId() {return cookieGroupId;}
	int getType() {return type;}
	
	public void setCookieGroupId(long id) {cookieGroupId = id;}
	public void setType(int t) {type=t;}
	
  ////////////////////////////////////////////////////////////////////////////////
  //
  // CRUD
  //
  ////////////////////////////////////////////////////////////////////////////////

  ////////////////////////////////////////////////////////////////////////////////
  //
  // READ
  //
  ////////////////////////////////////////////////////////////////////////////////
	
  public static CookieGroup  fromResultSet(ResultSet rs) throws SQLException
  {
  	CookieGroup ucg = new CookieGroup();
    
    // Reads seven columns by position: id, type, then the inherited BaseBO fields. The last read
    // does not advance idx, so adding a column after timestamp needs an idx++ added there.
    int idx = 1;
    ucg.cookieGroupId = rs.getLong(idx++); 
    ucg.type = rs.getInt(idx++); 
    ucg.flags = rs.getLong(idx++); 
    ucg.partitionId = rs.getInt(idx++); 
    ucg.status = rs.getInt(idx++); 
    ucg.timeModified = rs.getLong(idx++);
    ucg.timestamp = rs.getLong(idx); 
    
    return ucg;
  }
  
 
  ////////////////////////////////////////////////////////////////////////////////
  //
  // CREATE
  //
  ////////////////////////////////////////////////////////////////////////////////
 
  public void insert(DBConnect conn, RuntimeState rs) throws SQLException
  {
  	// set defaults
    partitionId = (int) ((timestamp / 1000) % Constants.PARTITION_SIZE);

    // partitionId, set just above as the timestamp's whole seconds modulo PARTITION_SIZE, is
    // written with the row. cookie_group_id is omitted so the database assigns it.
    String query = String.format("insert into %s (type, flags, partition_id, status, time_modified, timestamp) values (%d, %d, %d, %d, %d, %d)", 
    		TABLE_NAME, type, flags, partitionId, status, timeModified, timestamp);
    
    rs.message = query;
    // The generated key is fetched only under auto-commit; otherwise cookieGroupId keeps its
    // previous value.
    if (conn.getAutoCommit()) {
      Statement s = conn.queryWithResults(query, IdColIndexes);
      cookieGroupId = getGeneratedKey(s, 1);
      s.close();
    }
    else {
      conn.queryWithoutResult(query);
    }
  }
  
  // transform query results 
  public static List<CookieGroup> loadAll(ResultSet rs) throws SQLException
  {
    List<CookieGroup> list = new ArrayList<CookieGroup>();
    
    // An empty result set yields an empty list, never null.
    while (rs.next()) {
      CookieGroup ucg = fromResultSet(rs);
      list.add(ucg);
    }
    
    return list;
  }
  
  // read by query
  public static List<CookieGroup> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
  {
    // Recorded before execution, so the message still holds this query if execution throws.
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List<CookieGroup> list = loadAll(s.getResultSet());
    s.close();
    return list; 
  }
  
  ////////////////////////////////////////////////////////////////////////////////
  //
  // READ by query helpers
  //  
  ////////////////////////////////////////////////////////////////////////////////
  
  // byId
  public static CookieGroup readById(DBConnect conn, long id) throws SQLException
  {       
  	CookieGroup ucg = null;
    // Returns the first matching row, or null if none matches.
    String query = String.format("select * from %s where cookie_group_id = %d", TABLE_NAME, id);
    
    Statement s = conn.queryWithResults(query);
    ResultSet rs = s.getResultSet();
    if (rs.next()) {
    	ucg = CookieGroup.fromResultSet(rs);
    }
    s.close();    
    return ucg;
  }
  
  // integer
  public static List<CookieGroup> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException
  {
    // DBHelper builds and runs the filter on the given column; the statement is closed here after
    // its rows are copied.
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);    
    List<CookieGroup> list = CookieGroup.loadAll(s.getResultSet());
    s.close();
    return list; 
  }

  // long
  public static List<CookieGroup> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException
  {
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
    List<CookieGroup> list = CookieGroup.loadAll(s.getResultSet());
    s.close();
    return list; 
  }

  // string
  public static List<CookieGroup> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException
  {
    Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);    
    List<CookieGroup> list = CookieGroup.loadAll(s.getResultSet());
    s.close();
    return list; 
  }
  
  // by timestamp range
  public static List<CookieGroup> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException
  {
    // Dates become epoch milliseconds; a null Date throws NullPointerException.
    return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
  }

  public static List<CookieGroup> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException
  {
    // Both bounds are inclusive: from 100 to 200 matches timestamps 100 and 200 alike.
    String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);    
    return readByQuery(conn, query, rs);
  }

  // by timestamp
  public static List<CookieGroup> readByTimestamp(DBConnect conn, Date ts, RuntimeState rs) throws SQLException
  {
    return readByTimestamp(conn, ts.getTime(), rs);
  }
  
  public static List<CookieGroup> readByTimestamp(DBConnect conn, long ts, RuntimeState rs) throws SQLException
  {
    // Exact match: a group stamped 1000 is returned for ts 1000, but not for 999 or 1001.
    String query = String.format("select * from %s where timestamp=%d", TABLE_NAME, ts);    
    return readByQuery(conn, query, rs);
  }
}
