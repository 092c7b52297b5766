/*
 * Reads click records joined with the cookie that made them, with no write path. readByTimestamp
 * builds a join between the user cookie and click entry tables, filtered by click time.
 * readByQuery runs that query, and fromResultSet maps each row by position. readByTimestampBatch
 * splits a long time range into consecutive windows and concatenates the results.
 */
package com.pelravan.common.bo;

import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// reading only
public class UserClick
{
    public static String TABLE_NAME = "UserClick";
    
	String hash;
	long cookie_id;
	
	long clickId;
	String adInfo;
	String clickUrl;
	long cookieId;
	
	long timestamp;

	public String getHash()
	{
		return hash;
	}

	public void setHash(String h)
	{
		this.hash = h;
	}

	public long getClickEntryId()
	{
		return clickId;
	}

	public String getAdInfo()
	{
		return adInfo;
	}

	public String getClickUrl()
	{
		return clickUrl;
	}

	public long getCookieId()
	{
		return cookieId;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setClickId(long id)
	{
		this.clickId = id;
	}

	public void setAdInfo(String ai)
	{
		this.adInfo = ai;
	}

	public void setClickUrl(String url)
	{
		this.clickUrl = url;
	}

	public void setCookieId(long id)
	{
		this.cookieId = id;
	}

	public void setTimestamp(long t)
	{
		this.timestamp = t;
	}

	/**
	 * Column order here must match the select list in readByTimestamp: hash, click id, ad info,
	 * click URL, cookie id, timestamp.
	 */
	public static UserClick fromResultSet(ResultSet rs) throws SQLException
	{
		UserClick uc = new UserClick();
		
		int idx = 1;
		uc.hash = rs.getNString(idx++);
		uc.clickId = rs.getLong(idx++);
		uc.adInfo = rs.getNString(idx++);
		uc.clickUrl = rs.getNString(idx++);
		uc.cookieId = rs.getLong(idx++);
		uc.timestamp = rs.getLong(idx++);
		
		return uc;
	}

	public static List<UserClick> loadAll(ResultSet rs) throws SQLException
	{
		List<UserClick> list = new ArrayList<>();
		while(rs.next())
		{
			UserClick uc = fromResultSet(rs);
			list.add(uc);
		}
		
		return list;
	}
	
	public static List<UserClick> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
	{
        rs.message = query;
        Statement s = conn.queryWithResults(query);
        List<UserClick> list = loadAll(s.getResultSet());
        s.close();
        
        return list;
	}
	
	public static List<UserClick> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException
    {
        return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
    }
    
    public static List<UserClick> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException
    {
        // An empty or reversed range throws instead of running a query, so from equal to to is
        // rejected as well.
        if(from >= to)
        {
            throw new SQLException("Invalid data:" + from + " - " + to);
        }

        // Bounds are inclusive and apply to the click time, not the cookie time.
        String query = String.format(
        		"select uc.hash, c.click_id, c.ad_info, c.click_url, uc.cookie_id, c.timestamp from %s uc join %s c on uc.cookie_id=c.cookie_id where c.timestamp >= %d and c.timestamp <= %d",
        		UserCookie.TABLE_NAME,
        		ClickEntry.TABLE_NAME, 
        		from, 
        		to);
       
        return readByQuery(conn, query, rs);
    }
    
    public static List<UserClick> readByTimestampBatch(DBConnect conn, long from, long to, long interval, RuntimeState rs) throws SQLException
    {
        List<UserClick> ret = new ArrayList<>();
        
        if(interval > 0)
        {
            // Every window but the last excludes its upper end, and the last includes to. From 0,
            // to 25 and interval 10 query 0-9, 10-19 and 20-25, so no row is read twice.
            long tox = Math.min(from + interval, to);
        
            // When from already equals to, tox equals from and the loop never runs, so an empty
            // list is returned.
            while(tox <= to && from < tox)
            {
                List<UserClick> list = readByTimestamp(conn, from, tox < to ? tox - 1 : tox, rs);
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
            // Without a positive interval the whole range is read in one query.
            ret = readByTimestamp(conn, from, to, rs);
        }
        
        return ret;
    }
    
}
