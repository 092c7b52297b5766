/*
 * Models a vector of whole-number properties together with the running sum of its elements, and
 * moves it between a delimited text line, database rows and SQL statements. The vector exists in
 * two forms: the pipe-separated string propVec, which is what gets stored and printed, and the
 * parsed long array propValElems, which the arithmetic and normalization methods use. The two
 * forms are filled by different setters and are not kept in step automatically. For example,
 * fromResultSet and setProperty fill only the string, so the array-based methods need a
 * setPropertyValueElements call first. propVal holds the element sum and serves as the divisor
 * when normalizing.
 */
package com.pelravan.common.bo;

import com.pelravan.common.helper.ArrayRotator;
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
import java.util.List;

public class PropertyVector extends BaseBO {

    public static String DEFAULT_PROPERTY_VECTOR = "1|1|1|1|1|1|1|1|1|1|1|1|1|1|1|1|1|1|1|1|1|1|1|1";
    /**
     * One shared instance, built once when the class loads, that getDefaultPropertyVector hands to
     * every caller. Changing it changes it for all of them.
     */
    static PropertyVector _defaultPropertyVector = new PropertyVector();

    static {
        // setProperty(String) fills only propVec and propVal here (all ones, so the sum equals the
        // element count), and propValElems stays null.
        _defaultPropertyVector.setProperty(DEFAULT_PROPERTY_VECTOR);
    }

    @Override
    public PropertyVector clone() {
        // Strings and primitives can be shared between copies. Only the element array is cloned,
        // so multiply on the copy cannot change the original's elements.
        PropertyVector propVec = new PropertyVector();
        propVec.flags = this.flags;
        propVec.id = this.id;
        propVec.parentId = this.parentId;
        propVec.propVec = this.propVec;
        propVec.propVal = this.propVal;
        propVec.type = this.type;
        propVec.propValElems = this.propValElems == null ? null : this.propValElems.clone();
        return propVec;
    }

    /**
     * Field order must match toString: id, flags, parentId, sum, vector, type ordinal. An
     * out-of-range type ordinal throws ArrayIndexOutOfBoundsException.
     */
    public void initFromString(String source) {
        String[] fields = source.split(DB_FILE_FIELD_DELIMITER);
        int cnt = 0;
        id = Long.parseLong(fields[cnt++]);
        flags = Integer.parseInt(fields[cnt++]);
        parentId = Long.parseLong(fields[cnt++]);
        long val = Long.parseLong(fields[cnt++]);
        propVec = fields[cnt++];
        type = PropertyVectoryTypeEnum.values()[Integer.parseInt(fields[cnt++])];
        // setPropertyValueElements adds each parsed element onto propVal, so the stored sum is
        // assigned after it to overwrite that accumulation.
        this.setPropertyValueElements(propVec);
        propVal = val;
    }

    /**
     * Multiplies element-wise in place and recomputes propVal as the sum of the products. For
     * example, [1,2] times [3,4] gives [3,8] and propVal 11. Vectors of different lengths return
     * with nothing changed, and propVec is left as it was.
     */
    public void multiply(PropertyVector vec) {
        if (this.propValElems.length != vec.propValElems.length) return;
        this.propVal = 0L;
        for (int i = 0; i < this.propValElems.length; i++) {
            this.propValElems[i] = this.propValElems[i] * vec.propValElems[i];
            this.propVal = this.propVal + this.propValElems[i];
        }
    }

    /**
     * Elements are parsed with Integer.parseInt, so each must fit in an int. Their sum is added to
     * whatever propVal already holds, which is not zeroed first.
     */
    public void setPropertyValueElements(String vec) {
        String[] elems = vec.split("[|]");
        int len = elems.length;
        this.propValElems = new long[len];
        for (int i = 0; i < len; i++) {
            this.propValElems[i] = Integer.parseInt(elems[i]);
            this.propVal = this.propVal + this.propValElems[i];
        }
    }

    public void setPropertyValueElements(long[] elems) {
        int len = elems.length;
        this.propValElems = new long[len];
        for (int i = 0; i < len; i++) {
            this.propValElems[i] = elems[i];
            this.propVal = this.propVal + this.propValElems[i];
        }
    }

    /**
     * Elements whose weight is zero or negative stay 0 and add nothing to the sum. For example,
     * elems [5,7] with weights [1,0] gives [5,0] and adds 5. weights must be at least as long as
     * elems.
     */
    public void setPropertyValueElements(long[] elems, float[] weights) {
        int len = elems.length;
        this.propValElems = new long[len];
        for (int i = 0; i < len; i++) {
            if (weights[i] > 0.0f) {
                this.propValElems[i] = elems[i];
                this.propVal = this.propVal + this.propValElems[i];
            }
        }
    }

    public void setPropertyValueElements(List<Long> elems) {
        int len = elems.size();
        this.propValElems = new long[len];
        for (int i = 0; i < len; i++) {
            this.propValElems[i] = elems.get(i);
            this.propVal = this.propVal + this.propValElems[i];
        }
    }

    /**
     * Unlike the array overloads, this one zeroes propVal first, so the sum reflects only the kept
     * elements.
     */
    public void setPropertyValueElements(List<Long> elems, float[] weights) {
        int len = elems.size();
        this.propValElems = new long[len];
        this.propVal = 0L;
        for (int i = 0; i < len; ++i) {
            if (weights[i] > 0.0f) {
                this.propValElems[i] = elems.get(i);
                this.propVal = this.propVal + this.propValElems[i];
            }
        }
    }

    public static PropertyVector fromReader(BufferedReader br) throws IOException {
        PropertyVector ap = new PropertyVector();
        ap.initFromString(br.readLine());
        return ap;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(id);
        sb.append(DB_FILE_FIELD_DELIMITER);
        sb.append(flags);
        sb.append(DB_FILE_FIELD_DELIMITER);
        sb.append(parentId);
        sb.append(DB_FILE_FIELD_DELIMITER);
        sb.append(this.propVal);
        sb.append(DB_FILE_FIELD_DELIMITER);
        sb.append(this.propVec);
        sb.append(DB_FILE_FIELD_DELIMITER);
        sb.append(this.type.ordinal());
        return sb.toString();
    }

    public void write(BufferedWriter bw) throws IOException {
        bw.write(this.toString());
        bw.newLine();
    }


    /**
     * Column order matches SELECT. timeModified is read here but is not part of the text form.
     * propValElems is not filled.
     */
    public static PropertyVector fromResultSet(ResultSet rs) throws SQLException {
        int idx = 1;
        PropertyVector entry = new PropertyVector();
        entry.id = rs.getLong(idx++);
        entry.flags = rs.getInt(idx++);
        entry.parentId = rs.getLong(idx++);
        entry.propVal = rs.getLong(idx++);
        entry.propVec = rs.getNString(idx++);
        entry.timeModified = rs.getLong(idx++);
        entry.type = PropertyVectoryTypeEnum.values()[rs.getInt(idx++)];
        return entry;
    }

    public void insert(DBConnect conn, RuntimeState rs) throws SQLException {
        // checkedVector makes sure propVec holds only signed integers and pipes before it is
        // placed inside the quoted '%s' of INSERT. The creation time is taken from the current
        // clock.
        String query = String.format(INSERT, flags, parentId, propVal, checkedVector(propVec), (new Date()).getTime(), type.ordinal());
        rs.message = query;
        Statement s = conn.queryWithResults(query, IdColIndexes);
        // The new row's key is read back through the statement and becomes this object's id.
        id = getGeneratedKey(s, 1);
        s.close();
    }

    public static List<PropertyVector> loadAll(ResultSet rs) throws SQLException {
        List<PropertyVector> list = new ArrayList<PropertyVector>();
        while (rs.next()) {
            PropertyVector pv = fromResultSet(rs);
            list.add(pv);
        }
        return list;
    }

    public static List<PropertyVector> readByQuery(DBConnect conn, String query, RuntimeState rs) throws SQLException {
        rs.message = query;
        Statement s = conn.queryWithResults(query);
        List<PropertyVector> list = loadAll(s.getResultSet());
        s.close();
        return list;
    }

    public void update(DBConnect conn, RuntimeState rs) throws SQLException {
        // UPDATE takes the table name as its first argument, then vector, sum, modification time
        // and id.
        String query = String.format(UPDATE, TABLE_NAME, checkedVector(this.propVec), this.propVal,
                (new Date().getTime()), id);
        rs.message = query;
        conn.queryWithoutResult(query);
    }

    /**
     * Accepts null, the empty string, or signed integers joined by single pipes. "3|-1|+2" passes,
     * while "1||2" and "1,2" throw SQLException.
     */
    private static String checkedVector(String vec) throws SQLException {
        if (vec != null && !vec.matches("([+-]?\\d+(\\|[+-]?\\d+)*)?")) {
            throw new SQLException("Invalid property vector format");
        }
        return vec;
    }

    public static PropertyVector getDefaultPropertyVector() {
        return _defaultPropertyVector;
    }

    // ------  GETTERS --------------------------------

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public long getPropertyValue() {
        return propVal;
    }

    public String getPropertyVector() {
        return propVec;
    }

    public PropertyVectoryTypeEnum getType() {
        return type;
    }

    // -------  SETTERS --------------------------------------------

    public void setParentId(long val) {
        parentId = val;
    }

    /**
     * Extends both the string and the sum. propValElems is not touched.
     */
    public void appendPropertyValue(long val) {
        this.propVal = this.propVal + val;
        if (this.propVec == null) {
            this.propVec = (new Long(val)).toString();
        } else {
            this.propVec = this.propVec + "|" + val;
        }
    }

    /**
     * Rebuilds string and sum together. For example, [2,3] gives "2|3" with propVal 5.
     */
    public void setProperty(long[] vals) {
        this.propVal = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < vals.length; i++) {
            this.propVal = this.propVal + vals[i];
            if (i > 0) sb.append("|");
            sb.append(vals[i]);
        }
        this.propVec = sb.toString();
    }

    /**
     * An empty string splits to one empty element, and Long.parseLong then throws
     * NumberFormatException.
     */
    public void setProperty(String val) {
        this.propVec = val;
        this.propVal = 0;
        String[] elems = propVec.split("[|]");
        for (String elem : elems) this.propVal = this.propVal + Long.parseLong(elem);
    }

    public void setType(PropertyVectoryTypeEnum val) {
        type = val;
    }

    /**
     * Returns the internal array itself, so changes to it by the caller show up in this object.
     */
    public long[] toArray() {
        return this.propValElems;
    }

    /**
     * Divides each element by the stored sum. For example, [1,3] with propVal 4 gives [0.25,
     * 0.75]. A propVal of 0 yields NaN or Infinity through float division.
     */
    public float[] toNormalizedArray() {
        int len = this.propValElems.length;
        float[] arr = new float[len];
        for (int i = 0; i < len; i++) {
            arr[i] = (float) this.propValElems[i] / (float)this.propVal;
        }
        return arr;
    }

    public float[] toNormalizedArray(int rotation) {
        float[] arr = toNormalizedArray();
        // A rotation of zero or less returns the array unrotated.
        if (rotation > 0) ArrayRotator.rotate(arr, rotation, arr.length);
        return arr;

    }

    public float[] toNormalizedArray(float[] weights) {
        int len = this.propValElems.length;
        // A weights array whose length differs from the vector gives an empty array rather than an
        // exception.
        if (len != weights.length) return new float[0];
        float[] arr = new float[len];
        for (int i = 0; i < len; i++)
            arr[i] = weights[i] * (float) this.propValElems[i] / (float)this.propVal;
        return arr;
    }

    public float[] toNormalizedArray(float[] weights, int rotation) {
        float[] arr = toNormalizedArray(weights);
        if (rotation > 0) ArrayRotator.rotate(arr, rotation, arr.length);
        return arr;
    }


    //--------  ENUMS AND CONSTANTS  --------------------------

    public static enum PropertyVectoryTypeEnum {Daily, Hourly, Monthly, Other}

    public static final String TABLE_NAME = "PropertyVector";
    public static final String ID = "id";
    public static final String PARENT_ID = "parent_id";
    public static final String PROP_VAL = "prop_val";
    public static final String PROP_VEC = "prop_vec";
    public static final String TYPE = "type";

    public static final String SELECT =
            String.format("select %s, %s, %s, %s, %s, %s, %s from %s",
                    ID, COL_FLAGS, PARENT_ID, PROP_VAL, PROP_VEC, COL_TIME_MODIFIED, TYPE, TABLE_NAME);
    /**
     * Only the column list is filled in here. The trailing value placeholders are left for insert
     * to format.
     */
    public static final String INSERT =
            String.format("insert into %s (%s, %s, %s, %s, %s, %s)",
                    TABLE_NAME, COL_FLAGS, PARENT_ID, PROP_VAL, PROP_VEC, COL_TIME_MODIFIED, TYPE)
                    + " values (%d, %d, %d, '%s', %d, %d)";
    public static final String UPDATE =
            "update %s set " + PROP_VEC + "='%s'," + PROP_VAL + "=%d," + COL_TIME_MODIFIED + "=%d "
                    + "where " + ID + "=%d";


    //---------  VARS -------------------------------------

    protected long id;
    protected long parentId;
    /**
     * Pipe-separated text form, kept in step with propVal by the setProperty and append setters.
     */
    protected String propVec;
    protected long propVal;
    /**
     * Parsed elements, null until one of the setPropertyValueElements overloads or clone fills it.
     */
    protected long[] propValElems;
    protected PropertyVectoryTypeEnum type;

}
