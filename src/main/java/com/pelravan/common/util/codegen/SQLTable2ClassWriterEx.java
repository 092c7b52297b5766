/*
 * Command-line tool that opens a database connection from application settings and prints JDBC
 * metadata to standard output. main parses the arguments, initialises the ConfigManager singleton
 * and copies the -c, -o, -p, -s and -t values into its AppConfig. It then calls write, which
 * connects through DBConnectionHelper, prints every table and view of the chosen catalog, then the
 * index rows of its ServerInfo table, and closes the connection. Each row is printed as its
 * metadata columns joined by ", ", with SQL NULL columns showing as the text null.
 */
package com.pelravan.common.util.codegen;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.ConfigManager;
import com.pelravan.common.helper.DBConnectionHelper;
import com.pelravan.common.parser.CommandLineParser;
import com.pelravan.common.sql.DBConnect;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class SQLTable2ClassWriterEx {
	  static Logger _log = Logger.getLogger(SQLTable2ClassWriterEx.class.getName());

	 
	
	 /**
	  * Prints the column metadata of the tables RTB_AdGroupProperty and
	  * adgrouppropertydeliveryview in catalog RTB, one line per column in the order getColumns
	  * returns them.
	  */
	 void writeColumns(DatabaseMetaData dbmd) throws Exception {
		 
		 	System.out.println("Get columns");
		 	ResultSet rsc = dbmd.getColumns("RTB", null, "RTB_AdGroupProperty", null);
			
			while (rsc.next()) {
				// getString is also used for numeric columns such as DATA_TYPE, COLUMN_SIZE and
				// NULLABLE, which prints their text form.
				System.out.println(
						"   " + rsc.getString("TABLE_CAT")
						 + ", " +rsc.getString("TABLE_SCHEM")
						 + ", " +rsc.getString("TABLE_NAME") 
						 + ", " +rsc.getString("COLUMN_NAME")
						 + ", " +rsc.getString("DATA_TYPE")
						 + ", " +rsc.getString("TYPE_NAME")
						 + ", " +rsc.getString("COLUMN_SIZE")
						 + ", " +rsc.getString("DECIMAL_DIGITS")
						 + ", " +rsc.getString("NULLABLE")
						 + ", " +rsc.getString("COLUMN_DEF")
						 + ", " +rsc.getString("SQL_DATA_TYPE")
						 + ", " +rsc.getString("IS_NULLABLE")
						 + ", " +rsc.getString("SOURCE_DATA_TYPE")
						 + ", " +rsc.getString("IS_AUTOINCREMENT")
						
						
						
				);
			}
			
			rsc = dbmd.getColumns("RTB", null, "adgrouppropertydeliveryview", null);
			
			while (rsc.next()) {
				System.out.println(
						"   " + rsc.getString("TABLE_CAT")
						 + ", " +rsc.getString("TABLE_SCHEM")
						 + ", " +rsc.getString("TABLE_NAME") 
						 + ", " +rsc.getString("COLUMN_NAME")
						 + ", " +rsc.getString("DATA_TYPE")
						 + ", " +rsc.getString("TYPE_NAME")
						 + ", " +rsc.getString("COLUMN_SIZE")
						 + ", " +rsc.getString("DECIMAL_DIGITS")
						 + ", " +rsc.getString("NULLABLE")
						 + ", " +rsc.getString("COLUMN_DEF")
						 + ", " +rsc.getString("SQL_DATA_TYPE")
						 + ", " +rsc.getString("IS_NULLABLE")
						 + ", " +rsc.getString("SOURCE_DATA_TYPE")
						 + ", " +rsc.getString("IS_AUTOINCREMENT")
						
						
						
				);
			}

	 }
	 
	 
	 /**
	  * Prints the catalog's ServerInfo index rows twice: first all indexes with exact statistics,
	  * then only unique indexes with approximate statistics allowed.
	  */
	 void writeIndexes(DatabaseMetaData dbmd, String catalog) throws Exception {
		 // A null schema means JDBC does not narrow the search by schema; the table name is
		 // matched exactly, not as a pattern.
		 ResultSet rsi = dbmd.getIndexInfo(catalog, null, "ServerInfo", false, false);
		 while(rsi.next()) {
			 System.out.println(
						"   " + rsi.getString("TABLE_CAT")
						 + ", " +rsi.getString("TABLE_SCHEM")
						 + ", " +rsi.getString("TABLE_NAME") 
						 + ", " +rsi.getString("NON_UNIQUE")
						 + ", " +rsi.getString("INDEX_QUALIFIER")
						 + ", " +rsi.getString("INDEX_NAME")
						 + ", " +rsi.getString("TYPE")
						 + ", " +rsi.getString("ORDINAL_POSITION")
						 + ", " +rsi.getString("COLUMN_NAME")
						 + ", " +rsi.getString("ASC_OR_DESC")
						 + ", " +rsi.getString("CARDINALITY")
						 + ", " +rsi.getString("PAGES")
						 + ", " +rsi.getString("FILTER_CONDITION")
						
						
						
				);
			 
		 }
		 
		 rsi = dbmd.getIndexInfo(catalog, null, "ServerInfo", true, true);
		 while(rsi.next()) {
			 System.out.println(
						"   " + rsi.getString("TABLE_CAT")
						 + ", " +rsi.getString("TABLE_SCHEM")
						 + ", " +rsi.getString("TABLE_NAME") 
						 + ", " +rsi.getString("NON_UNIQUE")
						 + ", " +rsi.getString("INDEX_QUALIFIER")
						 + ", " +rsi.getString("INDEX_NAME")
						 + ", " +rsi.getString("TYPE")
						 + ", " +rsi.getString("ORDINAL_POSITION")
						 + ", " +rsi.getString("COLUMN_NAME")
						 + ", " +rsi.getString("ASC_OR_DESC")
						 + ", " +rsi.getString("CARDINALITY")
						 + ", " +rsi.getString("PAGES")
						 + ", " +rsi.getString("FILTER_CONDITION")
						
						
						
				);
			 
		 }
	 }
	 
	 void writeTables(DatabaseMetaData dbmd, String catalog) throws Exception  {
			System.out.println("Get tables");
			// An empty schema string selects only tables without a schema, unlike null, which
			// ignores the schema; "%" matches every table name and the type array limits rows to
			// tables and views.
			ResultSet rst = dbmd.getTables(catalog, "", "%", new String[] {"TABLE","VIEW"});
			rst.getMetaData();
			while (rst.next()) {
				System.out.println(
						"   " + rst.getString("TABLE_CAT")
						 + ", " +rst.getString("TABLE_SCHEM")
						 + ", " +rst.getString("TABLE_NAME") 
						 + ", " +rst.getString("TABLE_TYPE")
						 + ", " +rst.getString("REMARKS")
				);
			}

	 }
		
		
	 
	 
	 /**
	  * The catalog value comes from the -c argument; if it is null, JDBC does not narrow either
	  * listing by catalog.
	  */
	 void write(AppConfig config) throws Exception {
		String catalog = config.get("catalog");
		String table = config.get("table");
		
		String schema = null; 
		String type = null;
		
		DBConnect conn = DBConnectionHelper.createConnection(config);
		DatabaseMetaData dbmd = conn.getConnObj().getMetaData();
		
		writeTables(dbmd, catalog);
		
		writeIndexes(dbmd, catalog);
		conn.doClose();
		
	 }
	 
	 public static void main(String[] args) {
			// With no arguments it prints a usage line and returns without connecting.
			if(args.length == 0) {
				System.out.println("Usage: com.pelravan.rtbserver.support.monitor.DeliveryController" +
						" -iap bin/res/support.properties" +
						" -il4jp bin/res/log4j.properties" +
						" -ipb ." +
						" -opb ." );
				return;
			}
			
			_log.info("Start.");
			try {
				// The option values are looked up under the keys c, o, p, s and t; a key the
				// parser did not produce yields null from the Hashtable.
				Hashtable<String, String> params = CommandLineParser.parseCommandParams(args);
				
				ConfigManager cm = ConfigManager.getInstance();
				cm.init(params);
					
				AppConfig config = ConfigManager.getInstance().getConfig();
				config.put("catalog", params.get("c"));
				config.put("output", params.get("o"));
				config.put("package", params.get("p"));
				String schema = params.get("s");
				// schema is stored only when -s was given, so without it no schema entry is put.
				if(schema != null) {
					config.put("schema", params.get("s"));
				}
				config.put("table", params.get("t"));
				
				
				SQLTable2ClassWriterEx writer = new SQLTable2ClassWriterEx();
				writer.write(config);

				
				
			} catch (Exception e) {
				// Any failure, including connection or metadata errors, is reported only as the
				// exception's toString without a stack trace, and main then returns normally.
				System.out.println(e.toString());
			}
			
		}

	
}
