/*
 * Builds a DBConnect and connects it, taking credentials either from the config keys user_sql,
 * pwd_sql and url_sql or from explicit arguments; both routes call doConnect with user, password
 * and url in that order.
 */
package com.pelravan.common.helper;

import com.pelravan.common.sql.DBConnect;
import com.pelravan.swi.common.config.IConfig;

public class DBConnectionHelper {

    public static DBConnect createConnection(IConfig config) throws Exception {
        String password = config.get("pwd_sql" );
        String url = config.get("url_sql" );
        String user = config.get("user_sql" );
        
        DBConnect conn = new DBConnect();
        conn.doConnect(user, password, url);
        return conn;
    }
    public static DBConnect createConnection(String user, String password, String url) throws Exception {
       DBConnect conn = new DBConnect();
       conn.doConnect(user, password, url);
       return conn;
   }

}
