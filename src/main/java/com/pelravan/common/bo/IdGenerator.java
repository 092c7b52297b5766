/*
 * Singleton source of ids: next inserts an empty row into the ID table and returns the key the
 * database generated for it. The constructor is package-private, so EvenIdGenerator can subclass
 * it.
 */
package com.pelravan.common.bo;

import com.pelravan.common.sql.DBConnect;

import java.sql.SQLException;
import java.sql.Statement;

public class IdGenerator extends BaseBO
{
	private static IdGenerator _instance = new IdGenerator();
	IdGenerator()
	{
	}
	public static IdGenerator getInstance()
	{
		return _instance;
	}
		
	// table name
	public String TABLE_NAME = "ID";
	
	// query
	public String INSERT = "insert into ID () values()";
	
	// methods
	
	public long next(DBConnect conn) throws SQLException
	{
		Statement s = conn.queryWithResults(INSERT, IdColIndexes);
		long id = getGeneratedKey(s, 1);
		s.close();
		return id;
	}
}
