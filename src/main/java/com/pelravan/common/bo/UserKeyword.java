/*
 * Maps rows of the UserKeyword table, each linking a cookie to a keyword with a weight and a
 * frequency, to objects and back, using SQL text run on a DBConnect. Rows become objects through
 * fromResultSet one at a time, or through loadAll for a whole result set. The timestamp and
 * keyword lookups pass their SQL to readByQuery, while the id and field lookups run their own
 * statements. insert derives the partition from the timestamp and reads back the generated id only
 * when the connection auto-commits.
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
import java.util.Locale;

public class UserKeyword extends BaseBO {
    
    static public String TABLE_NAME = "UserKeyword";

    /**
     * Database-assigned key: it stays 0 on a new object unless insert runs under auto-commit.
     */
    long userKeywordId;
    long cookieId;
    long keywordId;
    /**
     * insert writes this value rounded to six decimal places.
     */
    double weight;
    int frequency;
    
    /**
     * Reads columns by position, so the table's columns must be in this order: user_keyword_id,
     * cookie_id, keyword_id, weight, frequency, flags, partition_id, status, time_modified,
     * timestamp. The caller must already have moved rs onto a row.
     */
    public static UserKeyword fromResultSet(ResultSet rs) throws SQLException {
        UserKeyword entry = new UserKeyword();
        int idx = 1;  // index used to set values
        entry.userKeywordId = rs.getLong(idx++);
        entry.cookieId = rs.getLong(idx++);
        entry.keywordId = rs.getLong(idx++);
        entry.weight = rs.getDouble(idx++);
        entry.frequency = rs.getInt(idx++);
        entry.flags = rs.getLong(idx++);
        entry.partitionId = rs.getInt(idx++);
        entry.status = rs.getInt(idx++);
        entry.timeModified = rs.getLong(idx++);
        entry.timestamp = rs.getLong(idx++);
        return entry;
    }

    /**
     * Reads to the end of the result set; no rows gives an empty list, never null.
     */
    public static List<UserKeyword> loadAll (ResultSet rs) throws SQLException {
        List<UserKeyword> list = new ArrayList<UserKeyword>();
        while (rs.next()) {
            UserKeyword ce = UserKeyword.fromResultSet(rs);
            list.add(ce);
        }
        return list;
    }

    /**
     * The SQL is recorded in rs.message before it runs, and all rows are copied out before the
     * statement is closed.
     */
    public static List<UserKeyword> readByQuery (DBConnect conn, String query, 
                                                 RuntimeState rs) 
            throws SQLException {
        rs.message = query;
        Statement s = conn.queryWithResults(query);
        List<UserKeyword> list = UserKeyword.loadAll(s.getResultSet());
        s.close();
        return list;
    }

    public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
        // rotates through 10 partitions, one per second
        this.partitionId = (int) ((this.timestamp/1000) % Constants.PARTITION_SIZE);  
        
        // Locale.ROOT keeps the decimal separator as '.' for %.6f whatever the default locale is,
        // so the SQL stays valid. For example, a weight of 0.1234567 is written as 0.123457.
        String query = String.format(Locale.ROOT, "insert into %s (cookie_id, keyword_id, weight, frequency, " +
                "flags, partition_id, status, time_modified, timestamp) values " +
                "(%d, %d, %.6f, %d, %d, %d, %d, %d, %d);",
                TABLE_NAME, cookieId, keywordId, weight, frequency,
                this.flags, this.partitionId, this.status, this.timeModified, 
                this.timestamp);
        
        // Under auto-commit the generated key is read into userKeywordId. Otherwise the row is
        // written without fetching the id, and the field keeps its previous value.
        if (conn.getAutoCommit()) {
            Statement s = conn.queryWithResults(query, IdColIndexes);
            this.userKeywordId = getGeneratedKey(s, 1);
            s.close();
        } else {
            conn.queryWithoutResult(query);
        }

        // This is set only after the statement succeeds, so a failing insert leaves rs.message
        // holding its earlier value.
        rs.message = query;
    }

    /**
     * Copies the first element's id; an empty list leaves the id unchanged.
     */
    private void setIdFromList(List<UserKeyword> list) {
        if (list.size() > 0) {
            this.userKeywordId = list.get(0).userKeywordId;
        }
    }

    /**
     * Returns null when no row matches; if several rows match, only the first is used.
     */
    public static UserKeyword readById (DBConnect conn, long id) throws SQLException {
        UserKeyword ce = null;
        String query = String.format("select * from %s where user_keyword_id = %d", TABLE_NAME, id);
        Statement s = conn.queryWithResults(query);
        ResultSet rs = s.getResultSet();
        if (rs.next()) {
            ce = UserKeyword.fromResultSet(rs);
        }
        s.close();
        return ce;
    }

    /**
     * DBHelper builds and runs the query; this overload and the long one differ only in the type
     * of value they pass on.
     */
    public static List<UserKeyword> readByIntegerFiled (DBConnect conn, String key, 
                                                        int val, RuntimeState rs) 
            throws SQLException {
        Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
        List<UserKeyword> list = UserKeyword.loadAll(s.getResultSet());
        s.close();
        return list;
    }

    public static List<UserKeyword> readByIntegerFiled (DBConnect conn, String key, 
                                                        long val, RuntimeState rs) 
            throws SQLException {
        Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
        List<UserKeyword> list = UserKeyword.loadAll(s.getResultSet());
        s.close();
        return list;
    }

    public static List<UserKeyword> readByStringFiled (DBConnect conn, String key,
                                                        String val, RuntimeState rs)
            throws SQLException {
        Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);
        List<UserKeyword> list = UserKeyword.loadAll(s.getResultSet());
        s.close();
        return list;
    }

    public static List<UserKeyword> readByTimestamp (DBConnect conn, Date from, Date to,
                                                     RuntimeState rs)
            throws SQLException {
        return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
    }

    /**
     * Both bounds are inclusive; the Date overload converts them with getTime() before calling
     * this.
     */
    public static List<UserKeyword> readByTimestamp (DBConnect conn, long from, long to,
                                                     RuntimeState rs)
            throws SQLException {
        String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d",
                                     TABLE_NAME, from, to);
        return readByQuery(conn, query, rs);
    }

    /**
     * Requires an exact timestamp match, and returns rows for every cookie that has this keyword
     * at that instant.
     */
    public static List<UserKeyword> readByKeywordAndTime (DBConnect conn, long kId, long t,
                                                          RuntimeState rs)  
            throws SQLException {
        String query = String.format("select * from %s where keyword_id=%d and timestamp=%d",
                                     TABLE_NAME, kId, t);
        return readByQuery(conn, query, rs);
    }

    /**
     * Narrows readByKeywordAndTime to a single cookie; all three values are plain %d numbers.
     */
    public static List<UserKeyword> readByCookieKeywordAndTime (DBConnect conn, long cId, 
                                                                long kId, long t,
                                                                RuntimeState rs) 
            throws SQLException {
        String query = String.format("select * from %s where cookie_id=%d and keyword_id=%d " +
                                     "and timestamp=%d", TABLE_NAME, cId, kId, t);                             
        return readByQuery(conn, query, rs);
    }

    public long getUserKeywordId() {
        return userKeywordId;
    }

    public long getCookieId() {
        return cookieId;
    }

    public long getKeywordId() {
        return keywordId;
    }

    public double getWeight() {
        return weight;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setUserKeywordId(long id) {
        this.userKeywordId = id;
    }

    public void setCookieId(long id) {
        this.cookieId = id;
    }

    public void setKeywordId(long id) {
        this.keywordId = id;
    }

    public void setWeight(double w) {
        this.weight = w;
    }

    public void setFrequency(int f) {
        this.frequency = f;
    }

}
