/*
 * Loads the product category rows that carry a given flag and keys each one by its category id, so
 * callers can look up a category's row in memory.
 */
package com.pelravan.common.bo;

import com.pelravan.common.dao.AdProductCategoryDAO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class AdProductCategoryMap extends HashMap<Integer, AdProductCategoryDAO>{
    public static AdProductCategoryMap loadByFlag(DBConnect conn, RuntimeState rs, int _flag) throws SQLException {
        AdProductCategoryMap map = new AdProductCategoryMap();

        List<AdProductCategoryDAO> allList = AdProductCategoryDAO.readBy_KEY_idx_flag(conn, rs, _flag);
        for (AdProductCategoryDAO dao : allList) {            
            // When two rows share a category id, the row read later replaces the earlier one.
            map.put(dao.getCategoryId(), dao);
        }              
        return map;
    }
}
