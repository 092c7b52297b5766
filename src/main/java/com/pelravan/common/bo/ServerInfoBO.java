/*
 * Turns server rows read through the inherited DAO query into lists or arrays of IP strings for a
 * given region, status and type. The array overloads delegate to the list overloads and copy the
 * results in order. The protocol variants prepend a given string to each IP. It also holds integer
 * codes for status, region and server type, plus SQL templates for changing a server's status.
 */
package com.pelravan.common.bo;

import com.pelravan.common.dao.ServerInfoDAO;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ServerInfoBO extends ServerInfoDAO {
    /**
     * Integer codes passed as the region, status and type arguments of the lookups below.
     */
    public static final int SERVER_STATUS_ACTIVE = 0;
    public static final int SERVER_STATUS_INACTIVE = 1;
    public static final int REGION_EAST = 0;
    public static final int REGION_WEST = 1;
    public static final int SERVER_TYPE_AD = 0;
    public static final int SERVER_TYPE_RTB = 1;

    public static String[] getServerArray(DBConnect conn, int region, int status, int type, RuntimeState rs)
            throws SQLException {
        List<String> list = getServerList(conn, region, status, type, rs);
        int size = list.size();
        String ret[] = new String[size];
        for (int i = 0; i < size; ++i) ret[i] = list.get(i);
        return ret;
    }
    
  /**
   * Same as the overload above, but each entry is prefixed with the protocol string.
   */
  public static String[] getServerArray(DBConnect conn, int region, int status, int type, RuntimeState rs, 
                                        String protocol)
            throws SQLException {
        List<String> list = getServerList(conn, region, status, type, rs, protocol);
        int size = list.size();
        String ret[] = new String[size];
        for (int i = 0; i < size; ++i) ret[i] = list.get(i);
        return ret;
    }

    public static List<String> getServerList(DBConnect conn, int region, int status, int type, RuntimeState rs)
            throws SQLException {
        List<String> ret = new ArrayList<String>();
        // Rows come from the inherited readBy_idx_region_status_type, filtered by the three codes.
        // Only each row's IP is kept, in the order returned.
        List<ServerInfoDAO> list  = readBy_idx_region_status_type(conn, rs, region, status, type); 
        for (int i = 0; i < list.size(); ++i) {
            ret.add(list.get(i).getIp());
        }
      return ret; 
    }
    
    public static List<String> getServerList(DBConnect conn, int region, int status, int type, RuntimeState rs, 
            String protocol)
            throws SQLException {
        List<String> ret = new ArrayList<String>();
        List<ServerInfoDAO> list  = readBy_idx_region_status_type(conn, rs, region, status, type); 
        for (int i = 0; i < list.size(); ++i) {
            // The prefix is joined directly to the IP with no separator, so any separator must be
            // part of protocol.
            ret.add(protocol + list.get(i).getIp());
        }
      return ret; 
    }

    /**
     * Both templates take the status first. The IP version quotes its %s argument, and the id
     * version takes a number.
     */
    public static final String UPDATE_STATUS_BY_ID = "update " + TABLE_NAME + " set status=%d where id=%d";
    public static final String UPDATE_STATUS_BY_IP = "update " + TABLE_NAME + " set status=%d where ip='%s'";
            
}
