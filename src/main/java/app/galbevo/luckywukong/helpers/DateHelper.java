package app.galbevo.luckywukong.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts: what the screens show, and what the server reads and writes.
 */
public class DateHelper {

    /** A date as the forms show it and the 4D results are asked for, e.g. "2024-05-01". */
    private static final String DATE = "yyyy-MM-dd";
    /** A time as the forms show it, with seconds, e.g. "02:30:15 PM". */
    private static final String TIME = "hh:mm:ss a";
    /** The server's date and time, e.g. "2024-05-01 14:30:15". */
    private static final String SERVER = "yyyy-MM-dd HH:mm:ss";
    /** A date in a list, e.g. "01 May 2024, 02:30 PM". */
    private static final String NEWS = "dd MMM yyyy, hh:mm a";

    public static String get4DdateToday() {
        return get4DdateChosen(Calendar.getInstance());
    }

    public static String get4DdateChosen(Calendar calendar) {
        return format(DATE, calendar.getTime());
    }

    public static String getCurrentHumanTime() {
        return getHumanTime(Calendar.getInstance());
    }

    public static String getHumanTime(Calendar calendar) {
        return format(TIME, calendar.getTime());
    }

    /**
     * Turns a form's date and time, joined by a space, into the server's form. A text that
     * doesn't parse is returned as it is.
     */
    public static String getServerTime(String dateAndTime) {
        return convert(dateAndTime, DATE + " " + TIME, SERVER);
    }

    /**
     * Turns the server's date and time into the form a list shows.
     */
    public static String getNewsDate(String serverTime) {
        return convert(serverTime, SERVER, NEWS);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static String convert(String text, String fromPattern, String toPattern) {
        try {
            return format(toPattern, new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }
}
