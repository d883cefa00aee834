package com.vellero.youfidcustomer.app.utility;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.vellero.youfidcustomer.app.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class TimeUtility {

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000, small enough for int arithmetic before widening to long.
	 */
	private static final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;

	public static String getCurTimeStamp() {

		Calendar v_calendar = Calendar.getInstance();
		Timestamp v_currentTimestamp = new Timestamp(v_calendar.getTime()
				.getTime());
		// Timestamp text uses the form yyyy-mm-dd hh:mm:ss.fffffffff in the default time zone.
		return String.valueOf(v_currentTimestamp);

	}

	/**
	 * This function get current date
	 * 
	 * @return String - current date yyyy-MM-dd-HH-mm format
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertNowToFullDateString() {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		Calendar v_calendar = Calendar.getInstance();
		String v_dateTime = dateformat.format(v_calendar.getTime());
		DebugLog.e("get current time", v_dateTime);
		return v_dateTime;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDateInString(String time, String format) {
		// Stays empty when parsing fails; SimpleDateFormat is lenient by default, so out-of-range
		// fields roll over instead of failing.
		String result = "";
		SimpleDateFormat inputFormat = new SimpleDateFormat(format);
		try {

			Date mDate = inputFormat.parse(time);
			// Day of month without padding, so day 5 gives "5".
			result = String.valueOf(mDate.getDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getMonthYearInString(Activity mContext,
			String time, String format) {
		String result = "";
		SimpleDateFormat inputFormat = new SimpleDateFormat(format);
		try {

			Date mDate = inputFormat.parse(time);
			// Date.getMonth is 0-based, matching getMonthInString; getYear counts from 1900, hence
			// the + 1900.
			result = getMonthInString(mContext, mDate.getMonth())
					+ " " + (mDate.getYear()+1900);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * get month name in string
	 * @param mContext Activity 
	 * @param monthInYear int
	 * 	month of year, 0-based
	 *
	 * @return String
	 * 		Month of year in string
	 * 
	 */
	public static String getMonthInString(Activity mContext,int monthInYear) {
		String result;
		// Values outside 0..11 give an empty string.
		switch (monthInYear) {
		case 0:
			result = mContext.getString(R.string.text_Jan);
			break;
		case 1:
			result = mContext.getString(R.string.text_Feb);
			break;
		case 2:
			result = mContext.getString(R.string.text_Mar);
			break;
		case 3:
			result = mContext.getString(R.string.text_Apr);
			break;
		case 4:
			result = mContext.getString(R.string.text_May);
			break;
		case 5:
			result = mContext.getString(R.string.text_Jun);
			break;
		case 6:
			result = mContext.getString(R.string.text_Jul);
			break;
		case 7:
			result = mContext.getString(R.string.text_Aug);
			break;
		case 8:
			result = mContext.getString(R.string.text_Sep);
			break;
		case 9:
			result = mContext.getString(R.string.text_Oct);
			break;
		case 10:
			result = mContext.getString(R.string.text_Nov);
			break;
		case 11:
			result = mContext.getString(R.string.text_Dec);
			break;
		default:
			result = "";
			break;
		}
		return result;

	}

	/**
	 * get dayInWeek name in string
	 * @param mContext Activity 
	 * @param dayInWeek int
	 * 	day of week, 1 = Sunday
	 *
	 * @return String
	 * 		dayInWeek name in string
	 */
	public static String getDayInString(Activity mContext,int dayInWeek) {
		String result;
		// Same numbering as Calendar.DAY_OF_WEEK; Date.getDay is 0-based, so callers add 1.
		switch (dayInWeek) {
		case 1:
			result = mContext.getString(R.string.text_Sunday);
			break;
		case 2:
			result = mContext.getString(R.string.text_Monday);
			break;
		case 3:
			result = mContext.getString(R.string.text_Tuesday);
			break;
		case 4:
			result = mContext.getString(R.string.text_Wednesday);
			break;
		case 5:
			result = mContext.getString(R.string.text_Thursday);
			break;

		case 6:
			result = mContext.getString(R.string.text_Friday);
			break;
		case 7:
			result = mContext.getString(R.string.text_Saturday);
			break;

		default:
			result = "";
			break;
		}
		return result;

	}

	/**
	 * get date items from a date string split on "/"
	 * 
	 * @param date
	 *            String
	 * @return String[] - the parts of the date
	 */

	public static String[] getDateItem(String date) {
		return date.split("/");
	}

	/**
	 * get date items from a space separated date string, replacing the
	 * month name at index 2 with its 1-based number
	 * 
	 * @param dateTime
	 *            String
	 * @return String[] the parts of the date
	 */
	public static String[] getDateHasMonthDayIsStringItem(
			Vector<String> months, String dateTime) {
		// Needs at least three space-separated items, or date[2] throws.
		String date[] = dateTime.split(" ");
		for (int i = 0; i < months.size(); i++) {
			// A month matches when its name contains the token, so "jan" matches "January"; if
			// several match, the last one wins.
			if (months.elementAt(i).toLowerCase()
					.indexOf(date[2].trim().toLowerCase()) >= 0) {
				date[2] = String.valueOf(i+1); // 1-based month number
			}
		};
		return date;
	}

	/**
	 * get date items from a space separated date string, replacing the
	 * month name at index 1 with its 1-based number and swapping the
	 * first and third items
	 * 
	 * @param dateTime
	 *            String
	 * @return String[] the parts of the date
	 */
	public static String[] getDateHasMonthIsStringTypeItem(
			Vector<String> months, String dateTime) {
		String date[] = dateTime.split(" ");
		for (int i = 0; i < months.size(); i++) {
			if (months.elementAt(i).toLowerCase()
					.indexOf(date[1].trim().toLowerCase()) >= 0) {
				date[1] = String.valueOf(i+1); // 1-based month number
			}
		};
		// Swapping the first and third items turns "dd Month yyyy" into [yyyy, m, dd].
		String temp = date[0];
		date[0] = date[2];
		date[2] = temp;
		return date;
	}

	/**
	 * get date in french format
	 * 
	 * @param dateTime
	 *            String dd/mm/yyyy
	 * @return date String yyyy-mm-dd
	 */
	public static String formatFrenchDate(String dateTime) {

		// Needs exactly the dd/mm/yyyy shape; fewer than three parts throws.
		String date[] = dateTime.split("/");
		return date[2] + "-" + date[1] + "-" + date[0];
	}

	/**
	 * get time item in time string : hh h mm
	 * 
	 * @param dateTime
	 *            String
	 * @return String[] hh mm
	 */
	public static String[] getTimeItem(String dateTime) {
		// "10 h 30" gives ["10", "30"]; any other "h" in the string also splits it.
		String date[] = dateTime.split("h");
		for (int i = 0; i < date.length; i++) {
			date[i] = date[i].trim();
		}

		return date;
	}

	/**
	 * get date items from a date string split on "_"
	 * 
	 * @param _dateTime
	 *            String
	 * @return String[] the parts of the date time
	 */
	final public static String[] getDateTimeItem(String _dateTime) {

		final String tmpDate[] = _dateTime.trim().split("_");

		return tmpDate;
	}

	final public static String[] getResponseDateItem(String _dateTime) {


		// Drops everything after the first space, so "dd/mm/yyyy hh:mm" gives [dd, mm, yyyy].
		return _dateTime.trim().split(" ")[0].trim().split("/");
		
	}
	
	public static String getDayOfWeekDateInString(Activity mContext,String time,
			String format) {
		String result = "";
		SimpleDateFormat inputFormat = new SimpleDateFormat(format);
		try {
			Date mDate = inputFormat.parse(time);
			result = getDayInString(mContext, mDate.getDay()+1)
					+ " " + mDate.getDate() + "/"
					+ (mDate.getMonth() + 1);
			DebugLog.d("TimeUtility", "Day :" + mDate.getDay()+"1");
		

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getDayOfWeekDateInString2(Activity mContext,String time,
			String format) {
		String result = "";
		SimpleDateFormat inputFormat = new SimpleDateFormat(format);
		try {
			Date mDate = inputFormat.parse(time);
			// Month gets + 1 because Date.getMonth is 0-based; day and month are not zero-padded.
			result = getDayInString(mContext, mDate.getDay()+1)
					+ " " + mDate.getDate() + "/"
					+ (mDate.getMonth() + 1)+ "/"
					+ (mDate.getYear()+1900);
			DebugLog.d("TimeUtility", "Day :" + mDate.getDay()+"1");


		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Get time stamp value
	 * 
	 * @param date
	 *            date time
	 * @return String time stamp string
	 */
	public static String getTimeStamp(Date date) {
		Timestamp timeStampDate = new Timestamp(date.getTime());
		return String.valueOf(timeStampDate);
	}
	
	/**
	 * compare two date string 
	 * @param dateFormat - expected date format
	 * @param dateA - first date (string format)
	 * @param dateB - second date (string format)
	 * 
	 * @return INTEGER - 
	 * 		-1 : dateA after dateB 
	 * 		1 : dateA not after dateB
	 * 		0 : a date could not be parsed
	 **/
	public static int compareDate(String dateFormat, String dateA, String dateB){
		int result = 0;
		// An empty format falls back to "yyyy-MM-dd HH:mm:ss"; both dates must use the same
		// format.
		if(dateFormat.equalsIgnoreCase(""))
			dateFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormat);
		try {
			Date startDate = inputFormat.parse(dateA);
			Date endDate = inputFormat.parse(dateB);
			// Equal dates count as "not after" and return 1; 0 is left only for a parse failure.
			if(startDate.getTime() - endDate.getTime() > 0)
				result = -1;
			else
				result = 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	

	/**
	 * Remove the times from a date, leaving just a date that can be compared to
	 * other dates, i.e. the date parts
	 **/
	public static Calendar getDatePart(Date date) {
		// Uses the default time zone, so midnight is local midnight.
		Calendar cal = Calendar.getInstance(); // get calendar instance
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0); // set hour to midnight
		cal.set(Calendar.MINUTE, 0); // set minute in hour
		cal.set(Calendar.SECOND, 0); // set second in minute
		cal.set(Calendar.MILLISECOND, 0); // set millisecond in second

		return cal; // return the date part
	}

	/**
	 * Count the days from startDate to endDate
	 * 
	 * @param startDate
	 *            Start date
	 * @param endDate
	 *            End date
	 * @return between days
	 */
	public static long daysBetween(Date startDate, Date endDate) {
		Calendar sDate = getDatePart(startDate);
		Calendar eDate = getDatePart(endDate);

		long daysBetween = 0;
		// Steps one day at a time, so cost grows with the gap; an end before the start gives 0,
		// never a negative count.
		while (sDate.before(eDate)) {
			sDate.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	public static int getDaysBetween(String format, String startDateStr,
			String endDateStr) {
		int result;
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat(format);
			Date startDate = inputFormat.parse(startDateStr);
			Date endDate = inputFormat.parse(endDateStr);
			long beginMS = getDateToLong(startDate);
			long endMS = getDateToLong(endDate);
			// Both values are UTC midnights, so the difference is a whole number of days even
			// across daylight-saving changes; equal days and parse failures both give 0.
			long diff = Math.abs((beginMS - endMS) / MILLISECS_PER_DAY);
			result = (int) diff;
		} catch (ParseException e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}

	/** Return UTC time **/
	private static long getDateToLong(Date date) {
		// Date.UTC takes the year minus 1900 and a 0-based month, the same units getYear and
		// getMonth return, so they pass through unchanged.
		return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0,
				0);
	}

	/**
	 * Get the difference in days between two dates. signed (returns negative
	 * value if beginDate is after endDate)
	 * 
	 * @param beginDate
	 *            Date
	 * @param endDate
	 *            Date
	 * @return signed difference in days between beginDate and endDate
	 **/
	public static int getSignedDiffInDays(final Date beginDate, final Date endDate) {
		long beginMS = getDateToLong(beginDate);
		long endMS = getDateToLong(endDate);
		// Division is exact: three days apart gives 259,200,000 / 86,400,000 = 3.
		long diff = (endMS - beginMS) / MILLISECS_PER_DAY;
		return (int) diff;
	}

	/**
	 * Get the difference in days between two dates. unsigned (same result
	 * irrespective of whether beginDate is after or before endDate)
	 * 
	 * @param beginDate
	 *            Date
	 * @param endDate
	 *            Date
	 * @return unsigned difference in days between beginDate and endDate
	 **/
	public static int getUnsignedDiffInDays(Date beginDate, Date endDate) {
		return Math.abs(getSignedDiffInDays(beginDate, endDate));
	}

	public static boolean isDateAfter(String inputDate){
		// Expects "yyyy-MM-dd"; missing or non-numeric parts throw instead of returning false.
		String[] newStr = inputDate.split("-");
		int year = Integer.parseInt(newStr[0]);
		int month = Integer.parseInt(newStr[1]);
		int day = Integer.parseInt(newStr[2]);
		Calendar cal = Calendar.getInstance();
		Calendar currentcal = Calendar.getInstance();
	 
		// Calendar counts months from 0, the "yyyy-MM-dd" text from 1.
		cal.set(year, month - 1, day);
		currentcal.set(currentcal.get(Calendar.YEAR),
				currentcal.get(Calendar.MONTH),
				currentcal.get(Calendar.DATE));
		boolean result = false;
		
		if (cal.before(currentcal)) {
			result = true;
		} else if (cal.after(currentcal)) {
			result = false;
		} else {
			result = true;
		}
		return result;

	}
	
	public static String formatTime(String timeDate, int type) {

		// Type 1 turns "yyyy_MM_dd_HH_mm" into "yyyy-MM-dd HHhmm"; type 2 turns "date HH:mm[:ss]"
		// into "date HHhmm". Other types and bad input return the input unchanged.
		if (type == 1) {
			try {
				String parts[] = timeDate.split("_");
				String date = parts[0] + "-" + parts[1] + "-" + parts[2];
				String time = parts[3] + "h" + parts[4];
				String formatTime = date + " " + time;

				timeDate = formatTime;

			} catch (Exception e) {
				DebugLog.e("ERROR", timeDate + " is not String timeDate"
						+ e.toString());
			}

		} else if (type == 2) {
			try {
				String parts[] = timeDate.split(" ");
				String timeParts[] = parts[1].split(":");

				String formatTime = parts[0] + " " + timeParts[0] + "h" + timeParts[1];

				timeDate = formatTime;

			} catch (Exception e) {
				DebugLog.e("ERROR", timeDate + " is not String timeDate");
			}
		}
		return timeDate;
	}
	
	public static Date addDaysToDate(Date input, int numberDay){
		
        Calendar defaulCalender = Calendar.getInstance();
        defaulCalender.setTime(input);
        // A negative numberDay moves back; Calendar carries over month and year boundaries.
        defaulCalender.add(Calendar.DAY_OF_MONTH, numberDay);
        Date resultdate = new Date(defaulCalender.getTimeInMillis());
        return resultdate;
	}
	

}
