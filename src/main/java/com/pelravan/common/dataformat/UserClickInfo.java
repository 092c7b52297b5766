/*
 * Holds one click's identifier and optional UserClick, plus two lists of pending model and url
 * record entries that producers append to and write flushes to the database. Entries are written
 * in insertion order, model entries first. Each list is emptied only after all of its entries were
 * written, so an exception leaves the unwritten list intact.
 */
package com.pelravan.common.dataformat;

import com.pelravan.common.bo.UserClick;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the user model and url record entries that belong to one user click.
 *
 */
public class UserClickInfo {
    String id;
    ArrayList<UserModelEntry> lstUserModel = new ArrayList<UserModelEntry>();
    ArrayList<UserUrlRecordEntry> lstUserUrlRecord = new ArrayList<UserUrlRecordEntry>();
    UserClick userClick;

    public UserClickInfo(String sid){
        id = sid;
    }

    public UserClickInfo(UserClick uc){
        userClick = uc;
        id = uc.getHash();
    }

    /**
     * Both add methods lock this instance while appending.
     */
    synchronized public void add(UserModelEntry um){
        lstUserModel.add(um);
    }

    synchronized public void add(UserUrlRecordEntry uur){
        lstUserUrlRecord.add(uur);
    }

    public String getId(){
        return id;
    }

    public UserClick getUserClick(){
        return userClick;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<UserModelEntry> getUserModels(){
        return lstUserModel;
    }

    public List<UserUrlRecordEntry> getUserUrlRecords(){
        return lstUserUrlRecord;
    }

    /**
     * Returns 0 when the object was built from a bare id string, since no UserClick is held then.
     */
    public long getCookieId(){
        if (userClick != null) {
            return userClick.getCookieId();
        }
        return 0;
    }

    public void write(DBConnect connAuto, DBConnect connBatch, RuntimeState rs) throws SQLException {
        for(int i=0; i<lstUserModel.size(); i++){
            lstUserModel.get(i).write(connAuto, connBatch, rs);
        }
        lstUserModel.clear();
        for(int i=0; i<lstUserUrlRecord.size(); i++){
            lstUserUrlRecord.get(i).write(connAuto, connBatch, rs);
        }
        lstUserUrlRecord.clear();
    }
}
