/*
 * Loads category mapping rows that carry a given flag and keys each by its source category
 * (category1), so source category ids can be translated to target ids (category2). The loaded map
 * is read through the two map methods.
 */
package com.pelravan.common.bo;

import com.pelravan.common.dao.AdProductCategoryMappingDAO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdProductCategoryMappingMap extends HashMap<Integer, AdProductCategoryMappingDAO> {
    public static AdProductCategoryMappingMap loadByFlag(DBConnect conn, RuntimeState rs, int _flag) throws SQLException {
        AdProductCategoryMappingMap map = new AdProductCategoryMappingMap();

        List<AdProductCategoryMappingDAO> allList = AdProductCategoryMappingDAO.readBy_KEY_idx_flag(conn, rs, _flag);
        for (AdProductCategoryMappingDAO dao : allList) {
            // Each source category keeps one mapping; if two rows share category1, the later row
            // wins.
            map.put(dao.getCategory1Id(), dao);
        }
        return map;
    }

    /**
     * Returns -1 when the id has no mapping, e.g. an unmapped id 7 gives -1.
     */
    public int map(Integer fromCatId) {
        AdProductCategoryMappingDAO dao = super.get(fromCatId);
        if(dao != null)
            return dao.getCategory2Id();
        return -1;
    }

    /**
     * Unmapped ids are dropped rather than marked, so the result can be shorter than the input:
     * [3, 7] with only 3 mapped to 10 gives [10]. A null element fails when it is unboxed into the
     * int loop variable.
     */
    public List<Integer> map(List<Integer> fromCatIds) {
        List<Integer> toCats = new ArrayList<Integer>();
        for(int catId : fromCatIds) {
            AdProductCategoryMappingDAO dao = super.get(catId);
            if(dao != null)
                toCats.add(dao.getCategory2Id());
        }
        return toCats;
    }
}
