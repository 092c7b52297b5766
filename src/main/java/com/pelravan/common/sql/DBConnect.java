/*
 * Wraps one MySQL JDBC connection opened by doConnect and runs each query on a fresh Statement.
 * doConnect must precede every other call, since each method uses conn. It also keeps its own
 * record of the autocommit mode it was given.
 */
package com.pelravan.common.sql;

import com.pelravan.swi.common.sql.IDBConnect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DBConnect implements IDBConnect{

	String userName;
	String password;
	String url;
	Connection conn;
	/**
	 * Cached copy of the connection's autocommit mode, which getAutoCommit returns without asking
	 * the connection; BatchDBConnect sets it to false too.
	 */
	boolean autoCommit = true;

	Statement stmt;
	
	public Connection getConnObj(){
		return conn;
	}
	
	public void doConnect(String userName, String password, String url) throws Exception{
		this.url = url;
		this.userName = userName;
		this.password = password;
		Class.forName("com.mysql.jdbc.Driver").newInstance();
		conn = DriverManager.getConnection(url, userName, password);


	}

	public void doClose() throws SQLException{
		conn.close();
		conn = null;
	}

	public void queryWithoutResult(String query) throws SQLException{
		Statement s = conn.createStatement();
		s.execute(query);
		s.close();
	}
	
	public Statement queryWithResults(String query)throws SQLException{
		Statement s = conn.createStatement();
		s.execute(query);
		// The statement is left open so the caller can take its result set, and closing it is the
		// caller's job.
		return s;
	}

	public Statement queryWithResults(String query, int[] colIndexes)throws SQLException{
		Statement s = conn.createStatement();
		s.execute(query, colIndexes);
		return s;
	}
	
	public void setAutoCommit(boolean ac) throws SQLException{
		autoCommit = ac;
		conn.setAutoCommit(ac);
	}
	
	public boolean getAutoCommit(){
		return autoCommit;
	}
	

}
