package com.pelravan.common.bo;

import com.pelravan.common.dao.AdSpaceCategoryDAO;
import com.pelravan.common.dao.BaseDAO;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Categories of one adspace, for fast in memory retrieval.
 * a many to many relationship between adspace and categories.
 * Big assumption here is that an adspace does'nt have tons of categories.
 * You may want to keep the categories sorted.
 *
 */
public class AdSpaceCategory extends AdSpaceCategoryDAO {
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
     * Takes the adspace id and the first category from one row. AdSpaceCategoryMap sends later
     * rows for the same adspace through add().
     */
    public void init(AdSpaceCategoryDAO dao) {
        adspace_id = dao.getAdspaceId();
        categoryList.add(dao.getCategoryId());
    }

    /**
     * Reads exactly one line. At end of stream readLine returns null and the split throws
     * NullPointerException.
     */
    public static AdSpaceCategory fromReader(BufferedReader br) throws IOException {
        AdSpaceCategory bo = new AdSpaceCategory();
        bo.initFromLine(br.readLine());
        return bo;
    }
    public List<Integer> getCategoryList() {
        return categoryList;
    }

    /**
     * Expects the layout toString() writes: the adspace id, the file field delimiter, then comma
     * separated category ids. Replaces any existing categories, and a non-numeric id throws
     * NumberFormatException.
     */
    public void initFromLine(String line) {
        String []items = line.split(BaseDAO.DB_FILE_FIELD_DELIMITER);
        adspace_id = items[0].trim();
        categoryList = new ArrayList<Integer>();
        String []sIds = items[1].split(",");        
        for(String sId : sIds) {
            categoryList.add(Integer.parseInt(sId));
        }
    }

    /**
     * For example, adspace a1 with categories 3 and 7 gives a1, the delimiter, then 3,7.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(adspace_id + BaseDAO.DB_FILE_FIELD_DELIMITER + StringUtils.join(categoryList, ','));
        return sb.toString();
    }
}
