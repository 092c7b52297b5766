package com.pelravan.common.bo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class BaseBO {
	
	public enum EnumIdType {
		Even, // even auto increment key
		Odd // odd auto increment key
	}

	public enum StatusEnum {
		ACTIVE, // active 
		DELETED, // deleted
		INACTIVE, // inactive
		SUSPENDED // supend
	}	
	
	public static String COL_FLAGS = "flags";
	public static String COL_PARTITION_ID = "partition_id";
	public static String COL_STATUS = "status";
	public static String COL_TIME_MODIFIED = "time_modified";
	public static String COL_TIMESTAMP = "timestamp";
	public static String DB_FILE_FIELD_DELIMITER = "\t";
	public static final int[] IdColIndexes = {1};

	protected long flags;
	protected int partitionId;	
	protected int status;
	protected long timeModified;
	protected long timestamp;
	protected String dbFileFieldDelimiter = DB_FILE_FIELD_DELIMITER;

	public long getFlags() {
		return flags;
	}

	public int getPartitionId() {
		return partitionId;
	}

	public int getStatus() {
		return status;
	}

	public long getTimeModified() {
		return timeModified;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	public void setFlags(long value) {
		flags = value;
	}

	public void setPartitionId(int value) {
		partitionId = value;
	}

	public void setStatus(int value) {
		status = value;
	}

	public void setTimeModified(long value) {
		timeModified = value;
	}

	public void setTimestamp(long value) {
		timestamp = value;
	}		
	
	protected static long getGeneratedKey(Statement statement, 
			int colIndex) throws SQLException {
		ResultSet rSet = statement.getGeneratedKeys();
		if (rSet.next()) {
			return rSet.getLong(colIndex);
		}
		
		return 0L;
	}
	
	public static List<String> loadStringList(ResultSet rs) throws SQLException {
		List<String> list = new ArrayList<String>();
		while (rs.next()) 
		{
			list.add(rs.getNString(1));
		}
		return list;
	}
	
}
