/*
 * Holds the columns that every stored record shares (flags, partition, status, modification time
 * and creation time) for subclasses such as IpLocation to fill from a result set and write back.
 * It also offers static JDBC helpers. A subclass runs its insert with IdColIndexes and then calls
 * getGeneratedKey to read the new id. loadStringList serves queries that return one text column,
 * and escapeSql serves queries that embed quoted text.
 */
package com.pelravan.common.bo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class BaseBO {

  public static enum EnumIdType {
    Even, Odd
  };

  public static enum StatusEnum {
    ACTIVE, DELETED, INACTIVE, SUSPENDED
  };

  public static String COL_FLAGS = "flags";
  public static String COL_PARTITION_ID = "partition_id";
  public static String COL_STATUS = "status";
  public static String COL_TIME_MODIFIED = "time_modified";
  public static String COL_TIMESTAMP = "timestamp";
  public static String DB_FILE_FIELD_DELIMITER = "\t";

  // Mostly used as a bit vector; other uses maybe.
  protected long flags;

  // Used to partition the data.
  protected int partitionId;

  protected int status;

  // Time modified (updated status or other data)
  protected long timeModified;

  // Record creation time.
  protected long timestamp;

  protected String dbFileFieldDelimiter = DB_FILE_FIELD_DELIMITER;

  /**
   * ORs the bits in, so adding 4 to flags 1 gives 5; this method never clears a bit.
   */
  public void addFlag(long val) {
    flags |= val;
  }

  public long getFlags() {
    return flags;
  }

  public int getPartitionId() {
    return partitionId;
  }

  public int getStatus() {
    return status;
  }

  public long getTimeModified() {
    return timeModified;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setFlags(long value) {
    this.flags = value;
  }

  public void setPartitionId(int id) {
    this.partitionId = id;
  }

  public void setStatus(int value) {
    this.status = value;
  }

  public void setTimeModified(long time) {
    this.timeModified = time;
  }

  public void setTimestamp(long time) {
    this.timestamp = time;
  }

  /**
   * Passed with an insert so the driver returns column 1 of the new row as the generated key.
   */
  public static final int[] IdColIndexes = new int[] { 1 };

  /**
   * Reads only the first generated-key row; an insert that produced no key yields 0.
   */
  protected static long getGeneratedKey(Statement statement, int colIndex) throws SQLException {
    ResultSet rSet = statement.getGeneratedKeys();
    if (rSet.next()) {
      return rSet.getLong(colIndex);
    }
    return 0;
  }

  /**
   * Takes column 1 of every row as an NString from the current position; an empty result set gives
   * an empty list.
   */
  public static List<String> loadStringList(ResultSet rs) throws SQLException {
    List<String> list = new ArrayList<>();
    while (rs.next()) {
      list.add(rs.getNString(1));
    }
    return list;
  }

  // Escapes backslashes and doubles single quotes so a value can sit inside a quoted SQL literal.
  protected static String escapeSql(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
