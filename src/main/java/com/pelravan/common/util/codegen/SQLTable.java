/*
 * Generates Java source for a data-access class from one MySQL table, read either from a CREATE
 * TABLE text dump, one definition per line, or from JDBC DatabaseMetaData. Each init path fills
 * the shared columns and indexes lists with SQLColumn and SQLIndex objects and sets tableName and
 * className, so an init call must come before buildClass or write. buildClass then concatenates
 * string constants, fields, accessors and SQL methods into one class extending BaseDAO. Generated
 * SQL binds and reads values by position, so every builder walks the same columns list in the same
 * order and filters key columns the same way.
 */
package com.pelravan.common.util.codegen;

import com.pelravan.common.error.ErrorCode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SQLTable {
    static final int TYPE_TABLE = 0;
    static final int TYPE_VIEW = 1;

    /**
     * Canonical names matching any entry here, ignoring case, get a trailing underscore in
     * setName; the array is static and writable, so callers can fill it before columns are parsed.
     */
    static String[] RESERVED_NAMES = new String[] {};

    /**
     * Suffix appended to the capitalised table name to form the generated class name, as in users
     * becoming UsersDAO.
     */
    public static String CODE_GEN_OBJECT = "DAO";
    public static String PUBLIC = "public ";

    public static final String NEW_LINE="\n";
    public static final String NEW_LINE2="\n\n";
    /**
     * A tab, used as the indentation for every generated member and statement.
     */
    public static final String SPACE="\t";
    /**
     * Line prefixes that init(BufferedReader) uses to classify each trimmed dump line; matching is
     * case-sensitive startsWith.
     */
    public static final String CREATE_TABLE = "CREATE TABL";
    public static final String END_MARKER=")";
    public static final String KEY = "KEY";
    public static final String PRIMARY_KEY = "PRIMARY KEY";
    public static final String UNIQUE_KEY = "UNIQUE KEY";

   //MySQL data types
   public static final String BIGINT = "bigint";
   /**
    * Lowercase MySQL type names; setType matches them case-sensitively by prefix, while
    * getCodeType, getInsertFormat and buildFromResultSetMethod compare ignoring case.
    */
   public static final String BINARY = "binary";
   public static final String BIT = "bit";
   public static final String BLOB = "blob";
   public static final String DECIMAL = "decimal";
   public static final String DATE = "date";
   public static final String DATETIME = "datetime";
   public static final String DOUBLE = "double";
   public static final String FLOAT = "float";
   public static final String INT = "int";
   public static final String MEDIUMINT = "mediumint";
   public static final String SMALLINT = "smallint";
   public static final String TIME = "time";
   public static final String TIMESTAMP = "timestamp";
   public static final String TEXT = "text";
   public static final String VARCHAR = "varchar";
   public static final String YEAR = "year";
   public static final String AUTO_INCREMENT = "AUTO_INCREMENT";

   /**
    * One table column with its parsed SQL type and the Java names, type and insert format derived
    * from it; setName and setType, through one of the init overloads, must run before any build
    * method reads these fields.
    */
   public static class SQLColumn {
        /**
         * Column name with backticks removed, used in generated SQL column lists.
         */
        String name;
        /**
         * CamelCase form of the name, used after get and set in accessor names.
         */
        String canonicalName;
        /**
         * Java field name, equal to name except for a leading underscore when the name starts with
         * a digit.
         */
        String codeName;
        String codeType;
        /**
         * Holds one of the type constants themselves, not a copy, which codeName2String relies on
         * when it compares with ==.
         */
        String sqlType;
        List<String> attributes = new ArrayList<String>();
        int size;
        String format;
        /**
         * Set for auto-increment columns; such columns are left out of INSERT column lists and
         * receive the generated key after insert.
         */
        boolean isPrimaryKey;

        /**
         * Maps a SQL type to the Java type of the generated field; only bit uses the size. For
         * example bit(1) gives byte, bit(16) gives int and bit(64) gives long. A null or
         * unrecognised type yields the literal UNKNOWN.
         */
        static String getCodeType(String type, int size) {
            if (BIGINT.equalsIgnoreCase(type)) {
                return "long";
            }
            if (BINARY.equalsIgnoreCase(type)) {
                return "byte[]";
            }
            if (BIT.equalsIgnoreCase(type)) {
                // Widths above 32 bits need a long, 9 to 32 an int, and 8 or fewer a byte.
                if (size > 32)
                    return "long";
                if (size > 8)
                    return "int";
                return "byte";
            }
            if (BLOB.equalsIgnoreCase(type)) {
                return "byte[]";
            }
            if (DECIMAL.equalsIgnoreCase(type)) {
                return "float";
            }
            if (DATETIME.equalsIgnoreCase(type)) {
                return "java.util.Date";
            }
            if (DATE.equalsIgnoreCase(type)) {
                return "java.util.Date";
            }
            if (DOUBLE.equalsIgnoreCase(type)) {
                return "double";
            }
            if (FLOAT.equalsIgnoreCase(type)) {
                return "float";
            }
            if (INT.equalsIgnoreCase(type)) {
                return "int";
            }
            if (MEDIUMINT.equalsIgnoreCase(type)) {
                return "int";
            }
            if (SMALLINT.equalsIgnoreCase(type)) {
                return "int";
            }
            if (TEXT.equalsIgnoreCase(type)) {
                return "String";
            }
            if (TIMESTAMP.equalsIgnoreCase(type)) {
                return "java.sql.Timestamp";
            }
            if (TIME.equalsIgnoreCase(type)) {
                return "java.sql.Time";
            }
            if (VARCHAR.equalsIgnoreCase(type)) {
                return "String";
            }
            if (YEAR.equalsIgnoreCase(type)) {
                return "String";
            }
            return "UNKNOWN";
        }

        String buildGetMethod() {
            return PUBLIC + codeType + " get" + canonicalName + "() {return " + codeName + ";}";
        }

        String buildSetMethod() {
            return PUBLIC +"void set" + canonicalName + "(" + codeType + " val) {this." + codeName + " = val;}";
        }

        /**
         * Emits one statement of the generated fromResultSet body; each reads the next positional
         * column through the shared idx counter, so column order here must equal the select list
         * order in SELECT.
         */
        String buildFromResultSetMethod() {
            String ret = "entry." + codeName;
            if (BIGINT.equalsIgnoreCase(sqlType)) {
                return ret + " = rs.getLong(idx++);";
            }
            if (BINARY.equalsIgnoreCase(sqlType)) {
                return ret + " = rs.getBytes(idx++);";
            }
            if (BIT.equalsIgnoreCase(sqlType)) {
                // The getter for bit follows the width chosen by getCodeType, so the read call and
                // the field type always agree.
                if (codeType.equals("long"))
                    return ret + " = rs.getLong(idx++);";
                if (codeType.equals("int"))
                    return ret + " = rs.getInt(idx++);";
                return ret + " = rs.getByte(idx++);";
            }
            if (BLOB.equalsIgnoreCase(sqlType)) {
                return ret + " = rs.getBytes(idx++);";
            }
            if (DECIMAL.equalsIgnoreCase(sqlType)) {
                return ret + " = rs.getFloat(idx++);";
            }
            if (DATE.equalsIgnoreCase(sqlType)) {
                return ret + " = rs.getDate(idx++);";
            }
            if (DATETIME.equalsIgnoreCase(sqlType)) {
                // datetime reads through getTimestamp, which keeps the time of day, and the value
                // is stored into the java.util.Date field that getCodeType chose.
                return ret + " = rs.getTimestamp(idx++);";
            }
            if (DOUBLE.equalsIgnoreCase(sqlType)) {
                return ret + " = rs.getDouble(idx++);";
            }
            if (FLOAT.equalsIgnoreCase(sqlType)) {
                return ret + " = rs.getFloat(idx++);";
            }
            if (INT.equalsIgnoreCase(sqlType)) {
                return ret + " = rs.getInt(idx++);";
            }
            if (MEDIUMINT.equalsIgnoreCase(sqlType)) {
                return ret +" = rs.getInt(idx++);";
            }
            if (SMALLINT.equalsIgnoreCase(sqlType)) {
                return ret +" = rs.getInt(idx++);";
            }
            if (TEXT.equalsIgnoreCase(sqlType)) {
                return ret +" = rs.getString(idx++);";
            }
            if (TIMESTAMP.equalsIgnoreCase(sqlType)) {
                return ret +" = rs.getTimestamp(idx++);";
            }
            if (TIME.equalsIgnoreCase(sqlType)) {
                return ret +" = rs.getTime(idx++);";
            }
            if (VARCHAR.equalsIgnoreCase(sqlType)) {
                return ret +" = rs.getString(idx++);";
            }
            if (YEAR.equalsIgnoreCase(sqlType)) {
                // Date.getYear counts from 1900, so 1900 is added back before the year is turned
                // into the String the field expects.
                return ret +" = new Integer(1900+rs.getDate(idx++).getYear()).toString();";
            }
            // For an unrecognised type no statement is emitted for this column.
            return "";
        }

        /**
         * Expression used by the generated toString; binary and blob fields are wrapped in
         * ByteString to become text, all others are appended directly. The == test works because
         * setType stores the shared constant instances.
         */
        String codeName2String() {
            if (sqlType == BINARY || sqlType == BLOB) {
                return "new com.pelravan.common.string.ByteString(" + codeName + ").toString()";
            }
            return "this." + codeName;
        }

        /**
         * Returns a printf-style placeholder for this type in the INSERT and INSERT_EX templates:
         * numbers unquoted, strings and times quoted, binary data as a hex literal. The datetime
         * form uses %< to print date and time from the same argument. Unknown types yield %#.
         */
        static String getInsertFormat(String type) {
            if (BIGINT.equalsIgnoreCase(type)) {
                return "%d";
            }
            if (BINARY.equalsIgnoreCase(type)) {
                return "x'%s'";
            }
            if (BIT.equalsIgnoreCase(type)) {
                return "%d";
            }
            if (BLOB.equalsIgnoreCase(type)) {
                return "x'%s'";
            }
            if (DECIMAL.equalsIgnoreCase(type)) {
                return "%f";
            }
            if (DATETIME.equalsIgnoreCase(type)) {
                return "'%tF %<tT'";
            }
            if (DATE.equalsIgnoreCase(type)) {
                return "'%tF'";
            }
            if (DOUBLE.equalsIgnoreCase(type)) {
                return "%f";
            }
            if (FLOAT.equalsIgnoreCase(type)) {
                return "%f";
            }
            if (INT.equalsIgnoreCase(type)) {
                return "%d";
            }
            if (MEDIUMINT.equalsIgnoreCase(type)) {
                return "%d";
            }
            if (SMALLINT.equalsIgnoreCase(type)) {
                return "%d";
            }
            if (TEXT.equalsIgnoreCase(type)) {
                return "'%s'";
            }
            if (TIMESTAMP.equalsIgnoreCase(type)) {
                return "'%s'";
            }
            if (TIME.equalsIgnoreCase(type)) {
                return "'%s'";
            }
            if (VARCHAR.equalsIgnoreCase(type)) {
                return "'%s'";
            }
            if (YEAR.equalsIgnoreCase(type)) {
                return "'%s'";
            }
            return "%#";
        }

        /**
         * Parses a dump line such as `id` int(11) NOT NULL AUTO_INCREMENT, splitting on single
         * spaces so the name is token 0 and the type token 1; any line mentioning AUTO_INCREMENT
         * marks the column as the key.
         */
        void init(String line) {
            String[] tokens = line.split(" ");
            setName(tokens[0]);
            setType(tokens[1]);
            if (line.contains(AUTO_INCREMENT)) {
                isPrimaryKey = true;
            }
        }

        /**
         * Metadata form: tokens are column name, type name, size and the IS_AUTOINCREMENT flag.
         * parseInt throws if the size is null or not a number, and only YES in any case marks the
         * key.
         */
        void init(String[] tokens) {
            setName(tokens[0]);
            // The type name is lowercased here because setType matches the lowercase constants
            // case-sensitively.
            setType(tokens[1].toLowerCase(), Integer.parseInt(tokens[2]));
            if (tokens[3].equalsIgnoreCase("YES")) {
                isPrimaryKey = true;
            }
        }

        /**
         * Derives name, codeName and canonicalName from one token. Tracing `order_id`: backticks
         * are stripped to order_id, codeName stays order_id, and the parts order and id are
         * capitalised and joined into OrderId. An empty name makes charAt throw.
         */
        void setName(String token) {
            int start = token.indexOf('`');
            int end = token.lastIndexOf('`');
            if (start > -1 && end > -1) {
                name = token.substring(start + 1, end);
            }
            else {
                name = token;
            }
            // A Java identifier cannot start with a digit, so a column such as 2fa gets the field
            // name _2fa.
            char c = name.charAt(0);
            if (c >= '0' && c <= '9') {
                codeName = "_" + name;
            }
            else {
                codeName = name;
            }

            if (name.contains("_")) {
                String[] tks = name.split("_");
                canonicalName = "";
                for (int i = 0; i < tks.length; i++) {
                    canonicalName = canonicalName + canonicalToken(tks[i]);
                }
            }
            else {
                canonicalName = canonicalToken(name);
            }

            for (int i = 0; i < RESERVED_NAMES.length; i++) {
                if (canonicalName.equalsIgnoreCase(RESERVED_NAMES[i])) {   
                    canonicalName = canonicalName + "_";
                    break;
                }
            }
        }

        /**
         * Resolves the base type by prefix and the size from the first parenthesised number.
         * datetime is tested before date and timestamp before time, since the shorter names are
         * prefixes of the longer ones. A type matching no prefix leaves sqlType unchanged, which
         * is null on a fresh column.
         */
        void setType(String token) {
            if (token.startsWith(BIGINT)) {
                sqlType = BIGINT;
            }
            else if (token.startsWith(BINARY)) {
                sqlType = BINARY;
            }
            else if (token.startsWith(BIT)) {
                sqlType = BIT;
            }
            else if (token.startsWith(BLOB)) {
                sqlType = BLOB;
            }
            else if (token.startsWith(DATETIME)) {
                sqlType = DATETIME;
            }
            else if (token.startsWith(DATE)) {
                sqlType = DATE;
            }
            else if (token.startsWith(DECIMAL)) {
                sqlType = DECIMAL;
            }
            else if (token.startsWith(DOUBLE)) {
                sqlType = DOUBLE;
            }
            else if (token.startsWith(FLOAT)) {
                sqlType = FLOAT;
            }
            else if (token.startsWith(INT)) {
                sqlType = INT;
            }
            else if (token.startsWith(MEDIUMINT)) {
                sqlType = MEDIUMINT;
            }
            else if (token.startsWith(SMALLINT)) {
                sqlType = SMALLINT;
            }
            else if (token.startsWith(TEXT)) {
                sqlType = TEXT;
            }
            else if (token.startsWith(TIMESTAMP)) {
                sqlType = TIMESTAMP;
            }
            else if (token.startsWith(TIME)) {
                sqlType = TIME;
            }
            else if (token.startsWith(VARCHAR)) {
                sqlType = VARCHAR;
            }
            else if (token.startsWith(YEAR)) {
                sqlType = YEAR;
            }
            // format and codeType are derived only after sqlType is settled; codeType also waits
            // for size because bit depends on it.
            format = getInsertFormat(sqlType);
            
            // Only the first number is kept, so decimal(10,2) gives size 10; without parentheses
            // size keeps its earlier value, 0 on a new column.
            int start = token.indexOf("(");
            int end = token.indexOf(")");
            if (start > -1 && end > 0) {
                token = token.substring(start+1, end);
                size = Integer.parseInt(token.split(",")[0]);
            }
            codeType =  getCodeType(sqlType, size);
        }

        /**
         * Same prefix resolution as the text form, but the size comes from the caller instead of
         * the parentheses.
         */
        void setType(String token, int size) {
            if (token.startsWith(BIGINT)) {
                sqlType = BIGINT;
            }
            else if (token.startsWith(BINARY)) {
                sqlType = BINARY;
            }
            else if (token.startsWith(BIT)) {
                sqlType = BIT;
            }
            else if (token.startsWith(BLOB)) {
                sqlType = BLOB;
            }
            else if (token.startsWith(DATETIME)) {
                sqlType = DATETIME;
            }
            else if (token.startsWith(DATE)) {
                sqlType = DATE;
            }
            else if (token.startsWith(DECIMAL)) {
                sqlType = DECIMAL;
            }
            else if (token.startsWith(DOUBLE)) {
                sqlType = DOUBLE;
            }
            else if (token.startsWith(FLOAT)) {
                sqlType = FLOAT;
            }
            else if (token.startsWith(INT)) {
                sqlType = INT;
            }
            else if (token.startsWith(MEDIUMINT)) {
                sqlType = MEDIUMINT;
            }
            else if (token.startsWith(SMALLINT)) {
                sqlType = SMALLINT;
            }
            else if (token.startsWith(TEXT)) {
                sqlType = TEXT;
            }
            else if (token.startsWith(TIMESTAMP)) {
                sqlType = TIMESTAMP;
            }
            else if (token.startsWith(TIME)) {
                sqlType = TIME;
            }
            else if (token.startsWith(VARCHAR)) {
                sqlType = VARCHAR;
            }
            else if (token.startsWith(YEAR)) {
                sqlType = YEAR;
            }
            format = getInsertFormat(sqlType);
            this.size = size;
            codeType =  getCodeType(sqlType, this.size);
        }

        /**
         * Emits the protected field declaration, recomputing the Java type from sqlType and size
         * instead of reading codeType.
         */
        String toVariable() {
            StringBuffer sb = new StringBuffer();
            sb.append("protected " + getCodeType(sqlType, size) + " " + codeName + ";");
            return SPACE + sb.toString();
        }
       
    }

    /**
     * A named group of columns from one key definition; its keys list fixes the order of
     * parameters, where conditions and bindings in the generated readBy methods.
     */
    public static class SQLIndex {
        String name;
        List<SQLColumn> keys = new ArrayList<SQLColumn>();

        /**
         * Parses a key line. The name joins the first two tokens, so PRIMARY KEY (`id`) gives
         * PRIMARY_KEY and KEY `idx_user` (`user_id`) gives KEY_idx_user; UNIQUE KEY lines add the
         * third token, as in UNIQUE_KEY_uk_email.
         */
        void init(String line, List<SQLColumn> cols) {
            String[] tokens = line.split(" ");
            name = cleanToken(tokens[0], '`') + "_" + cleanToken(tokens[1], '`');
            if (line.startsWith(UNIQUE_KEY)) name = name + "_" + cleanToken(tokens[2], '`');
            // Column names are taken between the first opening and first closing parenthesis and
            // split on commas.
            int start = line.indexOf("(");
            int end = line.indexOf(")");
            if (start > -1 && end > 0) {
                line = line.substring(start+1, end);
            }
            tokens = line.split(",");
            for (int i = 0; i < tokens.length; i++) {
                // Lookup ignores case, and names with no matching parsed column are dropped, so
                // column lines must be read before key lines.
                SQLColumn col = getColumnByName(cleanToken(tokens[i], '`'), cols);
                if (col != null) {
                    keys.add(col);
                }
            }
        }

        /**
         * Metadata form: the index name is used as given, and columns are matched and filtered the
         * same way as in the text form.
         */
        void init(String name, List<String> tokens, List<SQLColumn> cols) {
            this.name = name;
            for (int i = 0; i < tokens.size(); i++) {
                SQLColumn col = getColumnByName(cleanToken(tokens.get(i), '`'), cols);
                if (col != null) {
                    keys.add(col);
                }
            }
        }

        /**
         * Builds the parameter list of a readBy method, each key prefixed with an underscore, such
         * as int _id,String _name.
         */
        String toArgumentList() {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                SQLColumn col = keys.get(i);
                sb.append(col.codeType + " _" + col.codeName);
            }
            return sb.toString();
        }

        /**
         * Same names and order as toArgumentList without types, such as _id,_name.
         */
        String toVariableList() {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append("_" + keys.get(i).codeName);
            }
            return sb.toString();
        }
    
        /**
         * Emits a WHERE_<index name> constant with one placeholder per key joined by and, such as
         * where a=? and b=?; the placeholder order matches the setObject order in
         * buildReadByIndexeMethod because both walk keys.
         */
        String toWhereString() {
            StringBuffer sb = new StringBuffer();
            sb.append("where ");
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    sb.append(" and ");
                }
                SQLColumn col = keys.get(i);
                sb.append(col.codeName + "=?");
            }
            return "	public static final String WHERE_" + name + " = " + NEW_LINE + SPACE + "\"" + sb.toString() + "\";";
        }
    }

    /**
     * Shared state filled by init and read by every builder; the order of columns is the order of
     * fields, selected columns and result-set reads.
     */
    List<SQLColumn> columns = new ArrayList<SQLColumn>();
    List<SQLIndex> indexes = new ArrayList<SQLIndex>();
    String tableName;
    String tableAlias;
    String className;
    String schema;
    /**
     * A view only changes buildClass, which then emits no insert method.
     */
    int type = TYPE_TABLE;

    public SQLTable() {
    }

    /**
     * Any type name other than VIEW, in any case, keeps the default table type.
     */
    public SQLTable(String typeName) {
        if (typeName.equalsIgnoreCase("VIEW")) {
            type = TYPE_VIEW;
        }
    }

    /**
     * Capitalises a lowercase first letter by subtracting the ASCII case offset 32, so user
     * becomes User; characters at or below Z, including digits and capitals, are unchanged, and an
     * empty token is returned as is.
     */
    static String canonicalToken(String tk) {
        if (tk.isEmpty()) {
            return tk;
        }
        char c = tk.charAt(0);
        if (c > 'Z') {
            c = (char)(c - 32);
        }
        return "" + c + tk.substring(1);
    }

    /**
     * Returns the text between the first and last quote character, so `name`, gives name; without
     * that character the token is returned whole.
     */
    static public String cleanToken(String token, char quote) {
        int start = token.indexOf(quote);
        int end = token.lastIndexOf(quote);
        if (start > -1 && end > -1) {
            return token.substring(start+1, end);
        }
        return token;
    }

    /**
     * Writes the header comments, with the current year, schema file and generation time, then the
     * package line and the class opening that extends BaseDAO.
     */
    void beginClass(StringBuffer sb, String packageName) {
        sb.append("//Copyright(C) " + (1900 + new Date().getYear())+ ", Example Software, Inc. All rights reserved");
        sb.append(NEW_LINE);
        sb.append("//This class was generated by com.pelravan.common.utils.codegen.SQLTable2ClassWriter");
        sb.append(NEW_LINE);
        sb.append("//Schema: " + schema);
        sb.append(NEW_LINE);
        sb.append("//Date: " + new Date().toLocaleString());
        sb.append(NEW_LINE);
        sb.append("//");
        sb.append(NEW_LINE);
        sb.append("package " + packageName + ";");
        sb.append(NEW_LINE2);
        sb.append("public class " + className + " extends com.pelravan.common.dao.BaseDAO {");
        sb.append(NEW_LINE);
    }

    void endClass(StringBuffer sb) {
        sb.append("}\n");
    }

    /**
     * Assembles the class in a fixed order: constants first, since the generated methods refer to
     * SELECT, INSERT_BATCH and WHERE_ constants, then fields, getters, setters, SQL methods and
     * toString.
     */
    String buildClass(String packageName) throws IOException {
        StringBuffer sb = new StringBuffer();
        beginClass(sb, packageName);
        sb.append(buildStaticVariables());
        sb.append(NEW_LINE);
        sb.append(SPACE + "//Member variables");
        sb.append(NEW_LINE);
        for (int i = 0; i < columns.size(); i++) {
            sb.append(columns.get(i).toVariable() + NEW_LINE);
        }
        sb.append(NEW_LINE);
        sb.append(SPACE + "//Get methods");
        sb.append(NEW_LINE);
        for (int i = 0; i < columns.size(); i++) {
            sb.append(SPACE + columns.get(i).buildGetMethod() + NEW_LINE);
        }
        sb.append(NEW_LINE);
        sb.append(SPACE + "//Set methods");
        sb.append(NEW_LINE);
        for (int i = 0; i < columns.size(); i++) {
            sb.append(SPACE + columns.get(i).buildSetMethod() + NEW_LINE);
        }
        sb.append(NEW_LINE);
        sb.append(SPACE + "//SQL interfaces");
        sb.append(NEW_LINE);
        // Views are read-only in the output, so the insert method is added for tables only.
        if (type == TYPE_TABLE) {
            sb.append(buildInsertMethod());
            sb.append(NEW_LINE);
        }
        sb.append(buildFromResultSetMethod());
        sb.append(NEW_LINE);
        sb.append(buildLoadAllMethod());
        sb.append(NEW_LINE);
        sb.append(buildReadByQueryMethod());
        sb.append(NEW_LINE);
        sb.append(buildReadByIndexeMethod());
        sb.append(NEW_LINE);
        sb.append(SPACE + "//Serialization");
        sb.append(NEW_LINE);
        sb.append(buildToStringMethod());
        sb.append(NEW_LINE);
        endClass(sb);
        return sb.toString();
    }

    /**
     * Generated fromResultSet reads columns positionally starting at index 1, matching the SELECT
     * constant, which lists every column including the key in the same order.
     */
    String buildFromResultSetMethod() {
        StringBuffer sb = new StringBuffer();
        sb.append("	public static " + className + " fromResultSet(java.sql.ResultSet rs) throws java.sql.SQLException");
        sb.append(NEW_LINE + SPACE);
        sb.append("{");
        sb.append(NEW_LINE + SPACE);
        sb.append("int idx = 1;");
        sb.append(NEW_LINE + SPACE);
        sb.append(className + " entry = new " + className + "();");
        sb.append(NEW_LINE + SPACE);
        for (int i = 0; i < columns.size(); i++) {
            sb.append(columns.get(i).buildFromResultSetMethod() + NEW_LINE + SPACE);
        }
        sb.append("return entry;");
        sb.append(NEW_LINE + SPACE);
        sb.append("}");
        sb.append(NEW_LINE);
        return sb.toString();
    }

    /**
     * Generated insert binds fields to INSERT_BATCH placeholders 1 to n; getCodeNameList(false)
     * and getColumnList(false) filter key columns identically, so each value lands on its own
     * column.
     */
    String buildInsertMethod() {
        StringBuffer sb = new StringBuffer();
        sb.append("	public void insert(com.pelravan.common.sql.DBConnect conn, ");
        sb.append("com.pelravan.common.state.RuntimeState rs) throws java.sql.SQLException");
        sb.append(NEW_LINE + SPACE);
        sb.append("{");
        sb.append(NEW_LINE + SPACE);
        sb.append("rs.message = INSERT_BATCH;");
        sb.append(NEW_LINE + SPACE);
        // Passing BaseBO.IdColIndexes asks the driver to return generated keys, which the emitted
        // getGeneratedKey call reads back.
        sb.append("java.sql.PreparedStatement s = conn.getConnObj().prepareStatement(INSERT_BATCH, com.pelravan.common.bo.BaseBO.IdColIndexes);");
        sb.append(NEW_LINE + SPACE);
        List<String> list = this.getCodeNameList(false); 
        for (int i = 0; i < list.size(); i++) {
            sb.append("s.setObject(" + (i + 1) + ", this." + list.get(i) + ");");
            sb.append(NEW_LINE + SPACE);
        }
        sb.append("s.executeUpdate();");
        sb.append(NEW_LINE + SPACE);
        // Only the first key column, if any, receives the generated key; a table without one gets
        // no assignment line.
        SQLColumn col = getPrimaryKeyColumn();
        if (col != null) {
            sb.append("this." + col.name + " = (" + col.codeType + ")getGeneratedKey(s, 1);");
            sb.append(NEW_LINE + SPACE);
        }
        sb.append("s.close();");
        sb.append(NEW_LINE + SPACE);
        sb.append("}");
        sb.append(NEW_LINE);
        return sb.toString();
    }

    /**
     * Generated loadAll advances the result set and maps each row through fromResultSet; an empty
     * result gives an empty list.
     */
    String buildLoadAllMethod() {
        StringBuffer sb = new StringBuffer();
        sb.append("	public static java.util.List<" + className + "> loadAll(java.sql.ResultSet rs) throws java.sql.SQLException");
        sb.append(NEW_LINE + SPACE);
        sb.append("{");
        sb.append(NEW_LINE + SPACE);
        sb.append("java.util.List<" + className + "> list = new java.util.ArrayList<" + className + ">();");
        sb.append(NEW_LINE + SPACE);
        sb.append("while (rs.next()) {");
        sb.append(NEW_LINE + SPACE);
        sb.append(className + " entry = " + className + ".fromResultSet(rs);");
        sb.append(NEW_LINE + SPACE);
        sb.append("list.add(entry);");
        sb.append(NEW_LINE + SPACE);
        sb.append("}");
        sb.append(NEW_LINE + SPACE);
        sb.append("return list;");
        sb.append(NEW_LINE + SPACE);
        sb.append("}");
        sb.append(NEW_LINE);
        return sb.toString();
    }

    /**
     * Generated readByQuery runs any caller query, records it in rs.message and maps its result
     * with loadAll, so the query must select columns in the SELECT order.
     */
    String buildReadByQueryMethod() {
        StringBuffer sb = new StringBuffer();
        sb.append(SPACE);
        sb.append("public static java.util.List<" + className + ">");
        sb.append(" readByQuery(com.pelravan.common.sql.DBConnect conn, ");
        sb.append("String query, com.pelravan.common.state.RuntimeState rs) throws java.sql.SQLException");
        sb.append(NEW_LINE + SPACE);
        sb.append("{");
        sb.append(NEW_LINE + SPACE);
        sb.append("rs.message = query;");
        sb.append(NEW_LINE + SPACE);
        sb.append("java.sql.Statement s = conn.queryWithResults(query);");
        sb.append(NEW_LINE + SPACE);
        sb.append("java.util.List<"  + className + "> list = loadAll(s.getResultSet());");
        sb.append(NEW_LINE + SPACE);
        sb.append("s.close();");
        sb.append(NEW_LINE + SPACE);
        sb.append("return list;");
        sb.append(NEW_LINE + SPACE);
        sb.append("}");
        sb.append(NEW_LINE);
        return sb.toString();
    }

    /**
     * Emits one readBy_<index name> method per index, combining SELECT with that index's WHERE_
     * constant; no indexes yields an empty string.
     */
    String buildReadByIndexeMethod() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indexes.size(); i++) {
            SQLIndex index = indexes.get(i);
            sb.append(SPACE);
            sb.append("public static java.util.List<" + className + ">");
            sb.append(" readBy_" + index.name + "(com.pelravan.common.sql.DBConnect conn, com.pelravan.common.state.RuntimeState rs, " + index.toArgumentList() + ") throws java.sql.SQLException");
            sb.append(NEW_LINE + SPACE);
            sb.append("{");
            sb.append(NEW_LINE + SPACE);
            sb.append("String query = SELECT + \" \" + WHERE_" + index.name + ";");
            sb.append(NEW_LINE + SPACE);
            sb.append("rs.message = query;");
            sb.append(NEW_LINE + SPACE);
            sb.append("java.sql.PreparedStatement s = conn.getConnObj().prepareStatement(query);");
            sb.append(NEW_LINE + SPACE);
            // Parameters bind from 1 in keys order, the same order as the placeholders written by
            // toWhereString.
            for (int k = 0; k < index.keys.size(); k++) {
                sb.append("s.setObject(" + (k + 1) + ", _" + index.keys.get(k).codeName + ");");
                sb.append(NEW_LINE + SPACE);
            }
            sb.append("java.util.List<"  + className + "> list = loadAll(s.executeQuery());");
            sb.append(NEW_LINE + SPACE);
            sb.append("s.close();");
            sb.append(NEW_LINE + SPACE);
            sb.append("return list;");
            sb.append(NEW_LINE + SPACE);
            sb.append("}");
            sb.append(NEW_LINE2);
        }
        return sb.toString();
    }

    /**
     * Generated toString appends every column followed by the delimiter, including after the last
     * one, so three columns produce three delimiters.
     */
    String buildToStringMethod() {
        StringBuffer sb = new StringBuffer();
        sb.append(SPACE + "public String toString()");
        sb.append(NEW_LINE + SPACE);
        sb.append("{");
        sb.append(NEW_LINE + SPACE);
        sb.append("StringBuffer sb = new StringBuffer();");
        sb.append(NEW_LINE + SPACE);
        for (int i = 0; i < columns.size(); i++) {
            sb.append("sb.append(" + columns.get(i).codeName2String() + ");");
            sb.append(NEW_LINE + SPACE);
            sb.append("sb.append(com.pelravan.common.dao.BaseDAO.DB_FILE_FIELD_DELIMITER);");
            sb.append(NEW_LINE + SPACE);
        }
        sb.append("return sb.toString();");
        sb.append(NEW_LINE + SPACE);
        sb.append("}");
        // No newline follows the closing brace here; buildClass appends it.
        return sb.toString();
    }

    /**
     * Emits the SQL constants. For columns id with AUTO_INCREMENT, name varchar and age int,
     * SELECT lists id,name,age, INSERT becomes insert into t(name,age) values('%s',%d), and
     * INSERT_BATCH becomes insert into t(name,age) values(?,?). The _EX forms take the table name
     * through %s.
     */
    String buildStaticVariables() {
        StringBuffer sb = new StringBuffer();
        sb.append("	public static String TABLE_NAME=\"" + tableName + "\";");
        sb.append(NEW_LINE + SPACE);
        sb.append("public static final String SELECT = ");
        sb.append(NEW_LINE + SPACE);
        sb.append("\"select " + StringUtils.join(this.getColumnList(true), ','));
        sb.append(" from " + tableName + "\";");
        sb.append(NEW_LINE + SPACE);
        sb.append("public static final String SELECT_EX = ");
        sb.append(NEW_LINE + SPACE);
        sb.append("\"select " + StringUtils.join(this.getColumnList(true), ','));
        sb.append(" from %s\";");
        sb.append(NEW_LINE + SPACE);
        sb.append("public static final String INSERT = ");
        sb.append(NEW_LINE + SPACE);
        List<String> columnList =  this.getColumnList(false);
        sb.append("\"insert into " + tableName);
        sb.append("(" + StringUtils.join(columnList, ',') + ")\" + ");
        sb.append(NEW_LINE + SPACE);
        sb.append("\"values(" + StringUtils.join(this.getFormatList(false), ',') + ")\";");
        sb.append(NEW_LINE + SPACE);
        sb.append("public static final String INSERT_EX = ");
        sb.append(NEW_LINE + SPACE);
        sb.append("\"insert into %s");
        sb.append("(" + StringUtils.join(columnList, ',') + ")\" + ");
        sb.append(NEW_LINE + SPACE);
        sb.append("\"values(" + StringUtils.join(this.getFormatList(false), ',') + ")\";");
        sb.append(NEW_LINE + SPACE);
        sb.append("public static final String INSERT_BATCH = ");
        sb.append(NEW_LINE + SPACE);
        sb.append("\"insert into " + tableName);
        sb.append("(" + StringUtils.join(columnList, ',') + ") ");
        // The placeholder count comes from the same key-free column list, so INSERT_BATCH always
        // has exactly one ? per listed column.
        sb.append(this.getBatchInsertValueString(columnList.size()) + "\";");
        sb.append(NEW_LINE);
        // WHERE_ constants are emitted here so the readBy methods built later can refer to them.
        for (int i = 0; i < indexes.size(); i++) {
            sb.append(indexes.get(i).toWhereString());
            sb.append(NEW_LINE);
        }
        return sb.toString();
    }

    /**
     * Field names in column order; passing false leaves out auto-increment columns, as the insert
     * binding needs.
     */
    List<String> getCodeNameList(boolean includePrimaryKey) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < columns.size(); i++) {
            SQLColumn col = columns.get(i);
            if (includePrimaryKey || !col.isPrimaryKey) {
                list.add(col.codeName);
            }
        }
        return list;
    }

    /**
     * Like getCodeNameList, but yields toString expressions, wrapping binary and blob fields in
     * ByteString.
     */
    List<String> getCodeNameListForInsert(boolean includePrimaryKey) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < columns.size(); i++) {
            SQLColumn col = columns.get(i);
            if (includePrimaryKey || !col.isPrimaryKey) {
                list.add(col.codeName2String());
            }
        }
        return list;
    }

    List<String> getColumnList(boolean includePrimaryKey) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < columns.size(); i++) {
            SQLColumn col = columns.get(i);
            if (includePrimaryKey || !col.isPrimaryKey) {
                list.add(col.name);
            }
        }
        return list;
    }

    List<String> getFormatList(boolean includePrimaryKey) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < columns.size(); i++) {
            SQLColumn col = columns.get(i);
            if (includePrimaryKey || !col.isPrimaryKey) {
                list.add(col.format);
            }
        }
        return list;
    }

    String getClassName() {
        return className;
    }

    /**
     * Returns the first column flagged as key, or null when none is.
     */
    SQLColumn getPrimaryKeyColumn() {
        for (int i = 0; i < columns.size(); i++) {
            SQLColumn col = columns.get(i);
            if (col.isPrimaryKey) {
                return col;
            }
        }
        return null;
    }

    static SQLColumn getColumnByName(String columnName, List<SQLColumn> columns) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equalsIgnoreCase(columnName)) {
                return columns.get(i);
            }
        }
        return null;
    }

    String getTableName() {
        return tableName;
    }

    /**
     * Builds values(...) with cnt placeholders, such as values(?,?,?) for 3 and values() for 0.
     */
    String getBatchInsertValueString(int cnt) {
        StringBuffer sb = new StringBuffer();
        sb.append("values(");
        for (int i = 0; i < cnt; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns ERROR_FILE_NOT_FOUND without touching state when the path is missing; otherwise
     * records the file name as schema and parses the file.
     */
    public int init(String schemaPath) throws IOException {
        File file = new File(schemaPath);
        if (!file.exists()) {
            return ErrorCode.ERROR_FILE_NOT_FOUND;
        }
        setSchema(schemaPath);
        BufferedReader br = new BufferedReader(new FileReader(file));
        return init(br);
    }

    /**
     * Classifies each trimmed line: lines starting with ) are skipped, key lines become indexes,
     * the CREATE_TABLE prefix sets the name, and any other non-empty line is a column. Key lines
     * resolve against columns already read, so they must follow the column lines.
     */
    int init(BufferedReader br) throws IOException {
        int result = ErrorCode.ERROR_INVALID_DATA;
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            line = line.trim();
            if (!line.startsWith(END_MARKER)) {
                // Column lines in a dump start with a backtick, so they do not match these
                // uppercase prefixes.
                if (line.startsWith(KEY) || line.startsWith(PRIMARY_KEY) || line.startsWith(UNIQUE_KEY)) {
                    setIndex(line, columns);
                }
                else {
                    if (line.startsWith(CREATE_TABLE)) {
                        setTableName(line);
                    }
                    else {
                        if (line.length() > 0) {
                            setColumn(line);
                        }
                    }
                }
            }
        }
        // Reaching the end of input always returns ERROR_SUCCESS; lines that fail to parse throw
        // instead of changing the code.
        br.close();
        result = ErrorCode.ERROR_SUCCESS;
        return result;
    }

    /**
     * Builds the same state from JDBC metadata. getColumns returns columns by ordinal position,
     * which sets the field and select order.
     */
    int init(String catalog, String tableName, DatabaseMetaData dbmd) throws SQLException {
        int result = ErrorCode.ERROR_SUCCESS;
        setTableName(tableName);
        ResultSet rs = dbmd.getColumns(catalog, null, tableName, null);
        while (rs.next()) {
            setColumn(new String[] { rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"), rs.getString("COLUMN_SIZE"), rs.getString("IS_AUTOINCREMENT")});
        }
        // Index rows arrive one per column and are grouped by INDEX_NAME, keeping the per-index
        // row order as the key order.
        rs = dbmd.getIndexInfo(catalog, null, tableName, false, false);
        HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        while (rs.next()) {
            String name = rs.getString("INDEX_NAME");
            List<String> list = map.get(name);
            if (list == null) {
                list = new ArrayList<String>();
                map.put(name, list);
            }
            String col = rs.getString("COLUMN_NAME");
            list.add(col);

        }
        // HashMap iteration order is unspecified, so the order of generated readBy methods may
        // differ between runs.
        for (String name : map.keySet()) {
            setIndex(name, map.get(name), columns);
        }
        return result;
    }

    String insertFormat() {
        return "'%s'";
    }

    void setTableAlias(String val) {
        tableAlias = val; 
    }

    /**
     * A dump line such as CREATE TABLE `users` ( has the name as token 2; a bare table name from
     * the metadata path is token 0. Only the first letter is capitalised, so order_items gives
     * Order_itemsDAO.
     */
    void setTableName(String line) {
        String[] tokens = line.split(" ");
        String nameToken = null;
        if (tokens.length > 2) {
            nameToken = tokens[2];
        }
        else {
            nameToken = tokens[0];
        }
        tableName = cleanToken(nameToken, '`');
        className = canonicalToken(tableName) + CODE_GEN_OBJECT;
    }

    void setColumn(String line) {
        SQLColumn col = new SQLColumn();
        col.init(line);
        columns.add(col);
    }

    void setIndex(String line, List<SQLColumn> columns) {
        SQLIndex index = new SQLIndex();
        index.init(line, columns);
        indexes.add(index);
    }

    /**
     * Keeps the part after the last slash, so a/b/schema.sql gives schema.sql; with no slash the
     * index is -1 and the whole path is kept.
     */
    void setSchema(String schemaPath) {
        int pos = schemaPath.lastIndexOf('/');
        schema = schemaPath.substring(pos + 1);
    }

    void setColumn(String[] tokens) {
        SQLColumn col = new SQLColumn();
        col.init(tokens);
        columns.add(col);
    }

    void setIndex(String name, List<String> tokens, List<SQLColumn> columns) {
        SQLIndex index = new SQLIndex();
        index.init(name, tokens, columns);
        indexes.add(index);
    }

    /**
     * Builds the complete class and writes it; the writer is not flushed or closed here, so the
     * caller remains responsible for that.
     */
    void write(BufferedWriter bw, String packageName) throws IOException {
        String classContent = buildClass(packageName);
        bw.write(classContent);
    }

}
