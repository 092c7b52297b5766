/*
 * Hands out even ids through one shared instance: each call inserts an empty row so the database
 * assigns a new key, then doubles that key.
 */
package com.pelravan.common.bo;

import com.pelravan.common.sql.DBConnect;

import java.sql.SQLException;
import java.sql.Statement;

public class EvenIdGenerator extends IdGenerator 
{
	private static IdGenerator _instance = new EvenIdGenerator();
	private EvenIdGenerator()
	{
	}
	public static IdGenerator getInstance()
	{
		return _instance;
	}

	//	table name
	private String TABLE_NAME = "EvenID";
	
	// query
	private String INSERT = "insert into EvenID () values()";
	
	// methods
	@Override
	public long next(DBConnect conn) throws SQLException
	{
		Statement s = conn.queryWithResults(INSERT, IdColIndexes);
		// A generated key of 7 yields 14, so every returned id is even.
		long id = getGeneratedKey(s, 1) * 2;
		s.close();
		return id;
	}
}
