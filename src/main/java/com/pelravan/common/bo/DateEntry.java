/*
 * Holds a day, month (1 to 12) and year, and normalizes out-of-range values into a real calendar
 * date by recursively carrying days into months and months into years. nextDate and previousDate
 * shift the day by one and rely on getValidDate to roll across month and year ends. toString gives
 * a yyyyMMdd string and toDate a java.util.Date at midnight.
 */
package com.pelravan.common.bo;

import java.util.Calendar;
import java.util.Date;

public class DateEntry {
    int day;
    int month;
    int year;

    public DateEntry(int d, int m, int y) {
        day = d;
        month = m;
        year = y;
    }

    public int getDay() {
        return day;
    }
    public int getMonth() {
        return month;
    }
    public int getYear() {
        return year;
    }

    /**
     * Pads single digits to two characters, e.g. 5 gives "05" and 12 gives "12".
     */
    public static String getDateString(int dt) {
        if(dt < 10)
            return "0" + dt;
        return new Integer(dt).toString();
    }
    public static int getDaysOfMonth(int month, int year) {
        switch(month) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                if(year % 4 == 0)
                    return 29;
                return 28;
            default:
                return 30;
        }
    }

    /**
     * Example: (32, 1, 2010) has more days than January's 31, so it becomes (1, 2, 2010). A month
     * above 12, as in (5, 13, 2010), carries into the year and gives (5, 1, 2011).
     */
    public static DateEntry getValidDate(int d, int m, int y) {
        if(d > 0 && m > 0) {
            int daysOfMonth = getDaysOfMonth(m, y);
            if(d > daysOfMonth && m <= 12) {
                return getValidDate(d - daysOfMonth, m + 1, y);
            } else if(m > 12) {
                return getValidDate(d, m - 12, y + 1);
            } else
                return new DateEntry(d, m, y);
        } else if(d < 0) {
            // In January the month is lifted to 13 of the previous year so that (13 % 12) - 1
            // gives 0, which counts as 31 days. For (-60, 1, 2010) that gives (-60, 13, 2009),
            // then -60 + 31 = -29 in month 12, then -29 + 30 = 1 in month 11, ending at (1, 11,
            // 2009).
            if(m <= 1)
                return getValidDate(d, m + 12, y - 1);
            d += getDaysOfMonth((m % 12) - 1, y);
            return getValidDate(d, m - 1, y);
        }
        else if (d == 0) {
            // Day 0 means the last day of the previous month. For example, previousDate of (1, 3,
            // 2010) reaches (0, 3, 2010), and 0 + 28 gives (28, 2, 2010).
            if(m <= 1)
                return getValidDate(d, m + 12, y - 1);
            d += getDaysOfMonth((m % 12) - 1, y);
            return getValidDate(d, m - 1, y);
        } else { // m <= 0
            // Reached for a positive day with a month of 0 or less, which borrows 12 months from
            // the year, so (5, -3, 2010) becomes (5, 9, 2009).
            return getValidDate(d, m + 12, y - 1);
        }
    }

    public boolean isValid() {
        return day > 0 && month > 0 && year > 1900;
    }
    public DateEntry nextDate() {
        return getValidDate(day + 1, month, year);
    }
    public DateEntry previousDate() {
        return getValidDate(day - 1, month, year);
    }

    public Date toDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1.
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTime();
    }
    public String toString() {
        // Example: year 2010, month 1, day 5 gives "20100105".
        return String.format("%d%s%s", year, getDateString(month), getDateString(day));
    }
    /**
     * Prints three normalized dates: day -60 from January, day -60 from month -3, and 31 July.
     */
    public static void main(String args[]) {
        int d = -60;
        int m = 1;
        int y = 2010;
        DateEntry dateEntry = DateEntry.getValidDate(d, m, y);
        DateEntry nextDate = dateEntry.nextDate();
        DateEntry prevDate = dateEntry.previousDate();
        Date dt = dateEntry.toDate();
        System.out.println(dateEntry.toString() + ":" + dt.toLocaleString());

        m = -3;
        dateEntry = DateEntry.getValidDate(d, m, y);
        nextDate = dateEntry.nextDate();
        prevDate = dateEntry.previousDate();
        dt = dateEntry.toDate();
        System.out.println(dateEntry.toString() + ":" + dt.toLocaleString());

        d = 31;
        m = 7;
        dateEntry = DateEntry.getValidDate(d, m, y);
        nextDate = dateEntry.nextDate();
        prevDate = dateEntry.previousDate();
        dt = dateEntry.toDate();
        System.out.println(dateEntry.toString() + ":" + dt.toLocaleString());
    }
}
