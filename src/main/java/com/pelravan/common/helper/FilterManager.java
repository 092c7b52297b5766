/*
 * Loads two lists of block filters, one for cookies and one for URLs, from a text file, a Hadoop
 * file or active database rows, then tests items against them. The init overloads only append to
 * cookieFilters and urlFilters, so calling more than one adds to filters that are already loaded.
 * An item passes only when no filter in its list rejects it.
 */
package com.pelravan.common.helper;

import com.pelravan.common.bo.BaseBO;
import com.pelravan.common.bo.Filter;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

public class FilterManager {

    public enum FilterType {
        Cookie, URL

    }

    /**
     * A single-character pattern rejects an item only when it equals the trimmed item; a longer
     * pattern rejects any item that contains it. For example, filter x rejects " x " but not
     * "box", while filter bot rejects "robots".
     */
    class SFilter {

        boolean isExactMatch = false;
        String filter;

        SFilter(String f) {
            // single-character filters are matched exactly, others by substring
            isExactMatch = f.length() == 1;
            filter = f;
        }

        boolean isAllowed(String item) {
            // Every filter rejects null or empty items, but this only matters when the list holds
            // at least one filter.
            if (item == null || item.length() == 0) {
                return false;
            }
            if (isExactMatch) {
                return !filter.equals(item.trim());
            }
            return !item.contains(filter);
        }

        boolean isExactMatch() {
            return isExactMatch;
        }

        String getFilter() {
            return filter;
        }

    }

    List<SFilter> cookieFilters = new ArrayList<SFilter>();
    List<SFilter> urlFilters = new ArrayList<SFilter>();

    /**
     * Returns false without reading anything when no path is given; the reader is closed even if
     * parsing fails.
     */
    public boolean init(String filterPath) throws IOException {
        if (filterPath == null) {
            return false;
        }
        FileReader fr = new FileReader(new File(filterPath));
        try {
            init(fr);
        } finally {
            fr.close();
        }
        return true;
    }

    public void init(Configuration conf) throws IOException {
        String filterPath = conf.get("input_click_filters"); 
        // The hdfs flag defaults to false here, unlike FSHelper.deleteDirectory, so without the
        // flag the path is read as a local file.
        if (!conf.getBoolean("hdfs", false)) 
            init(filterPath);
        else {
            FileSystem fs = FileSystem.get(conf);
            init(new InputStreamReader(fs.open(new Path(filterPath))));
        }
    }

    public void init(Reader reader) throws IOException {
        Logger log = Logger.getLogger("CT");
        log.info(RuntimeHelper.formatMessage("FilterManager.init"));
        BufferedReader br = new BufferedReader(reader);
        // Expected layout: line one holds the cookie filter count and line two the URL count,
        // followed by that many cookie lines and then the URL lines. A non-numeric count throws
        // NumberFormatException, and a file shorter than its counts passes null to SFilter.
        int cookieCount = Integer.parseInt(br.readLine());
        int urlCount = Integer.parseInt(br.readLine());
        String line = null;
        log.info("Cookie filters:" + cookieCount);
        for (int i = 0; i < cookieCount; i++) {
            SFilter sf = new SFilter(br.readLine());
            cookieFilters.add(sf);
            log.info("\t" + sf.getFilter() + ":" + sf.isExactMatch());
        }
        log.info("URL filters:" + urlCount);
        for (int i = 0; i < urlCount; i++) {
            SFilter sf = new SFilter(br.readLine());
            urlFilters.add(sf);
            log.info("\t" + sf.getFilter() + ":" + sf.isExactMatch());
        }
    }
    public void init(Configuration conf,RuntimeState rs) throws Exception {
        Logger log = Logger.getLogger("CT");
        log.info(RuntimeHelper.formatMessage("FilterManager.init"));
        try {
            DBConnect conn = new DBConnect();
            conn.doConnect(conf.get("user_sql"), conf.get("pwd_sql"),conf.get("url_sql"));
            // Only ACTIVE filters are read. Type 0 goes to cookies, type 1 to URLs, and any other
            // type is dropped. Any exception is logged with rs and swallowed, so filters added
            // before the failure remain.
            List <Filter> list = Filter.readByStatus(conn, BaseBO.StatusEnum.ACTIVE,rs);
            for(int i=0;i< list.size();i++){
                Filter filter = list.get(i);    
                String sf = filter.getFilter();
                int type = filter.getType();
                log.info("\t" + sf +";" + type );
                if(type == 0)
                    cookieFilters.add(new SFilter(sf));
                else if(type ==1)
                    urlFilters.add(new SFilter(sf));
            }
        }catch (Exception e){
            log.info(RuntimeHelper.formatMessage(rs,e));
        }
    }
    /**
     * Stops at the first filter that rejects the item; an empty list allows every item, including
     * null.
     */
    boolean isAllowed(List<SFilter> filters, String item) {
        for (int i = 0; i < filters.size(); i++) {
            if (!filters.get(i).isAllowed(item))
                return false;
        }
        return true;
    }

    public boolean isAllowedCookie(String item) {
        return isAllowed(cookieFilters, item);
    }

    public boolean isAllowedUrl(String item) {
        return isAllowed(urlFilters, item);
    }

}
