/*
 * Writes one click's url history and links its cookies into a cookie group. write first resolves
 * the visitor's ip location to an id, then stores each url record as a UserEventUrl, then finds or
 * creates the group of the primary cookie, and finally adds the other cookies seen with the click
 * as secondary members of that group. Ids are looked up in maps held by the UserClickInfoManager
 * singleton before the database, and those maps are shared with other entries. Reads and parent
 * rows use connAuto; member and event rows go through connBatch.
 */
package com.pelravan.common.dataformat;

import com.pelravan.common.bo.BaseBO;
import com.pelravan.common.bo.CookieGroup;
import com.pelravan.common.bo.CookieGroupMember;
import com.pelravan.common.bo.Domain;
import com.pelravan.common.bo.IpLocation;
import com.pelravan.common.bo.UserCookie;
import com.pelravan.common.bo.UserEventUrl;
import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.helper.UserClickInfoManager;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;
import com.pelravan.dataformat.UserID;
import com.pelravan.researchpipe.userinfo.data.dataformat.IPLocation;
import com.pelravan.researchpipe.userinfo.data.dataformat.URLRecord;
import com.pelravan.researchpipe.userinfo.data.dataformat.UserUrlRecord;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class UserUrlRecordEntry extends UserUrlRecord{
    /**
     * Numeric id of the click's own cookie; the group is built around it.
     */
    long primaryCookieId;
    String sCookieId;

    public UserUrlRecordEntry(long pcId, String scid){
        primaryCookieId = pcId;
        sCookieId = scid;
    }

    /**
     * Takes both cookie ids from the click, so primaryCookieId is 0 when the click was built from
     * an id string alone.
     */
    public UserUrlRecordEntry(UserClickInfo uci){
        primaryCookieId = uci.getCookieId();
        sCookieId = uci.getId();
    }

    public void write(DBConnect connAuto, DBConnect connBatch, RuntimeState rs) throws SQLException {
        UserClickInfoManager manager = UserClickInfoManager.getInstance();
        Hashtable<Long, Long> htCookie2CookieGroupMap = manager.getCookie2CookieGroupMap();
        Hashtable<Long, List<Long>> htCookieGropup2GroupMembersMap = manager.getCookieGroup2GroupMembersMap();
        Hashtable<Long, List<Long>> htCookie2GroupMembersMap = manager.getCookie2GroupMembersMap();
        Hashtable<String, Long> htDomainName2IdMap = manager.getDomainName2IdMap();
        Hashtable<String, Long> htIpLocation2IdMap = manager.getIpLocation2IdMap();

        // write Iplocation
        IPLocation ipl = getIploc();
        // Stays 0 when no raw ip is present, and that 0 is then stored as the remote location of
        // every event row.
        long iplId = 0;
        String rIp = ipl.getRawip();
        if (rIp != null) {
            Long iplIdObj = htIpLocation2IdMap.get(rIp);
            if (iplIdObj != null) {
                iplId = iplIdObj;
            } else {
                // not cached yet, insert it keeping ips unique in the db
                IpLocation boLoc = new IpLocation();
                boLoc.setIp(rIp);
                boLoc.setCountryCode(ipl.getCountry());
                boLoc.setLatitute(ipl.getLatitude());
                boLoc.setLongitude(ipl.getLongitude());
                boLoc.setTimestamp(ipl.getTimestamp());
                boLoc.insertUnique(connAuto, rs);
                iplId = boLoc.getIpLocationId();
                htIpLocation2IdMap.put(rIp, iplId);
            }
        }

        // write event url
        Collection<ArrayList<URLRecord>> coll = getUrls().getUrls().values();
        Iterator<ArrayList<URLRecord>> iterUrlRecord = coll.iterator();
        while (iterUrlRecord.hasNext()) {
            ArrayList<URLRecord> urlRecords = iterUrlRecord.next();
            for (int i = 0; i < urlRecords.size(); i++) {
                long dId = 0;
                URLRecord ur = urlRecords.get(i);
                UserEventUrl ueu = new UserEventUrl();
                ueu.setCookieId(primaryCookieId);
                String dn = ur.getDomain();
                Long didObj = htDomainName2IdMap.get(dn);
                String url = ur.getUrl();
                long ts = ur.getTimestamp();
                if (didObj != null) {
                    dId = didObj;
                } else {
                    // Ids returned by addUnique are used without being put into the domain map.
                    dId = Domain.addUnique(connAuto, dn, rs).getDomainId();
                }

                // only the domain is checked to decide whether the records are already stored
                List<UserEventUrl> listUeu = UserEventUrl.readByCookieDomainAndTime(connAuto, primaryCookieId,
                        dId, ts, rs);
                if (listUeu.size() > 0) {
                    // Leaves only this inner list: its remaining records are skipped, and the next
                    // list in the map is still processed.
                    break;
                }

                ueu.setDomainId(dId);
                ueu.setEventType(ur.getEventtype());
                String qs = ur.getQuerystring();
                // A missing query string is stored as a dash.
                ueu.setQueryString(qs != null ? qs : "-");
                dn = ur.getRefdomain();
                // The referrer domain is optional; when it is null, no ref domain id is set.
                if (dn != null) {
                    didObj = htDomainName2IdMap.get(dn);
                    if (didObj != null) {
                        dId = didObj;
                    } else {
                        dId = Domain.addUnique(connAuto, dn, rs).getDomainId();
                    }
                    ueu.setRefDomainId(dId);
                }
                ueu.setRemoteLocationId(iplId);
                ueu.setTimestamp(ts);
                ueu.setUrl(url);

                ueu.insert(connBatch, rs);
            }
        }

        // write primary cookie
        long timeStamp = new Date().getTime();
        long ucgId = 0;
        Long ucgIdObj = htCookie2CookieGroupMap.get(primaryCookieId);
        if (ucgIdObj != null) {
            ucgId = ucgIdObj;
        } else {
            // On a cache miss, a cookie already in the db takes the group of its first member row,
            // and that group id is not cached here.
            List<CookieGroupMember> ucgms = CookieGroupMember.readByCookieId(connAuto, primaryCookieId, rs);
            if (ucgms.size() > 0) {
                ucgId = ucgms.get(0).getCookieGroupId();
            }
        }
        // 0 means the primary cookie has no group, so a group is created with it as the Primary
        // member.
        if (ucgId == 0) {
            CookieGroup ucg = new CookieGroup();
            ucg.setTimestamp(timeStamp);
            ucg.setTimeModified(timeStamp);
            ucg.insert(connAuto, rs);

            ucgId = ucg.getCookieGroupId();
            htCookie2CookieGroupMap.put(primaryCookieId, ucgId);

            CookieGroupMember ucgm = new CookieGroupMember();
            ucgm.setCookieId(primaryCookieId);
            ucgm.setCookiGroupeId(ucgId);
            ucgm.setTimeModified(timeStamp);
            ucgm.setTimestamp(timeStamp);
            ucgm.setType(CookieGroupMember.intValueOfCookieGroupMemberType(CookieGroupMember.CookieGroupMemberType.Primary));

            ucgm.insert(connBatch, rs);

            // One list object is registered under both the cookie key and the group key, so
            // members added through either key show under both. E.g. a new group 7 for cookie 100
            // gets [100]; a new secondary cookie 200 later makes it [100, 200] under keys 100 and
            // 7.
            List<Long> ucgmIds = new ArrayList<Long>();
            htCookie2GroupMembersMap.put(primaryCookieId, ucgmIds);
            htCookieGropup2GroupMembersMap.put(ucgId, ucgmIds);
            ucgmIds.add(primaryCookieId);
            // counterEx counts member rows written, one per Primary or Secondary member.
            rs.counterEx += 1;
        }

        // write influenced cookies
        Iterator<UserID> iterUser = getCookies().getIds().iterator();
        boolean isNewCookie = false;
        while (iterUser.hasNext()) {
            List<Long> ucgmIds = null;
            String scId = iterUser.next().getID();
            // The click's own cookie is already the primary member.
            if (sCookieId.equals(scId)) continue;
            UserCookie uc = UserCookie.readByCookieStringOrAdd(connAuto, scId, BaseBO.EnumIdType.Odd, rs);
            long cId = uc.getCookieId();

            // This error code after the lookup is taken as the sign that the cookie string was
            // just added.
            if (rs.errorCode == ErrorCode.ERROR_INVALID_DATA){
                rs.counter += 1;
                isNewCookie = true;
                // add to cookiemanager when there's new cookie, so it's new and unique
                // otherwise the member should exist in some group already.
                manager.AddUserClick(scId, cId);
            }

            // An existing cookie that already has a member list belongs to some group and gets no
            // new row; only new cookies and those without a list are added to ucgId.
            if (!isNewCookie) {
                ucgmIds = htCookie2GroupMembersMap.get(cId);
            }
            if (isNewCookie || ucgmIds == null) {
                CookieGroupMember ucgm = new CookieGroupMember();
                ucgm.setCookieId(cId);
                ucgm.setCookiGroupeId(ucgId);
                ucgm.setTimeModified(timeStamp);
                ucgm.setTimestamp(timeStamp);
                ucgm.setType(CookieGroupMember.intValueOfCookieGroupMemberType(CookieGroupMember.CookieGroupMemberType.Secondary));

                ucgm.insert(connBatch, rs);

                // Only new cookies get a cookie-to-group entry; existing ones without a list are
                // added as members without it.
                if (isNewCookie) {
                    htCookie2CookieGroupMap.put(cId, ucgId);
                }

                if (ucgmIds == null) {
                    // When the group has no list yet, e.g. because its id came from the db instead
                    // of the cache, a fresh list is made and registered under both keys.
                    ucgmIds = htCookieGropup2GroupMembersMap.get(ucgId);
                    if (ucgmIds == null) {
                        ucgmIds = new ArrayList<Long>();
                        htCookie2GroupMembersMap.put(cId, ucgmIds);
                        htCookieGropup2GroupMembersMap.put(ucgId, ucgmIds);
                    } else {
                        htCookie2GroupMembersMap.put(cId, ucgmIds);
                    }
                }

                ucgmIds.add(cId);
                rs.counterEx += 1;
            }
            // Cleared so a new-cookie result does not carry into the next cookie.
            isNewCookie = false;
        }
    }

}
