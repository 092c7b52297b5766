/*
 * Maps rows of the Campaign table to objects and back, using SQL text run through DBConnect.
 * fromResultSet reads columns by position, loadAll drains a result set through it, and each read
 * method builds a query, runs it and closes the statement once every row is loaded. insert derives
 * the partition from the timestamp and, when auto-commit is on, reads back the generated id.
 * Flags, partition, status and both times are inherited fields.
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

public class Campaign extends BaseBO {

  public static String TABLE_NAME = "Campaign";

  long campaignId;
  String name;

  public long getCampaignId() {
    return campaignId;
  }

  public String getName() {
    return name;
  }

  public void setCampaignId(long id) {
    this.campaignId = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  /*
   * Factory method
   */
  public static Campaign fromResultSet(ResultSet rs) throws SQLException {
    // Columns are read by position, so the query must return campaign_id, name, flags,
    // partition_id, status, time_modified and timestamp in that order; select * relies on the
    // table declaring them so.
    Campaign entry = new Campaign();
    int idx = 1;
    entry.campaignId = rs.getLong(idx++);
    entry.name = rs.getNString(idx++);
    entry.flags = rs.getLong(idx++);
    entry.partitionId = rs.getInt(idx++);
    entry.status = rs.getInt(idx++);
    entry.timeModified = rs.getLong(idx++);
    entry.timestamp = rs.getLong(idx++);
    return entry;
  }

  /*
   * Load all rows from a ResultSet.
   */
  public static List<Campaign> loadAll(ResultSet rs) throws SQLException {
    List<Campaign> list = new ArrayList<>();
    // Each next() advances the cursor; an empty result set yields an empty list, never null.
    while (rs.next()) {
      Campaign ce = Campaign.fromResultSet(rs);
      list.add(ce);
    }
    return list;
  }

  public static List<Campaign> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException {
    // The query text is stored in rs.message before it runs, so it remains there even when
    // execution throws.
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List<Campaign> list = loadAll(s.getResultSet());
    // Closed only after loadAll has read every row, because closing a statement also closes its
    // result set.
    s.close();
    return list;
  }

  /*
   * INSERT into "Campaign"
   */
  public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
    // Partition is the timestamp in whole seconds modulo PARTITION_SIZE: timestamp 1463368824500
    // becomes 1463368824 and, if PARTITION_SIZE were 100, gives partition 24.
    partitionId = (int) (timestamp / 1000 % Constants.PARTITION_SIZE);
    // Only name is quoted and passed through escapeSql; the numbers go in through %d, and
    // campaign_id is left for the database to assign.
    String query = String.format("insert into %s (name, flags, partition_id, status, time_modified, timestamp) values ('%s', %d, %d, %d, %d, %d);", TABLE_NAME,
        escapeSql(name), flags, partitionId, status, timeModified, timestamp);
    // With auto-commit on, the insert is run asking for generated keys and the new id is read from
    // key column 1; otherwise campaignId keeps its previous value.
    if (conn.getAutoCommit()) {
      Statement s = conn.queryWithResults(query, IdColIndexes);
      campaignId = getGeneratedKey(s, 1);
      s.close();
    } else {
      conn.queryWithoutResult(query);
    }
  }

  private void setIdFromList(List<Campaign> list) {
    if (list.size() > 0) {
      this.campaignId = list.get(0).campaignId;
    }
  }

  public static Campaign readById(DBConnect conn, long id) throws SQLException {
    Campaign ce = null;
    // Returns null when no row has this id; if several did, only the first is read.
    String query = String.format("select * from %s where campaign_id = %d", TABLE_NAME, id);
    Statement s = conn.queryWithResults(query);
    ResultSet rs = s.getResultSet();
    if (rs.next()) {
      ce = fromResultSet(rs);
    }
    s.close();
    return ce;
  }

  public static List<Campaign> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException {
    // DBHelper builds and runs the query with the runtime state; loading and closing then follow
    // readByQuery, and the long overload differs only in value type.
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
    List<Campaign> list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<Campaign> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException {
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
    List<Campaign> list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<Campaign> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException {
    Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);
    List<Campaign> list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<Campaign> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException {
    // Converts both dates to epoch milliseconds through getTime before querying.
    return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
  }

  public static List<Campaign> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException {
    // Both bounds are inclusive, so rows stamped exactly at from or to are returned.
    String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);
    return readByQuery(conn, query, rs);
  }

  public static List<Campaign> readByNameAndTime(DBConnect conn, String name, long time, RuntimeState rs) throws SQLException {
    // The name is escaped and quoted and the time must equal the stored timestamp exactly; several
    // rows come back if duplicates exist.
    String query = String.format("select * from %s where name='%s' and timestamp=%d", TABLE_NAME, escapeSql(name), time);
    return readByQuery(conn, query, rs);
  }
}
