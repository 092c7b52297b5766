/*
 * Builds a lookup from category1 id to its vertical mapping row, filled from the rows that the
 * mapping table holds for one flag value.
 */
package com.pelravan.common.bo;

import com.pelravan.common.dao.AdVerticalCategoryMappingDAO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Keyed by category1 id. A later row with the same id replaces the earlier one.
 */
public class AdVerticalCategoryMappingMap extends HashMap<Integer, AdVerticalCategoryMappingDAO>{
    /**
     * A read failure is thrown to the caller as SQLException, and a flag that matches no rows
     * gives an empty map.
     */
    public static AdVerticalCategoryMappingMap loadByFlag(DBConnect conn, RuntimeState rs, int _flag) throws SQLException {
        AdVerticalCategoryMappingMap map = new AdVerticalCategoryMappingMap();

        List<AdVerticalCategoryMappingDAO> allList = AdVerticalCategoryMappingDAO.readBy_KEY_idx_flag(conn, rs, _flag);
        for(AdVerticalCategoryMappingDAO dao : allList) {
            map.put(dao.getCategory1Id(), dao);
        }
        return map;
    }
}
