/*
 * Maps rows of adgrouppropertydeliveryview to plain objects that hold thirty columns: ad group and
 * campaign ids, flags, bid, budget and pricing settings, start and end dates, two target strings,
 * and impression and running-hour values for each weekday. A caller passes a select to
 * readByQuery, which hands the JDBC result to loadAll, which builds one object per row with
 * fromResultSet. toString writes an object back out as one delimited line. The SQL templates and
 * all of these paths depend on one fixed column order, so a column that is added or moved must be
 * changed in all of them together.
 */
package com.pelravan.common.dao;

import com.pelravan.common.sql.DBConnect;
import com.pelravan.common.state.RuntimeState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class AdGroupPropertyDeliveryViewDAO extends BaseDAO
{
	/**
	 * SELECT and INSERT below spell out the table name literally, so changing this value does not
	 * change those queries.
	 */
	public static String TABLE_NAME = "adgrouppropertydeliveryview";

	/**
	 * This column list fixes positions 1 to 30, which fromResultSet reads by index. Reordering it
	 * without reordering fromResultSet puts values into the wrong fields without any error.
	 */
	public final static String SELECT="select adGroupId,campaignId,optimizationFlags,bidPriceMultiplier,bidPriceMultiplierMin,budgetMultiplier,minCTR4AdGroup,minCTR4AdGroupAd,dailyImprMulti,deliveryPace,endDate,impressionMinAdGroupAd,priceIncreaseFactor,startDate,targetCategories,targetPublisherInv,imprSun,imprMon,imprTue,imprWed,imprThu,imprFri,imprSat,runningHourSun,runningHourMon,runningHourTue,runningHourWed,runningHourThu,runningHourFri,runningHourSat from adgrouppropertydeliveryview";
	/**
	 * Same columns as SELECT, with the table name left as %s, so String.format(SELECT_EX, "t")
	 * selects from t.
	 */
	public final static String SELECT_EX="select adGroupId,campaignId,optimizationFlags,bidPriceMultiplier,bidPriceMultiplierMin,budgetMultiplier,minCTR4AdGroup,minCTR4AdGroupAd,dailyImprMulti,deliveryPace,endDate,impressionMinAdGroupAd,priceIncreaseFactor,startDate,targetCategories,targetPublisherInv,imprSun,imprMon,imprTue,imprWed,imprThu,imprFri,imprSat,runningHourSun,runningHourMon,runningHourTue,runningHourWed,runningHourThu,runningHourFri,runningHourSat from %s";
	/**
	 * String.format template that takes thirty arguments in column order, and each must match its
	 * conversion. %d accepts an int or long but throws IllegalFormatConversionException for a
	 * float or double, which belong in the three %f slots (minCTR4AdGroup, minCTR4AdGroupAd,
	 * priceIncreaseFactor). %f prints six decimals by default, so 0.0125 is written as 0.012500.
	 * The two target strings are placed between single quotes exactly as passed.
	 */
	public final static String INSERT="insert into adgrouppropertydeliveryview(adGroupId,campaignId,optimizationFlags,bidPriceMultiplier,bidPriceMultiplierMin,budgetMultiplier,minCTR4AdGroup,minCTR4AdGroupAd,dailyImprMulti,deliveryPace,endDate,impressionMinAdGroupAd,priceIncreaseFactor,startDate,targetCategories,targetPublisherInv,imprSun,imprMon,imprTue,imprWed,imprThu,imprFri,imprSat,runningHourSun,runningHourMon,runningHourTue,runningHourWed,runningHourThu,runningHourFri,runningHourSat)values(%d,%d,%d,%d,%d,%d,%f,%f,%d,%d,%d,%d,%f,%d,'%s','%s',%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d)";
	/**
	 * The table name is the first format argument here, so the thirty column values shift to
	 * argument positions 2 to 31.
	 */
	public final static String INSERT_EX="insert into %s(adGroupId,campaignId,optimizationFlags,bidPriceMultiplier,bidPriceMultiplierMin,budgetMultiplier,minCTR4AdGroup,minCTR4AdGroupAd,dailyImprMulti,deliveryPace,endDate,impressionMinAdGroupAd,priceIncreaseFactor,startDate,targetCategories,targetPublisherInv,imprSun,imprMon,imprTue,imprWed,imprThu,imprFri,imprSat,runningHourSun,runningHourMon,runningHourTue,runningHourWed,runningHourThu,runningHourFri,runningHourSat)values(%d,%d,%d,%d,%d,%d,%f,%f,%d,%d,%d,%d,%f,%d,'%s','%s',%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d)";
	/**
	 * Thirty ? placeholders in column order, for a PreparedStatement whose parameters are bound by
	 * index 1 to 30 in the same order as the fields.
	 */
	public final static String INSERT_BATCH="insert into adgrouppropertydeliveryview(adGroupId,campaignId,optimizationFlags,bidPriceMultiplier,bidPriceMultiplierMin,budgetMultiplier,minCTR4AdGroup,minCTR4AdGroupAd,dailyImprMulti,deliveryPace,endDate,impressionMinAdGroupAd,priceIncreaseFactor,startDate,targetCategories,targetPublisherInv,imprSun,imprMon,imprTue,imprWed,imprThu,imprFri,imprSat,runningHourSun,runningHourMon,runningHourTue,runningHourWed,runningHourThu,runningHourFri,runningHourSat) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Fields are declared in column order, and fromResultSet and toString walk them in this same
	 * order.
	 */
	protected long adGroupId;
	protected long campaignId;
	protected long optimizationFlags;
	protected int bidPriceMultiplier;
	protected int bidPriceMultiplierMin;
	protected int budgetMultiplier;
	protected float minCTR4AdGroup;
	protected float minCTR4AdGroupAd;
	protected int dailyImprMulti;
	protected int deliveryPace;
	protected long endDate;
	protected int impressionMinAdGroupAd;
	protected double priceIncreaseFactor;
	protected long startDate;
	protected String targetCategories;
	protected String targetPublisherInv;
	/**
	 * Seven impression values, one per weekday starting with Sunday. The seven running-hour values
	 * after them use the same Sunday-to-Saturday order.
	 */
	protected int imprSun;
	protected int imprMon;
	protected int imprTue;
	protected int imprWed;
	protected int imprThu;
	protected int imprFri;
	protected int imprSat;
	protected int runningHourSun;
	protected int runningHourMon;
	protected int runningHourTue;
	protected int runningHourWed;
	protected int runningHourThu;
	protected int runningHourFri;
	protected int runningHourSat;

	public long getAdGroupId() { return adGroupId; }
	public long getCampaignId() { return campaignId; }
	public long getOptimizationFlags() { return optimizationFlags; }
	public int getBidPriceMultiplier() { return bidPriceMultiplier; }
	public int getBidPriceMultiplierMin() { return bidPriceMultiplierMin; }
	public int getBudgetMultiplier() { return budgetMultiplier; }
	public float getMinCTR4AdGroup() { return minCTR4AdGroup; }
	public float getMinCTR4AdGroupAd() { return minCTR4AdGroupAd; }
	public int getDailyImprMulti() { return dailyImprMulti; }
	public int getDeliveryPace() { return deliveryPace; }
	public long getEndDate() { return endDate; }
	public int getImpressionMinAdGroupAd() { return impressionMinAdGroupAd; }
	public double getPriceIncreaseFactor() { return priceIncreaseFactor; }
	public long getStartDate() { return startDate; }
	public String getTargetCategories() { return targetCategories; }
	public String getTargetPublisherInv() { return targetPublisherInv; }
	public int getImprSun() { return imprSun; }
	public int getImprMon() { return imprMon; }
	public int getImprTue() { return imprTue; }
	public int getImprWed() { return imprWed; }
	public int getImprThu() { return imprThu; }
	public int getImprFri() { return imprFri; }
	public int getImprSat() { return imprSat; }
	public int getRunningHourSun() { return runningHourSun; }
	public int getRunningHourMon() { return runningHourMon; }
	public int getRunningHourTue() { return runningHourTue; }
	public int getRunningHourWed() { return runningHourWed; }
	public int getRunningHourThu() { return runningHourThu; }
	public int getRunningHourFri() { return runningHourFri; }
	public int getRunningHourSat() { return runningHourSat; }

	public void setAdGroupId(long val) { adGroupId = val; }
	public void setCampaignId(long val) { campaignId = val; }
	public void setOptimizationFlags(long val) { optimizationFlags = val; }
	public void setBidPriceMultiplier(int val) { bidPriceMultiplier = val; }
	public void setBidPriceMultiplierMin(int val) { bidPriceMultiplierMin = val; }
	public void setBudgetMultiplier(int val) { budgetMultiplier = val; }
	public void setMinCTR4AdGroup(float val) { minCTR4AdGroup = val; }
	public void setMinCTR4AdGroupAd(float val) { minCTR4AdGroupAd = val; }
	public void setDailyImprMulti(int val) { dailyImprMulti = val; }
	public void setDeliveryPace(int val) { deliveryPace = val; }
	public void setEndDate(long val) { endDate = val; }
	public void setImpressionMinAdGroupAd(int val) { impressionMinAdGroupAd = val; }
	public void setPriceIncreaseFactor(double val) { priceIncreaseFactor = val; }
	public void setStartDate(long val) { startDate = val; }
	public void setTargetCategories(String val) { targetCategories = val; }
	public void setTargetPublisherInv(String val) { targetPublisherInv = val; }
	public void setImprSun(int val) { imprSun = val; }
	public void setImprMon(int val) { imprMon = val; }
	public void setImprTue(int val) { imprTue = val; }
	public void setImprWed(int val) { imprWed = val; }
	public void setImprThu(int val) { imprThu = val; }
	public void setImprFri(int val) { imprFri = val; }
	public void setImprSat(int val) { imprSat = val; }
	public void setRunningHourSun(int val) { runningHourSun = val; }
	public void setRunningHourMon(int val) { runningHourMon = val; }
	public void setRunningHourTue(int val) { runningHourTue = val; }
	public void setRunningHourWed(int val) { runningHourWed = val; }
	public void setRunningHourThu(int val) { runningHourThu = val; }
	public void setRunningHourFri(int val) { runningHourFri = val; }
	public void setRunningHourSat(int val) { runningHourSat = val; }

	/**
	 * Reads the row the cursor is already on and does not call next, so the caller must position
	 * rs first. Columns are taken by position 1 to 30 in SELECT order, not by name, so any query
	 * used here must list the same columns in the same order. Under JDBC, a SQL NULL comes back as
	 * 0 from a numeric column and as null from a string column.
	 */
	public static AdGroupPropertyDeliveryViewDAO fromResultSet(ResultSet rs)throws SQLException
	{
		// Incremented after each read, so it reaches 31 once all thirty columns are consumed.
		int idx=1;
		AdGroupPropertyDeliveryViewDAO entry=new AdGroupPropertyDeliveryViewDAO();
		entry.adGroupId=rs.getLong(idx++);
		entry.campaignId=rs.getLong(idx++);
		entry.optimizationFlags=rs.getLong(idx++);
		entry.bidPriceMultiplier=rs.getInt(idx++);
		entry.bidPriceMultiplierMin=rs.getInt(idx++);
		entry.budgetMultiplier=rs.getInt(idx++);
		entry.minCTR4AdGroup=rs.getFloat(idx++);
		entry.minCTR4AdGroupAd=rs.getFloat(idx++);
		entry.dailyImprMulti=rs.getInt(idx++);
		entry.deliveryPace=rs.getInt(idx++);
		entry.endDate=rs.getLong(idx++);
		entry.impressionMinAdGroupAd=rs.getInt(idx++);
		entry.priceIncreaseFactor=rs.getDouble(idx++);
		entry.startDate=rs.getLong(idx++);
		entry.targetCategories=rs.getString(idx++);
		entry.targetPublisherInv=rs.getString(idx++);
		entry.imprSun=rs.getInt(idx++);
		entry.imprMon=rs.getInt(idx++);
		entry.imprTue=rs.getInt(idx++);
		entry.imprWed=rs.getInt(idx++);
		entry.imprThu=rs.getInt(idx++);
		entry.imprFri=rs.getInt(idx++);
		entry.imprSat=rs.getInt(idx++);
		entry.runningHourSun=rs.getInt(idx++);
		entry.runningHourMon=rs.getInt(idx++);
		entry.runningHourTue=rs.getInt(idx++);
		entry.runningHourWed=rs.getInt(idx++);
		entry.runningHourThu=rs.getInt(idx++);
		entry.runningHourFri=rs.getInt(idx++);
		entry.runningHourSat=rs.getInt(idx++);

		return entry;
	}

	/**
	 * Advances rs from its current position until next returns false. A result with no rows yields
	 * an empty list, never null, and rows the caller has already moved past are not included.
	 */
	public static List<AdGroupPropertyDeliveryViewDAO> loadAll(ResultSet rs)throws SQLException
	{
		List<AdGroupPropertyDeliveryViewDAO> list=new ArrayList<AdGroupPropertyDeliveryViewDAO>();
		while (rs.next())
		{
			AdGroupPropertyDeliveryViewDAO entry=fromResultSet(rs);
			list.add(entry);
		}
		return list;
	}

	/**
	 * Runs any query through conn and maps each row with fromResultSet, so the query's select list
	 * must follow SELECT's column order. The query is stored in rs.message before it runs, so if
	 * execution or mapping throws, the RuntimeState still holds the text of that query.
	 */
	public static List<AdGroupPropertyDeliveryViewDAO> readByQuery(DBConnect conn,String query,RuntimeState rs)throws SQLException
	{
		rs.message=query;
		Statement s=conn.queryWithResults(query);
		// The result set is read fully before the statement is closed, because under JDBC closing
		// a statement also closes its result set.
		List<AdGroupPropertyDeliveryViewDAO> list=loadAll(s.getResultSet());
		s.close();
		return list;
	}
	@Override
	public String toString()
	{
		// Every field, the last one included, is followed by DB_FILE_FIELD_DELIMITER, so a record
		// has thirty values and thirty delimiters. With a tab delimiter, adGroupId 5 and
		// campaignId 7 start the line as "5\t7\t" and the line ends with a tab. A null target
		// string appends the text null.
		StringBuffer sb=new StringBuffer();
		sb.append(adGroupId);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(campaignId);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(optimizationFlags);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(bidPriceMultiplier);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(bidPriceMultiplierMin);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(budgetMultiplier);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(minCTR4AdGroup);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(minCTR4AdGroupAd);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(dailyImprMulti);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(deliveryPace);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(endDate);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(impressionMinAdGroupAd);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(priceIncreaseFactor);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(startDate);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(targetCategories);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(targetPublisherInv);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(imprSun);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(imprMon);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(imprTue);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(imprWed);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(imprThu);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(imprFri);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(imprSat);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(runningHourSun);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(runningHourMon);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(runningHourTue);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(runningHourWed);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(runningHourThu);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(runningHourFri);
		sb.append(DB_FILE_FIELD_DELIMITER);
		sb.append(runningHourSat);
		sb.append(DB_FILE_FIELD_DELIMITER);
		return sb.toString();
	}
}
