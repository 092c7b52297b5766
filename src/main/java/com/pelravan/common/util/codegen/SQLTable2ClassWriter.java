/*
 * Generates a Java source file for one database table or view, either from a schema argument or by
 * looking the table up through JDBC metadata. main parses the command-line flags and picks the
 * path: a non-empty -s goes to write(output, schema, pack), otherwise a non-empty -t fills the
 * AppConfig instance and calls write(config). Both paths build an SQLTable, check its init result
 * against ErrorCode.ERROR_SUCCESS, and write to output + "/" + class name + ".java".
 */
package com.pelravan.common.util.codegen;

import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.helper.DBConnectionHelper;
import com.pelravan.common.helper.app.AppConfig;
import com.pelravan.common.parser.CommandLineParser;
import com.pelravan.common.sql.DBConnect;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Hashtable;

public class SQLTable2ClassWriter {

	static void write(String output, String schema, String pack)
			throws IOException {
		SQLTable sqlTable = new SQLTable();
		int iReturn = sqlTable.init(schema);
		// When init fails, nothing is written and the method returns without a message.
		if (iReturn == ErrorCode.ERROR_SUCCESS) {
			output = output + "/" + sqlTable.getClassName() + ".java";
			System.out.println("File (generated):" + output);
			BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
					output)));
			try {
				sqlTable.write(bw, pack);
			} finally {
				bw.close();
			}
		}
	}

	static void write(AppConfig config) throws Exception {
		String catalog = config.get("catalog");
		String table = config.get("table");
		String schema = null;
		String type = null;
		DBConnect conn = DBConnectionHelper.createConnection(config);
		DatabaseMetaData dbmd = conn.getConnObj().getMetaData();
		// Lists every table and view in the catalog using an empty schema pattern and the "%" name
		// pattern; the loop below stops at the first exact, case-sensitive match on TABLE_NAME.
		ResultSet rst = dbmd.getTables(catalog, "", "%", new String[] { "TABLE",
				"VIEW" });
		String tableName = null;
		while (rst.next()) {
			tableName = rst.getString("TABLE_NAME");
			if (table.equals(tableName)) {
				schema = rst.getString("TABLE_SCHEM");
				type = rst.getString("TABLE_TYPE");
				break;
			}
		}
		rst.close();
		// Without a match, tableName still holds the last row read, so only a null type shows that
		// the table is missing; with zero rows both are null.
		if (tableName == null || type == null) {
			System.out.println("Unable to find table " + table
					+ " on database " + catalog);
			System.exit(1);
		}
		System.out.println(catalog + ":" + schema + ":" + tableName + ":" + type);
		// When the driver reports no schema, the table name is used as the schema.
		if (schema == null) {
			schema = table;
		}
		SQLTable sqlTable = new SQLTable(type);
		sqlTable.setSchema(schema);
		int iReturn = sqlTable.init(catalog, table, dbmd);
		// The connection is closed only after init has read from dbmd, which belongs to this
		// connection.
		conn.doClose();
		if (iReturn == ErrorCode.ERROR_SUCCESS) {
			String output = config.get("output");
			String pack = config.get("package");
			output = output + "/" + sqlTable.getClassName() + ".java";
			System.out.println("File (generated):" + output);
			BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
					output)));
			try {
				sqlTable.write(bw, pack);
			} finally {
				bw.close();
			}
		}
	}

	public static void main(String[] args) {
		// Only the argument count is checked here; each flag value can still be null.
		if (args.length < 2) {
			System.out
					.println("Usage: com.pelravan.common.utils.codegen.TableObjectWriter "
							+ "-o output_class_file_path "
							+ "-s table_schema " + "-p package");
			System.exit(1);
		}
		try {
			Hashtable<String, String> params = CommandLineParser
					.parseCommandParams(args);
			String output = params.get("o");
			String pack = params.get("p");
			String schema = params.get("s");
			String table = params.get("t");
			System.out.println("Output: " + output);
			System.out.println("Package: " + pack);
			// -s takes precedence over -t; if neither is set, nothing is generated and the process
			// still exits with status 0.
			if (schema != null && schema.length() > 0) {
				System.out.println("Schame: " + schema);
				write(output, schema, pack);
			} else if (table != null && table.length() > 0) {
				System.out.println("Table: " + table);
				AppConfig config = AppConfig.getInstance();
				config.init(params);
				String catalog = params.get("c");
				config.put("output", output);
				config.put("package", pack);
				config.put("table", table);
				config.put("catalog", catalog);
				write(config);
			}

		} catch (Exception e) {
			// Any exception is printed and ends the process with status 1.
			System.out.println(e.toString());
			System.exit(1);
		}
		System.exit(0);
	}

}
