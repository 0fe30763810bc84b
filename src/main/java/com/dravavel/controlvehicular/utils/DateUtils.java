/*
 * Formats the current time as strings and parses dd/MM/yyyy text back into a Date. isToday depends
 * on stringToDate producing a value at midnight, so both must keep the same day-only pattern.
 */
package com.dravavel.controlvehicular.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static final String timeStampDateTimeFormat = "ddMMyyHHmmss.SSS";
    private static final SimpleDateFormat udpMsgDateTimeFormat = new SimpleDateFormat("ddMMyyhhmmss");
    private static final SimpleDateFormat jobTime = new SimpleDateFormat("HH:mm'hs'");

    public static String getStringTimeStamp() {

        // A new formatter is made for each call; the output runs day, month, two-digit year,
        // 24-hour time and milliseconds with no separators.
        SimpleDateFormat format = new SimpleDateFormat(timeStampDateTimeFormat);

        return format.format(new Date(System.currentTimeMillis()));

    }

    public static boolean isToday(String dateStr) {

        // The parsed date carries no time of day, so it equals the local midnight built below only
        // when the string names today's date.
        Date d = DateUtils.stringToDate(dateStr);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().compareTo(d) == 0;
    }


    /**
     * Returns null when the text does not match dd/MM/yyyy; the parse error is only printed, and
     * the reformatted string is printed, not returned.
     */
    public static Date stringToDate(String fecha) {
        DateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");

        java.util.Date fechaDate = null;
        String fecha_formateada = "";
        try {
            fechaDate = formatoFecha.parse(fecha);
            fecha_formateada = formatoFecha.format(fechaDate);
            System.out.println(fecha_formateada);
        } catch (ParseException ex) {

            ex.printStackTrace();

        }
        return fechaDate;
    }


    public static String getTodayDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getTodayDateAndTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HHmmss");

        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
