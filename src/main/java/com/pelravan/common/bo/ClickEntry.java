/*
 * Turns access-log lines about clicks into Click table rows and reads them back. fromString parses
 * a line through SimpleLogEntry and pulls the ai and cr parameters out of the request. It then
 * resolves the visitor's cookie hash to a UserCookie id, creating that cookie row if missing, and
 * rejects the line when a click with the same cookie and timestamp already exists. insert decodes
 * and trims the fields in validate, computes the partition and writes the row, letting the
 * database choose the id when clickId is zero. fromRowString and fromResultSet fill the same
 * fourteen fields in the same order.
 */
package com.pelravan.common.bo;

import com.pelravan.common.constant.Constants;
import com.pelravan.common.helper.StringHelper;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.sql.DBHelper;
import com.pelravan.common.state.RuntimeState;

import java.io.IOException;
import java.net.URLDecoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClickEntry extends SimpleLogEntry
{
	public static String TABLE_NAME = "Click";
	
  /**
   * Prefixes matched at the start of each &-separated request parameter in fromString.
   */
  public static String CR_EQUAL = "cr=";						// clickUrl param
  public static String	AI_EQUAL = "ai=";						// adInfo param
  public static String	AND_AI_EQUAL = "&ai=";			// adInfo param with & delimiter
  /**
   * The request text is cut at the first occurrence of this, dropping the protocol part of a
   * request line.
   */
  public static String	HTTP_1_X = " HTTP/1"; // match for the HTTP version
  /**
   * A cookie string equal to this causes fromString to reject the line.
   */
  public static String DEFAULT_COOKIE = "_SHARETHIS_MONITOR_";
  
	long	clickId;	              // primary key
	String adInfo = "";	              // ad data from the request
	String clickUrl = "";             // click url from the request
	long   cookieId;                  // fk to   UserCookie.cookieId
	long   impressionId;              // fk to   Impression.impressionId 
	
	////
	//
	// DERIVED getters
	//
	////
	public long getClickEntryId()  {return clickId;}

	public String getAdInfo()      {return adInfo;}
	public String getClickUrl()    {return clickUrl;}	
	public long getCookieId()      {return cookieId;}
	
	public long getImpressionId()  {return impressionId;}

  public void setClickId(long id) {clickId=id;}
  public void setAdInfo(String ai) {adInfo=ai;}
  public void setClickUrl(String url) {clickUrl=url;}
  public void setCookieId(long id) {cookieId=id;}
  public void setFlags(int f)   {flags=f;}
  public void setImpressionId(long id) {impressionId=id;}
      
  // combines cookie id and timestamp into one key
  public long hash()
  {
    // cookieId is shifted left eight bits and ORed with timestamp: cookieId 3 and timestamp 5 give
    // 768 | 5 = 773. Timestamp bits above the lowest eight mix with the shifted cookie bits.
    return (cookieId << 8) | timestamp;
  }
  
	////
	//
	// SETTERS
	//
	////
	public boolean fromString(DBConnect conn, String line, String regex, RuntimeState rs) throws IOException, SQLException
	{
		// The parent fills the inherited fields from the line, including cookieString,
		// requestString and timeLocal, which the code below reads.
		super.fromString(line, regex);
		
		// validate input
		if (cookieString.length()<5 || DEFAULT_COOKIE.equals(cookieString)) {
		    return false;
		}
		
		String reqs = null;
		// Only a '?' after the first character starts a query string; with none, or one at index
		// 0, the whole request text is scanned as parameters.
		int pos = requestString.indexOf('?');
		
		if (pos > 0) 						{reqs = requestString.substring(pos+1);}
		else                    {reqs = requestString;}
		
		// strip the HTTP version
		pos = reqs.indexOf(HTTP_1_X);
		// Example: "GET /c?ai=x&cr=y HTTP/1.1" becomes "ai=x&cr=y HTTP/1.1" after the '?' and then
		// "ai=x&cr=y", giving adInfo x and clickUrl y.
		if (pos > 0) {reqs = reqs.substring(0, pos);}

		// check if there is more info
		String[] params = reqs.split("&");		
		for (int i=0; i<params.length; i++)
		{
			// Values are kept still URL-encoded, and if a key repeats the last one wins; validate
			// decodes them at insert time.
			if (params[i].startsWith(AI_EQUAL))        {adInfo = params[i].substring(AI_EQUAL.length());}
			else if (params[i].startsWith(CR_EQUAL))   {clickUrl = params[i].substring(CR_EQUAL.length());}
		}

		// the hash as UserCookie stores it: trailing backslash replaced, cut to the column size
		String h = StringHelper.cleanLastBackslash(getHashFromCookieString(cookieString));
		if (h.length() > UserCookie.COL_HASH_SIZE) {h = h.substring(0, UserCookie.COL_HASH_SIZE);}

		// look up or create the UserCookie
		timeModified 	= (new Date()).getTime();
		// timeModified is the processing time, while timestamp is the time logged in the line. The
		// duplicate check and the partition both use timestamp.
		timestamp = timeLocal.getTime();

		// The lookup uses the truncated hash, so two hashes sharing their first COL_HASH_SIZE
		// characters resolve to the same cookie.
		List<UserCookie> ucList = UserCookie.readByStringFiled(conn, UserCookie.COL_HASH, h, rs);
		if (ucList.size() > 0) {
			cookieId = ucList.get(0).getCookieId();
		}
		else
		{
			UserCookie uc = new UserCookie();
			uc.setHash(h);
			uc.setType(0);
			uc.setFlags(0L);
			uc.setPartitionId(0);
			uc.setStatus(0);
			uc.setTimeModified(timeModified);
			uc.setTimestamp(timestamp);
			// This writes a UserCookie row even though this method never inserts the click itself;
			// the new id is read from the cookie object afterwards.
			uc.insert(conn, BaseBO.EnumIdType.Even, rs);
			cookieId = uc.getCookieId();
		}

		// check for duplicates based on cookieId and timestamp
		List<ClickEntry> ceList = readByCookieAndTime(conn, cookieId, timestamp, rs);
		// A stored click with the same cookie id and exact timestamp counts as the same request.
		if (ceList.size() > 0) {
			// duplicate request
			return false;
		}

		// true only means the entry is ready for insert; nothing has been written to the Click
		// table yet.
		return true;
	}

	public boolean fromRowString(String line, String regex, RuntimeState rs) throws IOException, SQLException
	{
    // Values follow the table's column order as read in fromResultSet. Fewer than fourteen throws
    // ArrayIndexOutOfBoundsException, a non-numeric number field throws NumberFormatException, and
    // extra trailing values are ignored.
    String[] values = line.split(regex);		
    
    int cnt = 0;
    clickId = Long.parseLong(values[cnt++]);
    adInfo = values[cnt++];
  	clickUrl = values[cnt++];  	
    cookieId = Long.parseLong(values[cnt++]);
  	httpForwardFor = values[cnt++];
  	httpReferer = values[cnt++];
  	httpRemote = values[cnt++];  		

  	impressionId = Long.parseLong(values[cnt++]);
    userAgent = values[cnt++];
  	flags = Long.parseLong(values[cnt++]);
    partitionId = Integer.parseInt(values[cnt++]);
    status = Integer.parseInt(values[cnt++]);
    timeModified = Long.parseLong(values[cnt++]);
    timestamp = Long.parseLong(values[cnt]);
    
  	return true;
	}
	
	String getHashFromCookieString(String cs)
	{
		// Returns the trimmed text after the first '=': "uid= abc " gives "abc". With no '=', or
		// one at index 0, the string is returned unchanged.
		int pos = cs.indexOf('=');
		if (pos>0 && pos<cs.length()) return cs.substring(pos+1).trim();
		else return cs;
	}
	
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
  
  public static ClickEntry  fromResultSet(ResultSet rs) throws SQLException
  {
    ClickEntry entry = new ClickEntry();
    
    // Fourteen columns are read by position; this order must match the table's select * order and
    // the order used by fromRowString.
    int idx = 1;
    entry.clickId = rs.getLong(idx++); 
    entry.adInfo = rs.getNString(idx++); 
    entry.clickUrl 	= rs.getNString(idx++); 
    entry.cookieId = rs.getLong(idx++); 
    entry.httpForwardFor = rs.getNString(idx++); 
    entry.httpReferer = rs.getNString(idx++); 
    entry.httpRemote = rs.getNString(idx++); 
    entry.impressionId = rs.getLong(idx++); 
    entry.userAgent = rs.getNString(idx++); 
    entry.flags = rs.getLong(idx++); 
    entry.partitionId = rs.getInt(idx++); 
    entry.status = rs.getInt(idx++); 
    entry.timeModified = rs.getLong(idx++);
    entry.timestamp = rs.getLong(idx++); 
    
    return entry;
  }
  
  // transform query results 
  public static List<ClickEntry> loadAll(ResultSet rs) throws SQLException
  {
    List<ClickEntry> list = new ArrayList<ClickEntry>();
    
    while (rs.next()) {
      ClickEntry ce = fromResultSet(rs);
      list.add(ce);
    }
    
    return list;
  }
  
  // read by query
  public static List<ClickEntry> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException
  {
    rs.message = query;
    Statement s = conn.queryWithResults(query);
    List<ClickEntry> list = loadAll(s.getResultSet());
    s.close();
    return list; 
  }

  // escape backslashes and double single quotes for use inside an SQL string literal
  private static String escape(String s)
  {
    return s == null ? null : s.replace("\\", "\\\\").replace("'", "''");
  }

  ////////////////////////////////////////////////////////////////////////////////
  //
  // CREATE
  //
  ////////////////////////////////////////////////////////////////////////////////

  String getInsert(boolean generateKey)
  {
    // With generateKey, click_id is omitted so the database assigns it; otherwise the current
    // clickId is written explicitly. String fields are escaped and quoted, and a null one appears
    // as the word null.
    if (generateKey) {
      return String.format("insert into %s (          ad_info, click_url, cookie_id, http_forward, http_referer, http_remote, impression_id, user_agent, flags, partition_id, status, time_modified, timestamp) values (    '%s', '%s', %d, '%s', '%s', '%s', %d, '%s', %d, %d, %d, %d, %d);",
          TABLE_NAME, 
          escape(adInfo), escape(clickUrl), cookieId, escape(httpForwardFor), escape(httpReferer), escape(httpRemote), impressionId, escape(userAgent), 
          flags, partitionId, status, timeModified, timestamp);
    }
    else {
      return String.format("insert into %s (click_id, ad_info, click_url, cookie_id, http_forward, http_referer, http_remote, impression_id, user_agent, flags, partition_id, status, time_modified, timestamp) values (%d, '%s', '%s', %d, '%s', '%s', '%s', %d, '%s', %d, %d, %d, %d, %d);",
          TABLE_NAME, 
          clickId, escape(adInfo), escape(clickUrl), cookieId, escape(httpForwardFor), escape(httpReferer), escape(httpRemote), impressionId, escape(userAgent), 
          flags, partitionId, status, timeModified, timestamp);
    }
  }
 
  public void insert(DBConnect conn, RuntimeState rs) throws SQLException
  {
    // validate fields
    validate();
    
    // set defaults if not set already
    partitionId = (int) ((timestamp / 1000) % Constants.PARTITION_SIZE);
    
    // partitionId above is the timestamp's whole seconds modulo PARTITION_SIZE. A zero clickId
    // means no id has been given yet.
    boolean generateKey = clickId==0L;
    String query = getInsert(generateKey);
    rs.message = query;
    
    // The key is read back only when auto-commit is on and no id was supplied; outside
    // auto-commit, clickId stays 0 after the insert.
    if (conn.getAutoCommit() && generateKey) {
      Statement s = conn.queryWithResults(query, IdColIndexes);
      clickId = getGeneratedKey(s, 1);
      s.close();
    }
    else {
      conn.queryWithoutResult(query);
    }
  }
  
  private void setIdFromList(List<ClickEntry> list)
  {
    if (list.size()>0) {
      clickId = list.get(0).clickId;
    }
  }
  
  ////////////////////////////////////////////////////////////////////////////////
  //
  // READ by query helpers
  //  
  ////////////////////////////////////////////////////////////////////////////////
  
  // byId
  public static ClickEntry readById(DBConnect conn, long id) throws SQLException
  {       
    ClickEntry ce = null;
    // Returns the first matching row, or null if none matches.
    String query = String.format("select * from %s where click_id = %d", TABLE_NAME, id);
    
    Statement s = conn.queryWithResults(query);
    ResultSet rs = s.getResultSet();
    if (rs.next()) {
      ce = ClickEntry.fromResultSet(rs);
    }
    s.close();
    
    return ce;
  }
  
  // integer
  public static List<ClickEntry> readByIntegerFiled(DBConnect conn, String key, int val, RuntimeState rs) throws SQLException
  {
    // DBHelper builds and runs the filter on the given column; the statement is closed here after
    // its rows are copied.
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);    
    List<ClickEntry> list = ClickEntry.loadAll(s.getResultSet());
    s.close();
    
    return list; 
  }

  // long
  public static List<ClickEntry> readByIntegerFiled(DBConnect conn, String key, long val, RuntimeState rs) throws SQLException
  {
    Statement s = DBHelper.readByIntegerFiled(conn, TABLE_NAME, key, val, rs);
    List<ClickEntry> list = ClickEntry.loadAll(s.getResultSet());
    s.close();
    
    return list; 
  }

  // string
  public static List<ClickEntry> readByStringFiled(DBConnect conn, String key, String val, RuntimeState rs) throws SQLException
  {
    Statement s = DBHelper.readByStringFiled(conn, TABLE_NAME, key, val, rs);    
    List<ClickEntry> list = ClickEntry.loadAll(s.getResultSet());
    s.close();
    
    return list; 
  }
  
  // by timestamp
  public static List<ClickEntry> readByTimestamp(DBConnect conn, Date from, Date to, RuntimeState rs) throws SQLException
  {
    // Dates become epoch milliseconds; a null Date throws NullPointerException.
    return readByTimestamp(conn, from.getTime(), to.getTime(), rs);
  }

  public static List<ClickEntry> readByTimestamp(DBConnect conn, long from, long to, RuntimeState rs) throws SQLException
  {
    // Both bounds inclusive, so a click exactly at from or at to is returned.
    String query = String.format("select * from %s where timestamp>=%d and timestamp<=%d", TABLE_NAME, from, to);    
    return readByQuery(conn, query, rs);
  }
  
  // by visitor cookie and timestamp
  public static List<ClickEntry> readByCookieAndTime(DBConnect conn, long cid, long t, RuntimeState rs) throws SQLException
	{
  	// Exact equality on both columns; fromString uses this for its duplicate check.
  	String query = String.format("select * from %s where cookie_id=%d and timestamp=%d", TABLE_NAME, cid, t);
  	return readByQuery(conn, query, rs);
	}
  
  // decode and truncate fields so they fit the columns
  private void validate()
	{
		// adInfo and clickUrl come URL-encoded from the request, so they are decoded in place and
		// then cut to VARCHAR_SIZE_MAX. Each insert call decodes the current values again.
		if (adInfo != null && adInfo.length() > 0) 
		{
			// For example, a%20b and a+b both become "a b"; this overload decodes with the
			// platform default charset.
			adInfo = URLDecoder.decode(adInfo);
			if (adInfo.length() > Constants.VARCHAR_SIZE_MAX) {adInfo = adInfo.substring(0, Constants.VARCHAR_SIZE_MAX);}
		}

		if (clickUrl != null && clickUrl.length() > 0) 
		{
			clickUrl = URLDecoder.decode(clickUrl);
			if (clickUrl.length() > Constants.VARCHAR_SIZE_MAX) {clickUrl = clickUrl.substring(0, Constants.VARCHAR_SIZE_MAX);}
		}

		// The header fields are only truncated, not decoded.
		if (httpForwardFor != null && httpForwardFor.length() > Constants.VARCHAR_SIZE_MAX) {httpForwardFor = httpForwardFor.substring(0, Constants.VARCHAR_SIZE_MAX);}
		if (httpReferer != null && httpReferer.length() > Constants.VARCHAR_SIZE_MAX) {httpReferer = httpReferer.substring(0, Constants.VARCHAR_SIZE_MAX);}
		if (httpRemote != null && httpRemote.length() > Constants.VARCHAR_SIZE_MAX) {httpRemote = httpRemote.substring(0, Constants.VARCHAR_SIZE_MAX);}
		if (userAgent != null && userAgent.length() > Constants.VARCHAR_SIZE_MAX) {userAgent = userAgent.substring(0, Constants.VARCHAR_SIZE_MAX);}
	}

}
