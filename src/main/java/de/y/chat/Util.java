package de.y.chat;

import java.util.Calendar;
import java.util.Date;

public class Util {

  /**
   *  Gebe die aktuelle Zeit zurueck.
   */
  public static String getTime() {
    return getTime(System.currentTimeMillis());
  }

  /**
   *  Gebe die Uhrzeit (hh:mm) zu einem Zeitpunkt zurueck.
   */
  public static String getTime(long time) {
    // Uses the default time zone and 24-hour clock. Both parts are padded to two digits, so 9:05
    // gives "09:05".
    Calendar cal=Calendar.getInstance();
    cal.setTime(new Date(time));
    String hh=Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
    String mm=Integer.toString(cal.get(Calendar.MINUTE));
    if (hh.length()<2) { hh="0"+hh; }
    if (mm.length()<2) { mm="0"+mm; }
    return hh+":"+mm;
  }

  /**
   *  Gebe aktuelles Datum zurück.
   **/
  public static String getDate() {
    return getDate(System.currentTimeMillis());
  }

  /**
   *  Gebe Datum (tt.mm.jjjj) zu einem Zeitpunkt zurück
   */
  public static String getDate(long time) {
    Calendar cal=Calendar.getInstance();
    cal.setTime(new Date(time));
    String tt = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
    // Calendar.MONTH counts from 0, so January gives 0 and the +1 yields "01". The year is not
    // padded.
    String mm = Integer.toString(cal.get(Calendar.MONTH)+1);
    String jjjj = Integer.toString(cal.get(Calendar.YEAR));
    if (tt.length()<2) tt = "0"+tt;
    if (mm.length()<2) mm = "0"+mm;
    return tt+"."+mm+"."+jjjj;
  }


}
