package com.pelravan.common.bo;

import com.pelravan.common.dao.BaseDAO;
import com.pelravan.common.dao.CreativeCategoryDAO;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Categories of one creative, for fast in memory retrieval.
 * a many to many relationship between creative and categories.
 * Big assumption here is that a creative does'nt have tons of categories.
 * You may want to keep the categories sorted.
 *
 */
public class CreativeCategory extends CreativeCategoryDAO {
    /**
     * Kept as a list, so contains() is a linear scan and duplicate ids are kept.
     */
    List<Integer> categoryList = new ArrayList<Integer>();

    public void add(int catId) {
        categoryList.add(catId);
    }
    public boolean contains(int catId) {
        return categoryList.contains(catId);
    }
    /**
     * Takes the creative id and the first category from one row. CreativeCategoryMap sends later
     * rows for the same creative through add().
     */
    public void init(CreativeCategoryDAO dao) {
        creative_id = dao.getCreativeId();
        categoryList.add(dao.getCategoryId());
    }

    /**
     * Reads exactly one line. At end of stream readLine returns null and the split throws
     * NullPointerException.
     */
    public static CreativeCategory fromReader(BufferedReader br) throws IOException {
        CreativeCategory bo = new CreativeCategory();
        bo.initFromLine(br.readLine());
        return bo;
    }
    public List<Integer> getCategoryList() {
        return categoryList;
    }

    public void initFromLine(String line) {
        String []items = line.split(BaseDAO.DB_FILE_FIELD_DELIMITER);
        // The id is parsed as a long without trimming, so surrounding spaces throw
        // NumberFormatException.
        creative_id = Long.parseLong(items[0]);
        categoryList = new ArrayList<Integer>();
        String []sIds = items[1].split(",");        
        for(String sId : sIds) {
            categoryList.add(Integer.parseInt(sId));
        }
    }

    /**
     * For example, creative 42 with categories 3 and 7 gives 42, the delimiter, then 3,7.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(creative_id + BaseDAO.DB_FILE_FIELD_DELIMITER + StringUtils.join(categoryList, ','));
        return sb.toString();
    }
}
