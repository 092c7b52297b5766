/*
 * Represents one row of the RTB_ChangeHistory table, which records a named value change with its
 * previous and new value, a parent and a reference id, and a type. SQL is built by String.format
 * from the SELECT and INSERT constants. insert writes the row and stores the key the database
 * generates. readByQuery runs a query and maps each row through fromResultSet, which depends on
 * the column order fixed in SELECT. The flags, partition and modification time come from BaseBO.
 */
package com.pelravan.common.bo;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.DBConnectionHelper;
import com.pelravan.common.parser.CommandLineParser;
import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class ChangeHistory extends BaseBO {
    public static final String TABLE_NAME = "RTB_ChangeHistory";
    public static final String CHANGE_HISTORY_ID = "change_history_id";
    public static final String PARENT_ID = "parent_id";
    public static final String REFERENCE_ID = "reference_id";
    public static final String NAME = "name";
    public static final String PREV_VALUE = "prev_value";
    public static final String VALUE = "value";
    public static final String TYPE = "type";

    /**
     * fromResultSet reads columns by position, so the column order here must stay in step with it.
     */
    public static final String SELECT = String.format("select %s, %s, %s, %s, %s, %s, %s, %s, %s, %s from %s",
            CHANGE_HISTORY_ID, NAME, PARENT_ID, PREV_VALUE, REFERENCE_ID,
            TYPE,VALUE, COL_FLAGS, COL_PARTITION_ID, COL_TIME_MODIFIED, TABLE_NAME);
    /**
     * change_history_id is left out because the database assigns it and insert reads it back. Text
     * columns are quoted '%s' and numbers use %d, in the same order as the arguments passed by
     * insert.
     */
    public static final String INSERT = String.format("insert into %s (%s, %s, %s, %s, %s, %s, %s, %s, %s)",
            TABLE_NAME, NAME, PARENT_ID, PREV_VALUE, REFERENCE_ID,
            TYPE,VALUE, COL_FLAGS, COL_PARTITION_ID, COL_TIME_MODIFIED) +
    " values ('%s', %d, '%s', %d, %d, '%s', %d, %d, %d)";
    /**
     * Set only by insert, fromResultSet or initFromString; a new object holds 0 until then.
     */
    long changeHistoryId;
    String name;
    long parentId;
    String prevValue;
    long referenceId;
    int type;
    String value;


    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public String getPrevValue() {
        return prevValue;
    }

    public long getReferenceId() {
        return referenceId;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }


    public void setName(String val) {
        name = val;
    }

    public void setParentId(long val) {
        parentId = val;
    }

    public void setPrevValue(String val) {
        prevValue = val;
    }

    public void setReferenceId(long val) {
        referenceId = val;
    }

    public void setType(int val) {
        type = val;
    }

    public void setValue(String val) {
        value = val;
    }


    /**
     * Reads the id from the first delimited field; a non-numeric field throws
     * NumberFormatException.
     */
    public void initFromString(String source) {
        String []fields = source.split(BaseBO.DB_FILE_FIELD_DELIMITER);
        int cnt=0;
        changeHistoryId = Long.parseLong(fields[cnt++]);
    }

    /**
     * Consumes one line from the reader per record.
     */
    public static ChangeHistory fromReader(BufferedReader br, boolean all) throws IOException  {
        ChangeHistory ap = new ChangeHistory();
        ap.initFromString(br.readLine());
        return ap;
    }
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(BaseBO.DB_FILE_FIELD_DELIMITER);

        return sb.toString();
    }

    /**
     * Writes this record's toString form followed by a newline.
     */
    public void write(BufferedWriter bw) throws IOException {
        bw.write(this.toString());
        bw.newLine();
    }

    /**
     * Reads positions 1 to 10 in SELECT order, using getNString for the text columns. The last
     * read leaves idx unchanged because no column follows it.
     */
    public static  ChangeHistory fromResultSet(ResultSet rs) throws SQLException {
        int idx = 1;
        ChangeHistory entry = new ChangeHistory();

        entry.changeHistoryId = rs.getLong(idx++);
        entry.name = rs.getNString(idx++);
        entry.parentId = rs.getLong(idx++);
        entry.prevValue = rs.getNString(idx++);
        entry.referenceId = rs.getLong(idx++);
        entry.type = rs.getInt(idx++);
        entry.value = rs.getNString(idx++);
        entry.flags = rs.getInt(idx++);
        entry.partitionId = rs.getInt(idx++);
        entry.timeModified = rs.getLong(idx);
        return entry;
    }

    // escapes backslashes and doubles single quotes so a text value stays inside its SQL literal
    private static String escape(String val) {
        // Example: it's becomes it''s and a\b becomes a\\b; null stays null.
        return val == null ? null : val.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * time_modified is stamped with the current time in milliseconds. The first generated key
     * column becomes changeHistoryId, and the key is read before the statement is closed.
     */
    public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
        String query = String.format(INSERT, escape(name), parentId, escape(prevValue), referenceId, type, escape(value), flags, partitionId, new Date().getTime());
        Statement s = conn.queryWithResults(query, IdColIndexes);
        changeHistoryId = getGeneratedKey(s, 1);
        s.close();
    }

    /**
     * The caller owns the cursor. An empty result gives an empty list.
     */
    public static List<ChangeHistory> loadAll(ResultSet rs) throws SQLException {
        List<ChangeHistory> list = new ArrayList<ChangeHistory>();
        while (rs.next()) {
            ChangeHistory ce = fromResultSet(rs);
            list.add(ce);
        }
        return list;
    }
    /**
     * The query is stored in rs.message before it runs. The list is fully built before the
     * statement is closed, because closing a JDBC statement also closes its result set.
     */
    public static List<ChangeHistory> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException {
        rs.message = query;
        Statement s = conn.queryWithResults(query);
        List<ChangeHistory> list = loadAll(s.getResultSet());
        s.close();
        return list;
    }

    /**
     * Builds the configuration and connection from command-line parameters, inserts a sample row
     * with type and flags left at 0, then selects all rows and prints their count.
     */
    public static void main(String args[]) throws Exception {
        RuntimeState rs = new RuntimeState();
        Hashtable<String, String> params = CommandLineParser.parseCommandParams(args);
        AppConfig config = new AppConfig();
        config.init(params);
        DBConnect conn = DBConnectionHelper.createConnection(config);

        ChangeHistory ch = new ChangeHistory();
        ch.setName("ChangeHistoryTest");
        ch.setParentId(12345678);
        ch.setReferenceId(22345678);
        ch.setPrevValue("oldVal");
        ch.setValue("newVal");
        ch.insert(conn, rs);

        String query = SELECT;
        List<ChangeHistory> list = readByQuery(conn, query, rs);
        System.out.println(list.size());
    }
}
