package com.pelravan.common.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeHelper {
	
	public static final String AMERICA_LOS_ANGELES = "America/Los_Angeles";
	public static final String AMERICA_NEW_YORK = "America/New_York";
	public static final String EUROPE_LONDON = "Europe/London";
	public static final String GMT = "GMT";
	/**
	 * The offset constant below is computed once, at class load, from that moment's date. It does
	 * not follow later daylight-saving changes.
	 */
	public static final String DEFAULT_USER_TIME_ZONE = "America/Los_Angeles";

	
	/**
	 * Absolute offset in hours between the default user time zone and the system time zone
	 */
	public static final int DEFAULT_USER_AND_SYSTEM_TIME_ZONE_OFFSET_HOUR =
				Math.abs((int) (getTimeZoneOffset(new Date(), AMERICA_LOS_ANGELES) / 3600000L));
	
	/**
	 * Convert system time (default time zone, same as server) to a user's (input) time zone.
	 *
	 * @param now
	 * @param timeZone
	 * @return
	 */
	public static Date system2UserTime(Date now, String timeZone){
	    // This shifts the instant so that formatting it in the JVM default zone shows the user
	    // zone's wall clock. For example, with a UTC default and Los Angeles in summer, the offset
	    // is -25200000 ms, so 12:00 becomes 05:00.
	    long tzOffset = getTimeZoneOffset(now, timeZone);
	    return new Date(now.getTime() + tzOffset);
	}

	public static Date user2SystemTime(Date now, String timeZone){
	    // The offset is taken at the given date, so this undoes system2UserTime on either side of a
	    // daylight-saving switch.
	    long tzOffset = getTimeZoneOffset(now, timeZone);
	    return new Date(now.getTime() - tzOffset);
	}
	
	public static Date user2UtcTime(Date now, String timeZone){
	    // The raw offset ignores daylight saving. For Los Angeles it is -8 h, so 10:00 becomes
	    // 18:00 the whole year.
	    long tzOffset = getTimeZoneRawOffset(timeZone);
	    return new Date(now.getTime() - tzOffset);
	}

	public static Date user2UtcTime(Date now, TimeZone timeZone){
		return new Date(now.getTime() - timeZone.getRawOffset());
	}

	public static long getTimeZoneOffset(Date now, String timeZone){

	    TimeZone defZone = TimeZone.getDefault();
	    TimeZone userZone = TimeZone.getTimeZone(timeZone);
	    long ts = now.getTime();
	    // Both zones are evaluated at the same instant, so daylight saving on either side is
	    // counted. The result is positive when the user zone is ahead of the default zone.
	    return (userZone.getOffset(ts) - defZone.getOffset(ts));
	}

	public static long getTimeZoneOffset(Date now, TimeZone defZone, String timeZone){

	    TimeZone userZone = TimeZone.getTimeZone(timeZone);
	    long ts = now.getTime();
	    return (userZone.getOffset(ts) - defZone.getOffset(ts));
	}

	public static long getTimeZoneRawOffset(String timeZone){
		return TimeZone.getTimeZone(timeZone).getRawOffset();
	}

	/*
	 * @return: difference in seconds between the current time converted to GMT and the given date
	 */
	public static long getCurrentDateDiffSec(Date oldDate) throws ParseException {
		//Convert the current system time to GMT
		java.util.Calendar cal = java.util.Calendar.getInstance();
		// Now is shifted to the GMT wall clock, so oldDate is expected in the same shifted form.
		Date date = DateTimeHelper.system2UserTime(cal.getTime(), GMT);
		long seconds = (date.getTime() - oldDate.getTime()) / 1000;
		return seconds;
	}

	public static long getCurrentDateDiffSec(String oldDate,  SimpleDateFormat simpleDateFormat) throws ParseException {

		java.util.Calendar cal = java.util.Calendar.getInstance();
		// This overload compares against Los Angeles wall-clock time, and oldDate is parsed in the
		// formatter's own time zone.
		Date date = DateTimeHelper.system2UserTime(cal.getTime(), DateTimeHelper.AMERICA_LOS_ANGELES);
		Date od = simpleDateFormat.parse(oldDate);

		long seconds = (date.getTime() - od.getTime()) / 1000;
		return seconds;
	}


	public static long getCurrentDateDiffMin(Date oldDate, Date newDate) throws ParseException {
		long min = 0;
		// Integer division truncates toward zero, so 119 seconds gives 1 minute. The result is
		// negative when newDate is earlier.
		long seconds = (newDate.getTime() - oldDate.getTime()) / 1000;
		min = seconds / 60;
		return min;
	}
		
	public static void main(String[] args) {
	    Date now = new Date();
	    Date ny = system2UserTime(now, AMERICA_NEW_YORK);
	    System.out.println(ny.toString());
	    Date utc = system2UserTime(now, GMT);
	    System.out.println(utc.toString());
	    
	    
	    long off = getTimeZoneRawOffset(GMT);
	    System.out.println("GMT offset:" + off);
	    off = getTimeZoneRawOffset(AMERICA_LOS_ANGELES);
	    System.out.println(AMERICA_LOS_ANGELES + " offset:" + off);

	    Date dt = new Date();
	    utc = user2UtcTime(dt, AMERICA_LOS_ANGELES);
	    System.out.println(utc.toString());
	    
	    utc = user2UtcTime(dt, TimeZone.getDefault().getID());
	    System.out.println(utc.toString());

	    
	    utc = user2UtcTime(dt, TimeZone.getDefault());
	    System.out.println(utc.toString());
	    
	    
	}

	

}
