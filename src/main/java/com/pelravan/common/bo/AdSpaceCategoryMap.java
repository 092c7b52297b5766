/*
 * Groups adspace-to-category rows into one AdSpaceCategory per adspace id, loaded either by flag
 * or by an arbitrary query. The map can also be saved to and restored from a text stream: a count
 * line, then one line per adspace in the form produced by AdSpaceCategory.toString.
 */
package com.pelravan.common.bo;

import com.pelravan.common.dao.AdSpaceCategoryDAO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class AdSpaceCategoryMap extends HashMap<String, AdSpaceCategory> {
    public static AdSpaceCategoryMap loadByFlag(DBConnect conn, RuntimeState rs, int _flag) throws SQLException {
        AdSpaceCategoryMap map = new AdSpaceCategoryMap();
        List<AdSpaceCategoryDAO> allList = AdSpaceCategoryDAO.readBy_KEY_idx_flag(conn, rs, _flag);
        for(AdSpaceCategoryDAO dao : allList) {
            String adSpaceId = dao.getAdspaceId();
            // Rows arrive one per adspace and category pair. The first row for an adspace creates
            // its entry, and later rows only append their category id.
            AdSpaceCategory bo = map.get(adSpaceId);
            if(bo == null) {
                bo = new AdSpaceCategory();
                map.put(adSpaceId, bo);  
                // init sets the adspace id and adds this first row's category. Calling it after
                // put is harmless because the map holds the same object.
                bo.init(dao);
            }
            else
            {
                bo.add(dao.getCategoryId());
            }
        }
        return map;
    }

    /**
     * The query must return columns that AdSpaceCategoryDAO.readByQuery can map; grouping then
     * works as in loadByFlag.
     */
    public static AdSpaceCategoryMap loadByQuery(DBConnect conn, RuntimeState rs, String query) throws SQLException {
        AdSpaceCategoryMap map = new AdSpaceCategoryMap();
        List<AdSpaceCategoryDAO> allList = AdSpaceCategoryDAO.readByQuery(conn, query, rs);
        for(AdSpaceCategoryDAO dao : allList) {
            String adSpaceId = dao.getAdspaceId();
            AdSpaceCategory bo = map.get(adSpaceId);
            if(bo == null) {
                bo = new AdSpaceCategory();
                map.put(adSpaceId, bo);
                bo.init(dao);
            }
            else
            {
                bo.add(dao.getCategoryId());
            }
        }
        return map;
    }

    /**
     * Expects the count line written by write, then exactly that many entry lines. Entries are
     * added to whatever the map already holds, and an entry with an existing adspace id replaces
     * the old one.
     */
    public void read(BufferedReader br) throws IOException {
        int size = Integer.parseInt(br.readLine());
        for(int i=0;i<size;++i)
        {
            AdSpaceCategory bo = AdSpaceCategory.fromReader(br);
            put(bo.getAdspaceId(), bo);
        }   
    }
    /**
     * An empty map writes just "0". Entries come out in HashMap iteration order, which read does
     * not depend on.
     */
    public void write(BufferedWriter bw) throws IOException {        
        bw.write(new Integer(super.size()).toString());
        bw.newLine();
        for(AdSpaceCategory bo : super.values() ) {
            bw.write(bo.toString());
            bw.newLine();
        }
    }

}
