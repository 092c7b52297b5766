/*
 * Writes one cookie's topic keywords to the database, turning every topic of every topic level
 * into a UserKeyword row for cookieId. Keyword text is mapped to an id through the manager's
 * shared keyword cache, then a db query, and a new Keyword row is inserted when neither finds it.
 * Lookups and keyword inserts go through connAuto, while UserKeyword rows go through connBatch.
 */
package com.pelravan.common.dataformat;

import com.pelravan.common.bo.Keyword;
import com.pelravan.common.bo.UserKeyword;
import com.pelravan.common.helper.StringHelper;
import com.pelravan.common.helper.UserClickInfoManager;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;
import com.pelravan.researchpipe.userinfo.data.dataformat.UserModel;
import com.pelravan.researchpipe.userinfo.data.dataformat.UserTopic;
import com.pelravan.researchpipe.userinfo.data.dataformat.UserTopics;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class UserModelEntry extends UserModel {
    /**
     * Cookie that every written UserKeyword is attached to.
     */
    long cookieId;

    public UserModelEntry(long cookieId){
        this.cookieId = cookieId;
    }

    public void write(DBConnect connAuto, DBConnect connBatch, RuntimeState rs) throws SQLException {
        Hashtable<String, Long> htKeyword2IdMap = UserClickInfoManager.getInstance().getKeywordString2IdMap();

        // write topic words
        HashMap<Integer, UserTopics> htTopics = getTopiclist().getTopicList();
        Collection<UserTopics> collTopics = htTopics.values();
        Iterator<UserTopics> iterTopics = collTopics.iterator();
        while(iterTopics.hasNext()){
            UserTopics uts = iterTopics.next();
            int level = uts.getLevel();
            Collection<UserTopic> collTopic = uts.getTopics().values();
            Iterator<UserTopic> iterTopic = collTopic.iterator();
            while(iterTopic.hasNext()){
                UserTopic ut = iterTopic.next();

                // for each keyword, structure the related data
                UserKeyword uk = new UserKeyword();

                long ts = ut.getTimestamp();
                uk.setTimestamp(ts);

                // The cleaned text is the key for the cache, the db query and any new Keyword, so
                // all three see the same string.
                String ks = StringHelper.cleanLastBackslash(ut.getKeyword());

                // look up the keyword id in the cache first, then in the db
                long kId = 0;
                Long kIdObj = htKeyword2IdMap.get(ks);
                if (kIdObj != null) {
                    kId =  kIdObj;
                } else {
                    List<Keyword> keywords = Keyword.readByStringFiled(connAuto, Keyword.COL_TEXT, ks, rs);
                    // If several rows share the text, the first one's id is taken; an id found
                    // here is not put into the cache.
                    if (keywords.size() > 0){
                        kId = keywords.get(0).getKeywordId();
                    }
                }
                // An id of 0 means neither lookup matched, so the keyword is created with this
                // topic's timestamp and level and cached for later entries.
                if (kId == 0) {
                    Keyword keyword = new Keyword();
                    keyword.setKeyword(ks);
                    keyword.setTimestamp(ts);
                    keyword.setTopicLevel(level);
                    keyword.setTimeModified(new Date().getTime());
                    keyword.insert(connAuto, rs);
                    kId = keyword.getKeywordId();
                    htKeyword2IdMap.put(ks, kId);
                } else {
                    // For a known keyword, a row with the same cookie, keyword and timestamp means
                    // this topic is already stored, so it is skipped; a brand-new keyword cannot
                    // have such a row.
                    if (UserKeyword.readByCookieKeywordAndTime(connAuto, cookieId, kId, ts, rs).size() > 0) {
                        continue;
                    }
                }

                uk.setKeywordId(kId);
                uk.setWeight(ut.getValue());
                uk.setCookieId(cookieId);

                uk.insert(connBatch, rs);
            }
        }
    }

}
