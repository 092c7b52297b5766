/*
 * Stores and looks up cookie records keyed by a hash string. Rows come back through readByQuery or
 * the DBHelper readers into loadAll and fromResultSet, and can also be parsed from delimited text
 * by fromRowString. Writes go through insert, which fills in the partition, truncates the hash to
 * the column size, draws an even or odd id when none is set, and escapes the hash before building
 * the statement. readByCookieStringOrAdd ties these together: it looks a hash up and creates the
 * cookie when no row matches.
 */
package com.pelravan.common.bo;

import com.pelravan.common.constant.Constants;
import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.helper.StringHelper;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.DBHelper;
import com.pelravan.common.state.RuntimeState;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserCookie extends BaseBO
{
    public static String TABLE_NAME = "UserCookie";
    public static String COL_HASH = "hash";
    /**
     * Longest hash the column takes; insert and the lookup in readByCookieStringOrAdd both cut to
     * this length.
     */
    public static int COL_HASH_SIZE = 128;
    
    long cookieId;
    String hash;
    int type;
    
    public enum EnumCookieType
    {
        FirstParty,
        ThridParty,
    }
    
    public UserCookie()
    {
        
    }
    
    public long getCookieId()
    {
        return cookieId;
    }
    
    public String getHash()
    {
        return hash;
    }
    
    public int getType()
    {
        return type;
    }
    
    public void setCookieId(long id)
    {
        cookieId = id;
    }
    
    /**
     * Only this setter strips the trailing backslash; fromRowString and fromResultSet store the
     * hash as read.
     */
    public void setHash(String h)
    {
        hash = StringHelper.cleanLastBackslash(h);
    }
    
    public void setType(int t)
    {
        type = t;
    }
    
    public boolean fromRowString(String line, String regex, RuntimeState rs) throws IOException, SQLException
    {
        // Expects eight parts in table column order. Too few parts throws an index exception, and
        // a non-numeric part throws NumberFormatException, with earlier fields already set.
        String[] values = line.split(regex);
        int cnt = 0;
        cookieId = Long.parseLong(values[cnt++]);
        hash = values[cnt++];
        type = Integer.parseInt(values[cnt++]);
        flags = Long.parseLong(values[cnt++]);
        partitionId = Integer.parseInt(values[cnt++]);
        status = Integer.parseInt(values[cnt++]);
        timeModified = Long.parseLong(values[cnt++]);
        timestamp = Long.parseLong(values[cnt]);
        return true;
    }
    
    public static UserCookie fromResultSet(ResultSet rs) throws SQLException
    {
        UserCookie uc = new UserCookie();
        // Reads by position, so select * must return the columns in the order used by ID_INSERT.
        int idx = 1;
        uc.cookieId = rs.getLong(idx++);
        uc.hash = rs.getNString(idx++);
        uc.type = rs.getInt(idx++);
        uc.flags = rs.getLong(idx++);
        uc.partitionId = rs.getInt(idx++);
        uc.status = rs.getInt(idx++);
        uc.timeModified = rs.getLong(idx++);
        uc.timestamp = rs.getLong(idx);
        
        return uc;
    }
    
    // escapes backslashes and single quotes so the value can sit inside a quoted SQL literal
    protected static String escapeSql(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * The id column is written explicitly because ids come from the separate even and odd
     * generators. The hash sits between single quotes, which is why it passes through escapeSql.
     */
    final public static String ID_INSERT = "insert into %s (cookie_id, hash, type, flags, partition_id, status, time_modified, timestamp) values (%d, '%s', %d, %d, %d, %d, %d, %d)";
    public void insert(DBConnect conn, EnumIdType eit, RuntimeState rs) throws SQLException
    {
        // Same partition rule as the other records: the timestamp in seconds modulo the partition
        // size.
        partitionId = (int)((timestamp / 1000) % Constants.PARTITION_SIZE);

        // Truncation changes the object's own hash field, so the caller sees the stored value
        // afterwards.
        if(hash.length() > COL_HASH_SIZE)
        {
            hash = hash.substring(0, COL_HASH_SIZE);
        }
        
        // A zero id means unassigned. Even draws from the even generator, and any other value,
        // including null, draws from the odd one, so an odd-table key of 5 gives id 11.
        if(cookieId == 0)
        {
            cookieId = (eit == EnumIdType.Even) ? EvenIdGenerator.getInstance().next(conn) : OddIdGenerator.getInstance().next(conn);
        }
        
        String query = String.format(ID_INSERT, TABLE_NAME, cookieId, escapeSql(hash), type, flags, partitionId, status, timeModified, timestamp);
        rs.message = query;
        
        conn.queryWithoutResult(query);
    }
    
    /**
     * Copies the id of the first element; an empty list leaves the current id unchanged.
     */
    private void setIdFromList(List<UserCookie> list)
    {
        if(list.size() > 0)
        {
            this.cookieId = list.get(0).cookieId;
        }
 
    }
    
    public static List<UserCookie> loadAll(ResultSet rs) throws SQLException
    {
        List<UserCookie> list = new ArrayList<>();
        while(rs.next())
        {
            UserCookie uc = fromResultSet(rs);
            list.add(uc);
        }
        
        return list;
    }
    
    /**
     * Type stays 0, both time fields get the current time, and the zero id makes insert draw a new
     * one.
     */
    public static UserCookie addNew(DBConnect conn, String hash, BaseBO.EnumIdType eit, RuntimeState rs) throws SQLException
    {
        UserCookie userCookie = new UserCookie();
        
        userCookie.setHash(hash);
        long ts = (new Date()).getTime();
        userCookie.setTimeModified(ts);
        userCookie.setTimestamp(ts);
        userCookie.insert(conn, eit, rs);
        
        return userCookie;
    }
    
    public static List<UserCookie> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
    {
        rs.message = query;
        Statement s = conn.queryWithResults(query);
        List<UserCookie> list = loadAll(s.getResultSet());
        s.close();
        
        return list;
    }
    
    /**
     * Returns the first matching row, or null when none exists.
     */
    public static UserCookie readById(DBConnect conn, long id) throws SQLException
    {
        UserCookie uc = null;
        
        String query = String.format("select * from %s where cookie_id = %d", TABLE_NAME, id);
        Statement s = conn.queryWithResults(query);
        ResultSet rs = s.getResultSet();
        if(rs.next())
        {
            uc = fromResultSet(rs);
        }
        
        s.close();
        
        return uc;
    }
    
    public static List<UserCookie> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException
    {
        Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
        List<UserCookie> list = loadAll(s.getResultSet());
        s.close();
        
        return list;
    }

    public static List<UserCookie> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException
    {
        Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
        List<UserCookie> list = loadAll(s.getResultSet());
        s.close();
        
        return list;
    }

    public static List<UserCookie> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException
    {
        Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);
        List<UserCookie> list = loadAll(s.getResultSet());
        s.close();
        
        return list;
    }
    
    public static List<UserCookie> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException
    {
        return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
    }
    
    public static List<UserCookie> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException
    {
        String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);
        return readByQuery(conn, query, rs);
    }
    
    public static List<UserCookie> readByTimestampBatch(DBConnect conn, long from, long to, long interval, RuntimeState rs) throws SQLException
    {
        List<UserCookie> ret = new ArrayList<>();
        
        if(interval > 0)
        {
            // Same windowing as the click reader: from 0, to 25 and interval 10 read 0-9, 10-19
            // and 20-25, and from equal to to reads nothing.
            long tox = Math.min(from + interval, to);
        
            while(tox <= to && from < tox)
            {
                List<UserCookie> list = readByTimestamp(conn, from, tox < to ? tox - 1 : tox, rs);
                ret.addAll(list);
                tox += interval;
                
                if(tox > to)
                {
                    from = tox - interval;
                    tox = to;
                }
                else
                {
                    from += interval;
                }
            }
        }
        else
        {
            // Unlike the windowed path, this single query with from equal to to still returns rows
            // at that exact time.
            ret = readByTimestamp(conn, from, to, rs);
        }
        
        return ret;
    }
    
    public static List<UserCookie> readByCookieAndTime(DBConnect conn, String h, long t, RuntimeState rs) throws SQLException
    {
        // The hash is escaped but not cleaned or truncated, so it must already be in stored form
        // to match.
        String query = String.format("select * from %s where hash='%s' and timestamp=%d", TABLE_NAME, escapeSql(h), t);
        return readByQuery(conn, query, rs);
    }
    
    public static UserCookie readByCookieStringOrAdd(DBConnect conn, String hash, BaseBO.EnumIdType eit, RuntimeState rs) throws SQLException
    {
        // Success means an existing cookie was found; the invalid-data code below marks that a new
        // one was created instead.
        rs.errorCode = ErrorCode.ERROR_SUCCESS;
        
        UserCookie userCookie = null;
        // looked up as insert stores it: trailing backslash replaced, cut to the column size
        String h = StringHelper.cleanLastBackslash(hash);
        List<UserCookie> cookies = readByStringFiled(conn, COL_HASH, h.length() > COL_HASH_SIZE ? h.substring(0, COL_HASH_SIZE) : h, rs);
        if(cookies.size() > 0)
        {
            // When several rows share the hash, the first one returned is used.
            userCookie = cookies.get(0);
        }
        else
        {
        	rs.errorCode = ErrorCode.ERROR_INVALID_DATA;
            userCookie = addNew(conn, hash, eit, rs);
        }
        
        return userCookie;
    }
}
