package com.pelravan.common.util.codegen;

import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.DBConnectionHelper;
import com.pelravan.common.parser.CommandLineParser;
import com.pelravan.common.sql.DBConnect;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * Writes a Java source file for one table, built either from a schema file (-s) or from database
 * metadata (-t, with catalog -c).
 */
public class SQLTable2ClassWriter {

	 /**
	  * The file goes into outputPath and is named after the generated class. Nothing is written
	  * unless init returns ERROR_SUCCESS.
	  */
	 static void write(String outputPath, String schemaPath, String packageName) throws IOException {

		SQLTable sqlTable = new SQLTable();
		int iReturn = sqlTable.init(schemaPath);
		if(iReturn == ErrorCode.ERROR_SUCCESS) {
			outputPath += "/" + sqlTable.getClassName() + ".java";
			System.out.println("File (generated):" + outputPath);
			BufferedWriter bw = new BufferedWriter(new FileWriter(new File(outputPath)));
			sqlTable.write(bw, packageName);
			bw.close();
		}
		
		
		 
	}
	
	
	 static void write(AppConfig config) throws Exception {
		String catalog = config.get("catalog");
		String table = config.get("table");
		
		String schema = null; 
		String type = null;
		
		DBConnect conn = DBConnectionHelper.createConnection(config);
		DatabaseMetaData dbmd = conn.getConnObj().getMetaData();
		
		  // An empty schema pattern matches only tables without a schema, and "%" matches every
		  // name. The loop stops at the first exact, case-sensitive match.
		  ResultSet rst = dbmd.getTables(catalog, "", "%", new String[] {"TABLE","VIEW"});
		  String tableName = null;
		  while (rst.next()) {
			  tableName = rst.getString("TABLE_NAME");
			  if(table.equals(tableName)) {
				  schema = rst.getString("TABLE_SCHEM");
				  type = rst.getString("TABLE_TYPE");
				  break;
			  }
		  }
		  
		  // tableName holds the last row read even when nothing matched, so a null type is what
		  // shows there was no match.
		  if(tableName == null || type == null) {
			  System.out.println("Unable to find table " + table + " on database " + catalog);
			  System.exit(1);
		  }
		  
		  
		System.out.println(catalog + ":" + schema + ":" + tableName + ":" + type);
		// Falls back to the table name when the metadata gives no schema.
		if (schema == null) {
			schema = table;
		}
		SQLTable sqlTable = new SQLTable(type);
		sqlTable.setSchema(schema);
		int iReturn = sqlTable.init(catalog, table, dbmd);
		if(iReturn == ErrorCode.ERROR_SUCCESS) {
			String outputPath = config.get("output");
			String packageName = config.get("package");
			outputPath += "/" + sqlTable.getClassName() + ".java";
			System.out.println("File (generated):" + outputPath);
			BufferedWriter bw = new BufferedWriter(new FileWriter(new File(outputPath)));
			sqlTable.write(bw, packageName);
			bw.close();
		}
		
		 
	}
	
	
	 public static void main(String[] args) {
		
		 if (args.length < 2) {
			 System.out.println("Usage: com.pelravan.common.utils.codegen.TableObjectWriter -o output_class_file_path -s table_schema -p package");
			 System.exit(1);
		 }
		 try {
			 	Hashtable<String, String> params = CommandLineParser.parseCommandParams(args);
			 	
				String outputPath = params.get("o");
				String packageName = params.get("p"); 
				
				String schema = params.get("s");
				String table = params.get("t");
				System.out.println("Output: " + outputPath);
				System.out.println("Package: " + packageName);
				// Values of five characters or fewer count as absent, and -s wins over -t. If
				// neither qualifies, nothing is written and the exit status is 0.
				if(schema != null && schema.length() > 5) {
					System.out.println("Schame: " + schema);
					write(outputPath, schema, packageName);
				} else if(table != null && table.length() > 5) {
					System.out.println("Table: " + table);
					
					AppConfig config = AppConfig.getInstance();
					config.init(params);
					
					String catalog = params.get("c");
					
					config.put("output", outputPath);
					config.put("package", packageName);
					config.put("table", table);
					config.put("catalog", catalog);
								
					write(config);
				}
		 } catch(Exception ex) {
			 System.out.println(ex.toString());
			 System.exit(1);
		 }
		 
		 System.exit(0);
		 
	}

	
}
