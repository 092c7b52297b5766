/*
 * Maps rows of the UserEventUrl table to objects and back, building every SQL statement as a
 * formatted string run on a DBConnect. Rows become objects through fromResultSet, either one at a
 * time or through loadAll, which walks a whole result set. The timestamp, url and cookie lookups
 * pass their SQL to readByQuery, which also records it in the RuntimeState message. insert derives
 * the partition from the timestamp, truncates the two text columns, and reads back the generated
 * id only when the connection auto-commits. The flags, partition, status and time columns are held
 * in fields inherited from BaseBO.
 */
package com.pelravan.common.bo;

import com.pelravan.common.constant.Constants;
import com.pelravan.common.helper.StringHelper;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.DBHelper;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserEventUrl extends BaseBO {

    static public String TABLE_NAME = "UserEventUrl";

    /**
     * Database-assigned key: it stays 0 on a new object unless insert runs under auto-commit.
     */
    long userEventUrlId;
    long cookieId;
    long domainId;
    int eventType;
    long refDomainId;
    String queryString;
    String url;
    long remoteLocationId;

    /**
     * Reads columns by position, not by name, so the table's columns must be in this order: id,
     * cookie_id, domain_id, event_type, ref_domain_id, query_string, url, remote location, flags,
     * partition_id, status, time_modified, timestamp. The select * queries below depend on this
     * order. The caller must already have moved rs onto a row.
     */
    public static UserEventUrl fromResultSet(ResultSet rs) throws SQLException {
        UserEventUrl entry = new UserEventUrl();
        int idx = 1;  // index used to set values
        entry.userEventUrlId = rs.getLong(idx++);
        entry.cookieId = rs.getLong(idx++);
        entry.domainId = rs.getLong(idx++);
        entry.eventType = rs.getInt(idx++);
        entry.refDomainId = rs.getLong(idx++);
        entry.queryString = rs.getNString(idx++);
        entry.url = rs.getNString(idx++);
        entry.remoteLocationId = rs.getLong(idx++);
        entry.flags = rs.getLong(idx++);
        entry.partitionId = rs.getInt(idx++);
        entry.status = rs.getInt(idx++);
        entry.timeModified = rs.getLong(idx++);
        entry.timestamp = rs.getLong(idx++);
        return entry;
    }
    
    /**
     * Reads from the current position to the end of the result set; an empty result gives an empty
     * list, never null.
     */
    public static List<UserEventUrl> loadAll(ResultSet rs) throws SQLException {
        List<UserEventUrl> list = new ArrayList<UserEventUrl>();
        while (rs.next()) {
            UserEventUrl ce = UserEventUrl.fromResultSet(rs);
            list.add(ce);
        }
        return list;
    }

    /**
     * The query goes into rs.message before it runs, so it is recorded even if execution throws.
     * All rows are copied into the list before the statement is closed, so the returned objects
     * don't depend on the open statement.
     */
    public static List<UserEventUrl> readByQuery(DBConnect conn, String query,
                                                 RuntimeState rs) throws SQLException {
        rs.message = query;
        Statement s = conn.queryWithResults(query);
        List<UserEventUrl> list = UserEventUrl.loadAll(s.getResultSet());
        s.close();
        return list;
    }

    // escapes backslashes and single quotes for use inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * queryString and url must be non-null here, because length() is called on both before any SQL
     * is built.
     */
    public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
        // rotates through 10 partitions, one per second
        this.partitionId = (int) ((this.timestamp/1000) % Constants.PARTITION_SIZE);  
        // Truncation overwrites the object's own fields, so after insert they match what was
        // stored. A later url lookup that uses the original, longer text will not match the stored
        // row.
        if (queryString.length() > Constants.VARCHAR_SIZE_MAX) {
            queryString = queryString.substring(0, Constants.VARCHAR_SIZE_MAX);
        }
        if (url.length() > Constants.VARCHAR_SIZE_MAX) {
            url = url.substring(0, Constants.VARCHAR_SIZE_MAX);
        }
        // Numeric fields are written with %d; only the two strings are quoted, and both are
        // escaped first.
        String query = String.format("insert into %s " +
                "(cookie_id, domain_id, event_type, ref_domain_id, query_string, url, " +
                "remote_ip_location_id, flags, partition_id, status, time_modified, timestamp) " +
                "values (%d, %d, %d, %d, '%s', '%s', %d, %d, %d, %d, %d, %d);",
                TABLE_NAME, this.cookieId, this.domainId, this.eventType, this.refDomainId,
                escapeSqlLiteral(this.queryString), escapeSqlLiteral(this.url),
                this.remoteLocationId, this.flags, this.partitionId, this.status,
                this.timeModified, this.timestamp);
        rs.message = query;
        // The generated key is read back only under auto-commit. Inside a transaction the row is
        // written without fetching the id, so userEventUrlId keeps its previous value.
        if (conn.getAutoCommit()) {
            Statement s = conn.queryWithResults(query, IdColIndexes);
            this.userEventUrlId = getGeneratedKey(s, 1);
            s.close();
        } else {
            conn.queryWithoutResult(query);
        }
    }

    /**
     * Copies the id of the first element; an empty list leaves the id unchanged.
     */
    private void setIdFromList(List<UserEventUrl> list) {
        if (list.size() > 0) {
            this.userEventUrlId = list.get(0).getUserEventUrlId();
        }
    }

    /**
     * Returns null when no row matches; if several rows match, only the first is used.
     */
    public static UserEventUrl readById(DBConnect conn, long id) throws SQLException {
        UserEventUrl ce = null;
        String query = String.format("select * from %s where user_event_url_id= %d", TABLE_NAME, id);
        Statement s = conn.queryWithResults(query);
        ResultSet rs = s.getResultSet();
        if (rs.next()) {
            ce = UserEventUrl.fromResultSet(rs);
        }
        s.close();
        return ce;
    }

    /**
     * DBHelper builds and runs the query; the int and long overloads differ only in the type of
     * value they pass on.
     */
    public static List<UserEventUrl> readByIntegerFiled(DBConnect conn, String key,
                                                        int val, RuntimeState rs) throws SQLException {
        Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
        List<UserEventUrl> list = UserEventUrl.loadAll(s.getResultSet());
        s.close();
        return list;
    }

    public static List<UserEventUrl> readByIntegerFiled(DBConnect conn, String key,
                                                        long val, RuntimeState rs) throws SQLException {
        Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
        List<UserEventUrl> list = UserEventUrl.loadAll(s.getResultSet());
        s.close();
        return list;
    }

    public static List<UserEventUrl> readByStringFiled(DBConnect conn, String key,
                                                       String val, RuntimeState rs) throws SQLException {
        Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);
        List<UserEventUrl> list = UserEventUrl.loadAll(s.getResultSet());
        s.close();
        return list;
    }

    public static List<UserEventUrl> readByTimestamp(DBConnect conn, Date from, Date to,
                                                     RuntimeState rs) throws SQLException {
        return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
    }

    /**
     * Both bounds are inclusive and are compared with the stored timestamp; the Date overload
     * converts its arguments with getTime() first.
     */
    public static List<UserEventUrl> readByTimestamp(DBConnect conn, long from, long to,
                                                     RuntimeState rs) throws SQLException {
        String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d",
                                     TABLE_NAME, from, to);
        return UserEventUrl.readByQuery(conn, query, rs);
    }

    /**
     * Matches one exact timestamp, not a range, and compares the url after escaping it the same
     * way insert does.
     */
    public static List<UserEventUrl> readByUrlAndTime(DBConnect conn, String url, long ts,
                                                      RuntimeState rs) throws SQLException {
        String query = String.format("select * from %s where url='%s' and timestamp=%d",
                                     TABLE_NAME, escapeSqlLiteral(url), ts);                            
        return UserEventUrl.readByQuery(conn, query, rs);
    }
    
    public static List<UserEventUrl> readByCookieUrlAndTime(
        DBConnect conn, long cId, String url, long ts, RuntimeState rs) 
            throws SQLException {
        String query = String.format(
                "select * from %s where cookie_id=%d and url='%s' and timestamp=%d",
                TABLE_NAME, cId, escapeSqlLiteral(url), ts);                            
        return UserEventUrl.readByQuery(conn, query, rs);
    }
    
    /**
     * No text is involved here, so all three conditions are plain %d values.
     */
    public static List<UserEventUrl> readByCookieDomainAndTime(
             DBConnect conn, long cId, long dId, long ts, RuntimeState rs) 
            throws SQLException {
        String query = String.format(
                "select * from %s where cookie_id=%d and domain_id=%d and timestamp=%d",
                TABLE_NAME, cId, dId, ts);
        return UserEventUrl.readByQuery(conn, query, rs);
    }

    public long getUserEventUrlId() {
        return userEventUrlId;
    }

    public long getCookieId() {
        return cookieId;
    }

    public long getDomainId() {
        return domainId;
    }

    public int getEventType() {
        return eventType;
    }

    public long getRefDomainId() {
        return refDomainId;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getUrl() {
        return url;
    }

    public long getRemoteLocationId() {
        return remoteLocationId;
    }

    public void setUserEventUrlId(long id) {
        this.userEventUrlId = id;
    }

    public void setCookieId(long id) {
        this.cookieId = id;
    }

    public void setDomainId(long id) {
        this.domainId = id;
    }
    
    public void setEventType(int t) {
        this.eventType = t;
    }

    public void setRefDomainId(long id) {
        this.refDomainId = id;
    }

    /**
     * Unlike setUrl, this passes the value through StringHelper.cleanLastBackslash before storing
     * it.
     */
    public void setQueryString(String qs) {
        this.queryString = StringHelper.cleanLastBackslash(qs);
    }
    
    public void setUrl(String url) {
        this.url = url;
    }

    public void setRemoteLocationId(long id) {
        this.remoteLocationId = id;
    }

}
