/*
 * Queues write statements into one batch on a connection with autocommit off. The batch is sent on
 * executeBatch, and changes are committed only in doClose.
 */
package com.pelravan.common.sql;

import java.sql.SQLException;
import java.sql.Statement;

public class BatchDBConnect extends DBConnect{
	
	/**
	 * This single statement is created in doConnect and accumulates the batch, so every other
	 * method needs doConnect called first.
	 */
	Statement stmt = null;
	
	public void doConnect(String userName, String password, String url) throws Exception{
		super.doConnect(userName, password, url);
		conn.setAutoCommit(false);
		autoCommit = false;
		stmt = conn.createStatement();
	}
	

	/**
	 * Sends pending batched statements and commits them before the statement and connection are
	 * closed.
	 */
	public void doClose() throws SQLException{
		try {
			stmt.executeBatch();
			conn.commit();
		} finally {
			stmt.close();
			conn.close();
			conn = null;
		}
	}

	public void executeBatch() throws SQLException{
		stmt.executeBatch();
	}
	
	public void queryWithoutResult(String query) throws SQLException{
		stmt.addBatch(query);
	}
	
	public Statement queryWithResults(String query)throws SQLException{
		// Batch mode gives no result reads, so DBHelper.readByQuery fails here, while
		// readByStringFiled, which goes through getConnObj, still runs.
		throw new SQLException("Method queryWithResults(...) is not supported");
	}
	
}
