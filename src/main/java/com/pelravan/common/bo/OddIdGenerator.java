/*
 * Hands out odd ids: next inserts an empty row into its table, takes the generated key k and
 * returns 2k + 1, so key 5 yields 11. The constructor is private, so the one shared instance is
 * reached through getInstance.
 */
package com.pelravan.common.bo;

import com.pelravan.common.sql.DBConnect;

import java.sql.SQLException;
import java.sql.Statement;

// this ID generator generates only odd IDs
public class OddIdGenerator extends IdGenerator
{
    private static IdGenerator _instance = new OddIdGenerator();
    
    public String TABLE_NAME = "OddID";
    public String INSERT = "insert into OddID () values()";
    int[] indexes = {1};
    
    private OddIdGenerator()
    {
    }
    
    public static IdGenerator getInstance()
    {
        return _instance;
    }
    
    @Override
    public long next(DBConnect conn) throws SQLException
    {
        Statement s = conn.queryWithResults(INSERT, IdColIndexes);
        long id = getGeneratedKey(s, 1) * 2 + 1;
        s.close();
        
        return id;
    }
}
