/*
 * Static date and time helpers that format the current time or given epoch values in fixed
 * patterns, parse yyyyMMdd and yyyyMMddHHmmss strings, and work out dates such as month starts and
 * ends. Most methods build a new SimpleDateFormat on every call, but formatDateTime and
 * formatShortDateTime share the two formatters held in static fields. Those two formatters keep
 * internal state, so calls through them from several threads at once need outside locking. All
 * results use the device's default time zone.
 */
package citic.securities.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
   
   /**
    * Indexed by Calendar.MONTH, which starts at zero, so index 0 is January.
    */
   private static String[] monthNames = { 
         "JAN", "FEB", "MAR", "APR", "MAY", "JUN", 
         "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"
   };
   
   /**
    * Indexed by Calendar.DAY_OF_WEEK minus one; that field runs from 1 for Sunday to 7 for
    * Saturday, so the Sunday entry comes first.
    */
   private static  String[] weekdayNames = new String[] {
         "星  期  日",
         "星  期  一",
         "星  期  二",
         "星  期  三",
         "星  期  四",
         "星  期  五",
         "星  期  六"
   };
   
   private static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
   
   private static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
   
   private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
   
   public static Date now() {
      return new Date();
   }
   
   public static String currentDateTime() {
      return formatDate(now());
   }
   
   /**
    * Gives the same eight-digit yyyyMMdd text for today as todayCompact.
    */
   public static String todayDate() {
      Date date = new Date();
      DateFormat df = new SimpleDateFormat("yyyyMMdd");
      return df.format(date);
   }
   
   public static String todayCompact() {
      Date date = new Date();
      DateFormat df = new SimpleDateFormat("yyyyMMdd");
      return df.format(date);
   }
   
   public static int currentDay() {
      return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
   }
   
   public static String currentMonthAbbrev() {
      Calendar cal = Calendar.getInstance();
      return monthNames[cal.get(Calendar.MONTH)];
   }
   
   public static String currentWeekdayName() {
      return weekdayNames[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
   }
   
   public static int currentYear() {
      return Calendar.getInstance().get(Calendar.YEAR);
   }
   
   /**
    * Treats duration as epoch milliseconds and prints minutes and seconds; in a whole-hour time
    * zone 125000 gives "02:05", and an hour or more wraps, so 3725000 also gives "02:05".
    */
   public static String formatDuration(int duration) {
      Date date = new Date(duration);
      SimpleDateFormat sdf=new SimpleDateFormat("mm:ss");
      return sdf.format(date);
   }
   
   public static String formatDateTime(long time) {
      return shortDateTimeFormat.format(new Date(time));
   }
   
   public static String formatShortDateTime(long time) {
      return monthDayTimeFormat.format(new Date(time));
   }
   
   /**
    * Puts dashes into an eight-character string, so "abcdefgh" becomes "abcd-ef-gh". Anything past
    * the eighth character is dropped, and null or shorter input fails inside the try and returns
    * "".
    */
   public static String formatCompactDate(String date) {
      String result = "";
      try{
         result = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
      } catch (Exception e) {
         
      }
      return result;
   }
   
   /**
    * Compares both strings as ints, e.g. "0930" against "1500" gives true; null, non-numeric or
    * out-of-range input gives false.
    */
   public static boolean isLessOrEqual(String t1, String t2) {
      boolean result = false;
      try {
         int time1 = Integer.parseInt(t1);
         int time2 = Integer.parseInt(t2);
         result = time1 <= time2;
      } catch (Exception e) {
      }
      
      return result;
   }
   
   /**
    * Keeps today's date, sets the given time of day and prints it as yyyy-MM-dd HH:mm:ss. The
    * pattern has no millisecond field, so millis never shows, and the lenient Calendar turns an
    * hour of 25 into 01 on the next day.
    */
   public static String formatTime(int hour, int min, int second, int millis) {
      SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
      Calendar c = Calendar.getInstance();
      c.set(Calendar.HOUR_OF_DAY, hour);
      c.set(Calendar.SECOND, second);
      c.set(Calendar.MINUTE, min);
      c.set(Calendar.MILLISECOND, millis);
      return dateFormat.format(new Date(c.getTimeInMillis()));
   }
   
   /**
    * Returns "HH:mm:ss" with each part padded to two digits. Hours are total hours and do not wrap
    * at 24, so 90061000 ms gives "25:01:01".
    */
   public static String formatElapsed(long milliseconds) {
      String h,m,s,ms;
      long days = milliseconds / (1000 * 60 * 60 * 24);
      long hours = (milliseconds) / (1000 * 60 * 60);
      long minutes = (milliseconds - hours * (1000 * 60 * 60)) / (1000* 60);
      long second = (milliseconds - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
      long millisecond = milliseconds - hours * (1000 * 60 * 60) - minutes * (1000 * 60) - second * 1000;
      
      if(days < 10){
         h = "0" + days;
      }else{
         h = "" + days;
      }
      if(hours < 10){
         h = "0" + hours;
      }else{
         h = "" + hours;
      }      
      if(minutes < 10){
         m = "0" + minutes;
      }else{
         m = "" + minutes;
      }
      if (second < 10) {
         s = "0" + second;
      }else{
         s = "" +second;
      }
      if(millisecond < 10){
         ms = "0" + millisecond;
      }else{
         ms = "" + millisecond;
      }
      if(millisecond < 100){
         ms = "0" + ms;
      }else{
         ms = "" + ms;
      }
      return h + ":" + m + ":" + s;
   }
   
   /**
    * Parses to midnight local time; on a parse error it prints the trace and returns null.
    */
   private static Date parseYyyyMmDd(String dateString) {
      DateFormat df = new SimpleDateFormat("yyyyMMdd");
      Date result = null;
      try {
         result = df.parse(dateString);
      } catch (ParseException e) {
         e.printStackTrace();
      }
      return result;
   }
   
   /**
    * Returns a negative number, zero or a positive number as the date is before, equal to or after
    * today; both sides are midnight, so the time of day plays no part. An unparseable string makes
    * date null and compareTo throws NullPointerException.
    */
   public static int compareWithToday(String customerDateString) {
      Date date = parseYyyyMmDd(customerDateString);
      Date today = parseYyyyMmDd(todayCompact());
      return date.compareTo(today);
   }
   
   public static String formatDate(Date date) {
      if (date == null) {
         return "";
      } else {
         DateFormat dateFormat = new SimpleDateFormat(dateTimeFormat);
         return dateFormat.format(date);
      }
   }
   
   /**
    * Parses text in the English "MMM dd yyyy hh:mm:ss:SSSa" form, with its 12-hour clock and AM/PM
    * marker, and prints it as 24-hour "yyyy-MM-dd HH:mm". Null, empty or unparseable input gives
    * "".
    */
   public static String formatRawDate(String dateStr) {
      SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd yyyy hh:mm:ss:SSSa", Locale.ENGLISH);
      SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      
      String result = "";
      try {
         if (!"".equals(dateStr) && dateStr != null) {
            Date date = sdf1.parse(dateStr);
            result = sdf2.format(date);
         }
      } catch (ParseException e) {
         e.printStackTrace();
      }
      return result;
   }
   
   /**
    * Expects the 14-digit yyyyMMddHHmmss form and returns null when parsing fails.
    */
   public static Date parseCompact(String dateString) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
      try {
         return sdf.parse(dateString);
      } catch (ParseException e) {
         e.printStackTrace();
      }
      return null;
   }
   
   public static String nowCompactDateTime() {
       DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");  
       return df.format(new Date());  
   }
   
   public static String nowDateTime() {
       DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
       return df.format(new Date());  
   }
   
   public static String dateIn30Days() {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  
      Calendar cal = Calendar.getInstance();  
      cal.setTime(new Date());  
      // Adding to DAY_OF_WEEK moves the date by whole days, just as DATE would, so the result is
      // the day 30 days from now.
      cal.add(Calendar.DAY_OF_WEEK, 30);  
      return sdf.format(cal.getTime()); 
   }
   
   public static String firstDayOfMonth() {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  
      Calendar cal = Calendar.getInstance();  
      // Only the day of the month changes; the time of day does not matter because the output
      // holds just yyyyMMdd.
      cal.set(Calendar.DATE, 1);  
      return sdf.format(cal.getTime());
   }
   
   public static String lastDayOfNextMonth() {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");  
      Calendar cal = Calendar.getInstance();  
      cal.add(Calendar.MONTH, +1);  
      cal.set(Calendar.DATE, 1);  
      // roll changes DATE without carrying into the month, so stepping back from the 1st wraps to
      // that month's last day, e.g. 28 for February in a non-leap year.
      cal.roll(Calendar.DATE, -1);  
      return sdf.format(cal.getTime());
   }
   
}
