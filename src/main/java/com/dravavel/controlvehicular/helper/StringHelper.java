/*
 * Null-tolerant string helpers for emptiness, trimming, upper-casing and joining, plus date and
 * number formatting with SimpleDateFormat and DecimalFormat. The parsing methods catch failures
 * and fall back to a default such as null, 0, false or the input itself.
 */
package com.dravavel.controlvehicular.helper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringHelper {

    
    /**
     * Used by getCurrent; the pattern puts the year first and uses a 24-hour clock in the default
     * time zone.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static boolean isEmpty(String s) {
        if (s == null || s.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the trimmed text parses as an int above zero: " 3 " gives true, while "0",
     * "-1", "abc" or null give false.
     */
    public static boolean isDestacada(String s){
        boolean res = false;
        try {
            if (!isEmpty(s)) {
                Integer des = Integer.valueOf(s.trim());
                if(des > 0){
                    res = true;
                }
            }
        } catch (Exception e){
            res = false;
        }
        return res;
    }                                       

    public static String getValue(String s){
        return s == null ? "" : s.trim();
    }

    public static String getDateByLong(long timeStamp){

        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(date);
    }

    /**
     * Expects dd/MM/yyyy. Today is formatted and parsed again to drop the time of day, so the
     * result counts whole days up to today; it is negative for a future date and null when the
     * text does not parse.
     */
    public static Integer daysBetweenStringDate(String previousDay){
        Integer dif = null;


        try {
            SimpleDateFormat sdfN = new SimpleDateFormat("dd/MM/yyyy");
            Date oldDate = sdfN.parse(previousDay);

            Date currentDate = new Date();

            sdfN = new SimpleDateFormat("dd/MM/yyyy");
            String today = sdfN.format(currentDate);
            currentDate = sdfN.parse(today);

            // 1000 * 60 * 60 * 24 = 86,400,000 ms in a day. Both dates are midnights, so across a
            // daylight-saving change the gap is an hour off whole days; rounding takes it back.
            dif = (int) Math.round((currentDate.getTime() - oldDate.getTime()) / (1000.0 * 60 * 60 * 24));
        } catch (Exception e){
            dif = null;
        }
        return dif;
    }

    /**
     * Null becomes "-" rather than an empty string; other text is upper-cased in the default
     * locale and trimmed.
     */
    public static String toUpper(String str){

        if(str != null){
            return str.toUpperCase().trim();
        }else{
            return "-";
        }
    }

    public static String toStringDate(long timeStamp){
        try{
            Date date = new Date(timeStamp);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            return sdf.format(date);
        } catch (Exception e){
            return null;
        }


    }

    /**
     * An empty key gives false. Only the key is trimmed, so a value with leading or trailing
     * spaces never matches.
     */
    public static boolean equalsValueKey(String key, String value){
        boolean res = false;

        if(isEmpty(key)){
            return res;
        } else {
            if(key.trim().compareTo(value)==0){
                res = true;
            }
        }

        return res;
    }

    public static String formatInfo(String info){
        if(info == null || info.equals("")){
            info = null;
        } else {
            info = info.toUpperCase();
        }
        return info;
    }

    /**
     * A non-null destino is also changed in place. A null destino gets a local builder, so only
     * the returned string holds the result. For example, "a" plus " b " yields "a, b".
     */
    public static String append(StringBuilder destino, String concat){

        if(destino == null){
            destino = new StringBuilder("");
        }

        if(!isEmpty(concat)){
            if(!isEmpty(destino.toString())){
                destino.append(", "+concat.trim());
            }else{
                destino.append(concat.trim());
            }
        }

        return destino.toString();
    }

    public static String formatStringNumber(String toFormat){

        String res = toFormat;

        try {
            if (toFormat == null){
                return "0";
            }

            // Input without a dot fails on this index, and the catch returns the input unchanged.
            String fracc = toFormat.split("\\.")[1];

            long value =  new BigDecimal(toFormat.trim()).longValue();
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

            symbols.setGroupingSeparator('.');
            formatter.setDecimalFormatSymbols(symbols);

            // For example, "1234567.89" gives the whole part 1234567, formatted with '.' grouping
            // as "1.234.567", then "," and the original fraction "89".
            res = formatter.format(value)+","+fracc;
        } catch (Exception e){
        }

        return res ;
    }

    /**
     * Null, blank or non-numeric text gives 0.
     */
    public static int stringToInt(String value){
        int result = 0;
        try{
            result = Integer.valueOf(value);
        } catch (Exception e){
            result = 0;
        }
        return result;
    }

    public static String getCurrent(){
        return sdf.format(new Date());
    }

    public static String formatDate(String dateToFormat){
        String res = dateToFormat;

        if(!isEmpty(res)){
            // Only text longer than 10 characters is reformatted: its yyyy-MM-dd prefix is
            // rewritten as dd-MM-yyyy and any time part is dropped. If that prefix does not parse,
            // the bare 10-character prefix is returned.
            if(res.length() > 10){
                res = res.substring(0,10);
                SimpleDateFormat formatterUnformat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatterFormat = new SimpleDateFormat("dd-MM-yyyy");

                try {
                    res = formatterFormat.format(formatterUnformat.parse(res));
                } catch (Exception e){
                }
            }
        }

        return res;
    }
}
