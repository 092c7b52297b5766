/*
 * Groups creative-to-category rows into one CreativeCategory per creative id, loaded either by
 * level and flag or by an arbitrary query. The map is saved to and restored from a text stream as
 * a count line followed by one creative_id-plus-categories line per entry.
 */
package com.pelravan.common.bo;

import com.pelravan.common.dao.CreativeCategoryDAO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class CreativeCategoryMap extends HashMap<Long, CreativeCategory> {
    public static CreativeCategoryMap loadByFlagAndLevel(DBConnect conn, RuntimeState rs, int _level, int _flag) throws SQLException {
        CreativeCategoryMap map = new CreativeCategoryMap();
        List<CreativeCategoryDAO> allList = CreativeCategoryDAO.readBy_KEY_idx_level_flag(conn, rs, _level, _flag);
        for(CreativeCategoryDAO dao : allList) {
            // The key type is Long. The primitive id is boxed to Long for get and put, so lookups
            // match the stored keys.
            long creativeId = dao.getCreativeId() ;
            CreativeCategory bo = map.get(creativeId);
            // The first row for a creative creates its entry and sets its id through init, and
            // each later row appends one category.
            if(bo == null) {
                bo = new CreativeCategory();
                map.put(creativeId, bo); 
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
     * Groups the rows exactly as loadByFlagAndLevel does. The query must return columns that
     * CreativeCategoryDAO.readByQuery can map.
     */
    public static CreativeCategoryMap loadByQuery(DBConnect conn, RuntimeState rs, String query) throws SQLException {
        CreativeCategoryMap map = new CreativeCategoryMap();
        List<CreativeCategoryDAO> allList = CreativeCategoryDAO.readByQuery(conn, query, rs);
        for(CreativeCategoryDAO dao : allList) {
            long creativeId = dao.getCreativeId();
            CreativeCategory bo = map.get(creativeId);
            if(bo == null) {
                bo = new CreativeCategory();
                map.put(creativeId, bo);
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
     * Expects the count line produced by write, then that many lines, each parsed by
     * CreativeCategory.initFromLine. An entry with an existing creative id replaces the old one,
     * and a stream with fewer lines than the count fails when a missing line is parsed.
     */
    public void read(BufferedReader br) throws IOException {
        int size = Integer.parseInt(br.readLine());
        for(int i=0;i<size;++i)
        {
            CreativeCategory cc = CreativeCategory.fromReader(br);
            put(cc.getCreativeId(), cc);
        }
    }

    /**
     * An empty map writes only "0". Entry order follows HashMap iteration order.
     */
    public void write(BufferedWriter bw) throws IOException {
        bw.write(new Integer(super.size()).toString());
        bw.newLine();
        for(CreativeCategory cc : super.values() ) {
            bw.write(cc.toString());
            bw.newLine();
        }
    }

}
