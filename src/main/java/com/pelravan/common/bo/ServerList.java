/*
 * Resolves a server list from configuration, falling back to the database when the configured list
 * is empty or too short to be an entry. In the fallback, active servers are read through
 * ServerInfoBO, and the database connection is closed even if that read fails. Extra entries from
 * a second configuration key are then merged in, skipping duplicates. Entries from the main key
 * are returned as configured, without that merge.
 */
package com.pelravan.common.bo;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.DBConnectionHelper;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.util.List;

public class ServerList {
    public static String[] getServerList(AppConfig config, 
                                         String listId, int region, 
                                         int status, int type, 
                                         String addListId) 
    throws Exception {
        String servers = config.get(listId);
        String[] serverList = servers.split("[|]");
        // A value of "|" splits to no entries, and an empty value splits to one empty entry.
        // Either case, or a first entry under 2 characters, triggers the database lookup.
        if (serverList.length < 1 || serverList[0].length() < 2) {
            RuntimeState rs = new RuntimeState();
            DBConnect conn = DBConnectionHelper.createConnection(config);
            List<String> list;
            try {
                list = ServerInfoBO.getServerList(conn, region, status, type, rs);
            } finally {
                conn.doClose();
            }
            servers = config.get(addListId);
            String[] serversAdd = servers.split("[|]");
            for (int i = 0; i < serversAdd.length; i++) {
                String add = serversAdd[i];
                // Only extra entries longer than 2 characters are added, and only if the database
                // list does not already contain them.
                if (add.length() > 2 && !list.contains(serversAdd[i])) {
                    list.add(serversAdd[i]);
                }
            }         
            int size = list.size();
            serverList = new String[size];
            for (int i = 0; i < size; i++) {
                serverList[i] = list.get(i);
            }
        }
        return serverList;
    }
}
