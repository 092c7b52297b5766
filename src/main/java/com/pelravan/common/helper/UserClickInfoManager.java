/*
 * Loads lookup tables from a database into one process-wide instance, so later code can turn
 * cookie strings, domain names, IP addresses and keywords into numeric ids without further
 * queries. init opens one connection and fills the domain, IP-location and keyword tables unless
 * ECLIPSE is set. It then fills the cookie tables, closes the connection and logs every table
 * size. Cookie loading reads clicks, user cookies and cookie-group memberships within a time
 * window. From these it derives an extension table of click-less cookies whose group mates have
 * clicks. The getters hand out the live tables, so all callers read and change the same shared
 * state.
 */
package com.pelravan.common.helper;

import com.pelravan.common.bo.CookieGroupMember;
import com.pelravan.common.bo.Domain;
import com.pelravan.common.bo.IpLocation;
import com.pelravan.common.bo.Keyword;
import com.pelravan.common.bo.UserClick;
import com.pelravan.common.bo.UserCookie;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.log4j.Logger;

public class UserClickInfoManager {
	/**
	 * When true, only the click cookie tables and the extension step run; domain, IP-location,
	 * keyword, user-cookie and group loading are skipped.
	 */
	boolean ECLIPSE = false;
	
	/**
	 * Set only after every load returns without throwing; once true, later init calls return at
	 * once.
	 */
	boolean initialized = false;
	Logger log = Logger.getLogger("CT");
	
	Hashtable<String, Long> htCookieString2IdMap = new Hashtable<String, Long>();  //map of cookieString -> cookieId
	Hashtable<Long, String> htCookieId2StringMap = new Hashtable<Long, String>();  //map of cookieId -> cookieString
	/**
	 * Filled by buildCookieExtensionMap with click-less cookies that share a group with a clicked
	 * cookie; a hash already in htCookieString2IdMap is never put here.
	 */
	Hashtable<String, Long> htCookieString2IdMapExt = new Hashtable<String, Long>();
	Hashtable<Long, String> htCookieId2StringMapAll = new Hashtable<Long, String>(); //cookies from UserCookie table without a click
	
	//Contain all UserCookieGroupMember info
	//htCookie2Group: all UserCookieGroupMember <pair>
	//contains <cookie, groupId>
	//htCookie2GroupMembers: contains <cookie, groupMemberIds> for all cookies in a group 
	Hashtable<Long, Long> htCookie2GroupMap = new Hashtable<Long, Long>(); 
	/**
	 * Each list holds cookie ids in the order their membership rows were read; the same list
	 * object is also stored under its members in htCookie2GroupMembersMap.
	 */
	Hashtable<Long, List<Long>> htCookieGropup2GroupMembersMap = new Hashtable<Long, List<Long>>();
	Hashtable<Long, List<Long>> htCookie2GroupMembersMap = new Hashtable<Long, List<Long>>();
	Hashtable<String, Long> htDomainName2IdMap = new Hashtable<String, Long>();  //map of domain name -> domainId
	Hashtable<String, Long> htKeyword2IdMap = new Hashtable<String, Long>(); 	//map of keyword -> keywordId
	Hashtable<String, Long> htIpLocation2IdMap = new Hashtable<String, Long>();  //map of ip -> ipLocationId
	
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	static UserClickInfoManager _userClickInfoManager = new UserClickInfoManager();
	
	public static UserClickInfoManager getInstance() {
		return _userClickInfoManager;
	}
	
	public void init(Configuration conf, RuntimeState rs) throws Exception 
	{
		// Defaults are a time_window of 1000*60*60*24*24 = 2,073,600,000 ms (24 days), a
		// time_interval of 10000000, and a time_window_end of 0, which means the window ends now.
		init(conf.get("user_sql"), conf.get("pwd_sql"), conf.get("url_sql"),
			conf.getLong("time_window", 1000L * 60 * 60 * 24 * 24), conf.getInt("time_interval", 10000000), conf.getLong("time_window_end", 0), rs);
	}
	
	public void init(String user, String pwd, String url, long timeWindow, int timeInterval, long timeWindowEnd, RuntimeState rs) throws Exception 
	{
		
		// Keeps repeated calls from putting rows a second time into the same tables.
		if(initialized) {
			log.info(RuntimeHelper.getLocalHostName() + ":Initialized already. return.");
			return;
		}
		
	    DBConnect conn = new DBConnect();
	    conn.doConnect(user, pwd, url);

	    // The finally block closes the connection whether or not a load throws; a throw leaves
	    // initialized false, so a later call loads again on top of whatever was already put.
	    try {
		    if(!ECLIPSE) {
		    	loadDomainName2IdMap(conn, timeWindow, timeInterval, timeWindowEnd, rs);
		    	loadIpLocation2IdMap(conn, timeWindow, timeInterval, timeWindowEnd, rs);
		    	loadKeywordMaps(conn, timeWindow, timeInterval, timeWindowEnd, rs);
		    }
		    // Runs after the other loads, and also when ECLIPSE is set.
		    loadCookieMaps(conn, timeWindow, timeInterval, timeWindowEnd, rs);
	    
			initialized = true;
			log.info(RuntimeHelper.getLocalHostName() + ":UserClickInfoManager initialized.");
	    } finally {
	    	conn.doClose();
	    }
	    
	    printMapSizes();
	    log.info("------------------------------------------------------------------------------------");
	}
	
	public void loadCookieMaps(DBConnect conn, long timeWindow, int timeInterval, long timeWindowEnd, RuntimeState rs) throws Exception
	{
		log.info("UserClickInfoManager::loadCookieMaps. entered.");
		// Example: with timeWindowEnd 0 and a 24-day window, to is now and from is now minus
		// 2,073,600,000 ms; a positive end fixes the window instead.
		long to = timeWindowEnd > 0 ? timeWindowEnd : (new Date()).getTime();
		long from = to - timeWindow;
		log.info("UserClickInfoManager.init. Time window:\nfrom\t" + from + "\nto\t" + to);
												
	    List<UserClick> list = UserClick.readByTimestampBatch(conn, from, to, timeInterval, rs);
	    log.info(rs.message);
	    
	    
		// Fills both directions; a repeated hash or id overwrites the earlier entry, so the two
		// tables can differ in size. Hashtable rejects null, so a null hash throws
		// NullPointerException and aborts init.
		for(int i=0; i<list.size(); i++) {
		    UserClick uc = list.get(i);
		    String h = uc.getHash();
		    long cId = uc.getCookieId();
		    htCookieString2IdMap.put(h, cId);
		    htCookieId2StringMap.put(cId, h);
		}
		
		if(!ECLIPSE) {

			List<UserCookie> lstUserCookie = UserCookie.readByTimestampBatch(conn, from, to, timeInterval, rs);
			log.info(rs.message);
			
			//build cookieId2String map for UserCookie cookies not associated with a click
			for(int i=0; i<lstUserCookie.size(); i++) {
				UserCookie uc = lstUserCookie.get(i);
				long cId = uc.getCookieId();
				// Only cookies without a click go into htCookieId2StringMapAll, the one table
				// buildCookieExtensionMap draws new entries from.
				if(!htCookieId2StringMap.containsKey(cId)) {
					String h = uc.getHash();
					htCookieId2StringMapAll.put(cId, h);
				}
			}
			
		    List<CookieGroupMember> lstCookieGroupMember = CookieGroupMember.readByTimestampBatch(conn, from, to, timeInterval, rs);
		    log.info(rs.message);
		
		    //load <cookie, groupId> 
			for(int i=0; i<lstCookieGroupMember.size(); i++) {
				CookieGroupMember ucgm = lstCookieGroupMember.get(i);
				Long cId = new Long(ucgm.getCookieId());
				Long cgId = new Long(ucgm.getCookieGroupId());
				// A cookie listed in several groups keeps the last group read.
				htCookie2GroupMap.put(cId, cgId);
				
				//build <cookieGroupId, member list> group mapping
				List<Long> cgmIds = htCookieGropup2GroupMembersMap.get(cgId);
				if(cgmIds == null) {
					cgmIds = new ArrayList<Long>();
					htCookieGropup2GroupMembersMap.put(cgId, cgmIds);
				}
				// Because lists are shared, adding here also changes the view of earlier members:
				// rows (cookie 5, group 3) then (7, 3) leave both 5 and 7 pointing at [5, 7]. A
				// cookie in two groups keeps the list of the first group it was read in.
				cgmIds.add(cId);
				//for each cookie find all its group mates 
				if(htCookie2GroupMembersMap.get(cId) == null)
					htCookie2GroupMembersMap.put(cId, cgmIds);
			}
		}
		
		// Must run after both the click tables and the group tables are filled, since it reads
		// both.
		buildCookieExtensionMap();
		log.info("UserClickInfoManager::loadCookieMaps. exited.");
	}
	
	//expand the cookie string map to include all in htCookie2GroupMembersMap if
	//one of them was associated with at least one click
	
	void buildCookieExtensionMap() {
		//iterate every list of cookie group member list
		Collection<List<Long>> coll = htCookie2GroupMembersMap.values();
		// Each group's list is reached once per member because every member maps to the same list;
		// the containsKey checks make repeat visits add nothing.
		Iterator<List<Long>> iter = coll.iterator();
		while(iter.hasNext()) {
			boolean hasClick = false;
			List<Long> cIds = iter.next(); 
			
			//1 check if any one of the cookie was in htCookieId2StringMap (ie, was associated with a click)
			int size = cIds.size();
			for(int i = 0; i < size; i ++) {
				if(htCookieId2StringMap.containsKey(cIds.get(i))) {
					hasClick = true;
					break;
				}
			}
			// Example: for group [5, 7], where 5 has a click and 7 appears only in UserCookie with
			// hash "h7", the entry "h7" -> 7 is added. A member missing from
			// htCookieId2StringMapAll yields null and is skipped.
			if(hasClick) {
				//2 if yes, then add all its group mates in the map
				for(int i = 0; i < size; i ++) {
					long cId = cIds.get(i).longValue();
					String  scId = htCookieId2StringMapAll.get(cId); 
					if(scId != null && !htCookieString2IdMapExt.containsKey(scId) && !htCookieString2IdMap.containsKey(scId))			
						htCookieString2IdMapExt.put(scId, cId);
				}
			}
		}
	}
	
	public void loadDomainName2IdMap(DBConnect conn, long timeWindow, int timeInterval, long timeWindowEnd, RuntimeState rs) throws Exception
	{
		log.info("UserClickInfoManager::loadDomainName2IdMap. entered.");
		long to = timeWindowEnd > 0 ? timeWindowEnd : (new Date()).getTime();
		long from = to - timeWindow;

	    // Reads every Domain row, so the time window does not limit it; a repeated name keeps the
	    // id of the last row.
	    List<Domain> list = Domain.readByQuery(conn, "select * from Domain", rs);
	    log.info(rs.message);
		for(int i=0; i<list.size(); i++) {
		    Domain d = list.get(i);
		    htDomainName2IdMap.put(d.getName(), d.getDomainId());
		}
		log.info("UserClickInfoManager::loadDomainName2IdMap. exited.");
	}

	public void loadIpLocation2IdMap(DBConnect conn, long timeWindow, int timeInterval, long timeWindowEnd, RuntimeState rs) throws Exception
	{
		log.info("UserClickInfoManager::loadIp2LocationIdMap. entered.");
		long to = timeWindowEnd > 0 ? timeWindowEnd : (new Date()).getTime();
		long from = to - timeWindow;

	    // Reads every IpLocation row, keyed by GetIp; a repeated IP keeps the last id.
	    List<IpLocation> list = IpLocation.readByQuery(conn, "select * from IpLocation", rs);
	    log.info(rs.message);
	    
		for(int i=0; i<list.size(); i++) {
		    IpLocation ip = list.get(i);
		    htIpLocation2IdMap.put(ip.GetIp(), ip.getIpLocationId());
		}
		log.info("UserClickInfoManager::loadIp2LocationIdMap. exited.");
	}
	
	public void loadKeywordMaps(DBConnect conn, long timeWindow, int timeInterval, long timeWindowEnd, RuntimeState rs) throws Exception
	{
		log.info("UserClickInfoManager::loadKeywordMaps. entered.");
		long to = timeWindowEnd > 0 ? timeWindowEnd : (new Date()).getTime();
		long from = to - timeWindow;
	    
	    // Unlike domains and IP locations, only keywords within the time window are read.
	    List<Keyword> list = Keyword.readByTimestampBatch(conn, from, to, timeInterval, rs);
	    log.info(rs.message);
	    
		for(int i=0; i<list.size(); i++) {
		    Keyword k = list.get(i);
		    
		    //it will be overwritten 
		    htKeyword2IdMap.put(k.getKeyword(), k.getKeywordId());
		}
		log.info("UserClickInfoManager::loadKeywordMaps. exited.");
	}

	/**
	 * Updates only the string-to-id table; the reverse and extension tables stay as loaded.
	 */
	public void AddUserClick(String cookie, long id) {
		htCookieString2IdMap.put(cookie, new Long(id));
	}
	
	/**
	 * Returns the live table, so changes made by a caller are seen by every other user of the
	 * instance.
	 */
	public Hashtable<String, Long> getCookieString2IdMap() {
		return htCookieString2IdMap;
	}
	
	public Hashtable<String, Long> getCookieString2IdMapExt() {
		return htCookieString2IdMapExt;
	}

	public Hashtable<Long, Long> getCookie2CookieGroupMap() {
		return htCookie2GroupMap;
	}

	public Hashtable<Long, List<Long>> getCookieGroup2GroupMembersMap() {
		return htCookieGropup2GroupMembersMap;
	}
	
	public Hashtable<Long, List<Long>> getCookie2GroupMembersMap() {
		return htCookie2GroupMembersMap;
	}

	public Hashtable<String, Long> getDomainName2IdMap() {
		return htDomainName2IdMap;
	}
	
	public Hashtable<String, Long> getIpLocation2IdMap() {
		return htIpLocation2IdMap;
	}
	
	public Hashtable<String, Long> getKeywordString2IdMap() {
		return htKeyword2IdMap;
	}
	
	/**
	 * Counts entries per table, so htCookie2GroupMembersMap counts cookies while
	 * htCookieGropup2GroupMembersMap counts groups, though both hold the same lists.
	 */
	public void printMapSizes() {
		log.info( "htCookieString2IdMap size: " + htCookieString2IdMap.size());
		log.info( "htCookieId2StringMap size: " + htCookieId2StringMap.size());
		log.info( "htCookieString2IdMapExt size: " + htCookieString2IdMapExt.size());
		log.info( "htCookieId2StringMapAll size: " + htCookieId2StringMapAll.size());
		log.info( "htCookie2GroupMap size: " +htCookie2GroupMap.size());
		log.info( "htCookieGropup2GroupMembersMap size: " +htCookieGropup2GroupMembersMap.size());
		log.info( "htCookie2GroupMembersMap size: " +htCookie2GroupMembersMap.size());
		log.info( "htDomainName2IdMap size: " + htDomainName2IdMap.size());
		log.info( "htIpLocation2IdMap size: " + htIpLocation2IdMap.size());
		log.info( "htKeyword2IdMap size: " + htKeyword2IdMap.size());
	}
}
