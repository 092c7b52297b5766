/*
 * Maps rows of the CampaignCategory table, each linking a campaign id to a category id, to objects
 * and back using SQL text run through DBConnect. fromResultSet reads columns by position and
 * loadAll gathers every row, while each query helper runs its text, loads the rows and then closes
 * the statement. insert derives the partition from the timestamp, records the query in the runtime
 * state and reads back the generated id when auto-commit is on. Further lookups find links by
 * campaign and category id or name, or by campaign and status.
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

public class CampaignCategory extends BaseBO {

  public static String TABLE_NAME = "CampaignCategory";
  /**
   * Key column that readById filters on.
   */
  public static String COL_ID = "campaign_category_id";

  long campaignCategoryId;
  long campaignId;
  long categoryId;

  public long getCampaignCategoryId() {
    return campaignCategoryId;
  }

  public long getCampaignId() {
    return campaignId;
  }

  public long getCategoryId() {
    return categoryId;
  }

  public void setCampaignCategoryId(long id) {
    this.campaignCategoryId = id;
  }

  public void setCampaignId(long id) {
    this.campaignId = id;
  }

  public void setCategoryId(long id) {
    this.categoryId = id;
  }

  /*
   * Factory method
   */
  public static CampaignCategory fromResultSet(ResultSet rs) throws SQLException {
    CampaignCategory entry = new CampaignCategory();
    // Positional reads expect campaign_category_id, campaign_id, category_id, flags, partition_id,
    // status, time_modified and timestamp in that order, as select * returns them only if the
    // table declares them so.
    int idx = 1;
    entry.campaignCategoryId = rs.getLong(idx++);
    entry.campaignId = rs.getLong(idx++);
    entry.categoryId = rs.getLong(idx++);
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
  public static List<CampaignCategory> loadAll(ResultSet rs) throws SQLException {
    List<CampaignCategory> list = new ArrayList<>();
    // An empty result set gives an empty list rather than null.
    while (rs.next()) {
      CampaignCategory ce = CampaignCategory.fromResultSet(rs);
      list.add(ce);
    }
    return list;
  }

  public static List<CampaignCategory> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException {
    // The query is recorded in the runtime state before it runs, so it stays there if execution
    // throws.
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List<CampaignCategory> list = loadAll(s.getResultSet());
    // Closing the statement also closes its result set, so this comes after loadAll has read every
    // row.
    s.close();
    return list;
  }

  /*
   * INSERT into "CampaignCategory"
   */
  public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
    // Seconds since the epoch modulo PARTITION_SIZE: timestamp 1463368824500 first becomes
    // 1463368824 by integer division, then the remainder is taken.
    partitionId = (int) (timestamp / 1000 % Constants.PARTITION_SIZE);
    // Every value is numeric and formatted with %d, so nothing needs escaping;
    // campaign_category_id is left for the database to assign.
    String query = String.format("insert into %s (campaign_id, category_id, flags, partition_id, status, time_modified, timestamp) values (%d, %d, %d, %d, %d, %d, %d);",
        TABLE_NAME, campaignId, categoryId, flags, partitionId, status, timeModified, timestamp);
    rs.message = query;
    // With auto-commit on, generated keys are requested and the new id comes from key column 1;
    // otherwise campaignCategoryId keeps its previous value.
    if (conn.getAutoCommit()) {
      Statement s = conn.queryWithResults(query, IdColIndexes);
      campaignCategoryId = getGeneratedKey(s, 1);
      s.close();
    } else {
      conn.queryWithoutResult(query);
    }
  }

  public static CampaignCategory readById(DBConnect conn, long id, RuntimeState rs) throws SQLException {
    CampaignCategory ce = null;
    // Returns null when no row has this id; if several matched, only the first is read.
    String query = String.format("select * from %s where %s = %d", TABLE_NAME, COL_ID, id);
    Statement s = conn.queryWithResults(query);
    // Named rSet so it does not collide with the runtime state parameter rs.
    ResultSet rSet = s.getResultSet();
    if (rSet.next()) {
      ce = fromResultSet(rSet);
    }
    s.close();
    return ce;
  }

  public static List<CampaignCategory> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException {
    // DBHelper builds and runs the query with the runtime state; the long overload below differs
    // only in value type.
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
    List<CampaignCategory> list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<CampaignCategory> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException {
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
    List<CampaignCategory> list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<CampaignCategory> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException {
    Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);
    List<CampaignCategory> list = loadAll(s.getResultSet());
    s.close();
    return list;
  }

  public static List<CampaignCategory> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException {
    // Both dates are turned into epoch milliseconds through getTime.
    return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
  }

  public static List<CampaignCategory> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException {
    // Both bounds are inclusive.
    String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);
    return readByQuery(conn, query, rs);
  }

  public static List<CampaignCategory> readByCampaignAndCategory(DBConnect conn, long campId, long catId, RuntimeState rs) throws SQLException {
    // Returns every link between the two ids; an empty list means none is stored.
    String query = String.format("select * from %s where campaign_id=%d and category_id=%d", TABLE_NAME, campId, catId);
    return readByQuery(conn, query, rs);
  }

  public static List<CampaignCategory> readByCampaignAndCategory(DBConnect conn, long campId, String catName, RuntimeState rs) throws SQLException {
    // The category is resolved by name in a subquery, so every category sharing that name matches;
    // the name is escaped and quoted.
    String query = String.format("select * from %s where campaign_id=%d and category_id in (select category_id from %s where name='%s')", TABLE_NAME, campId, Category.TABLE_NAME, escapeSql(catName));
    return readByQuery(conn, query, rs);
  }

  public static List<CampaignCategory> readByCampaignIdAndStatus(DBConnect conn, long campId, StatusEnum status, RuntimeState rs) throws SQLException {
    // Status is matched by the enum's ordinal, so reordering StatusEnum constants changes which
    // stored rows match.
    String query = String.format("select * from %s where campaign_id=%d and status=%d", TABLE_NAME, campId, status.ordinal());
    return readByQuery(conn, query, rs);
  }
}
