/*
 * Provides static JDBC helpers that read a generated key or a one-column list from results, plus
 * shared delimiter, index and status declarations.
 */
package com.pelravan.common.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class BaseDAO {

  public static final int[] IdColIndexes = { 1 };
  public static String DB_FILE_FIELD_DELIMITER = "\t";

  public static enum EnumIdType { Even, Odd }
  public static enum StatusEnum
  {
    ACTIVE,
    DELETED,
    INACTIVE,
    SUSPENDED;
  }

  /**
   * Reads only the first generated-key row and returns 0 when there is none, so 0 means no key.
   */
  protected static long getGeneratedKey(Statement s, int colIndex) throws SQLException {
    ResultSet rSet = s.getGeneratedKeys();
    if (rSet.next())
      return rSet.getLong(colIndex);
    return 0;
  }

  public static List<String> loadStringList(ResultSet rs) throws SQLException {
    List<String> list = new ArrayList<String>();
    while (rs.next())
      list.add(rs.getNString(1));
    return list;
  }
}
