package com.selroza.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    /**
     * Rewrites "yyyy-MM-dd'T'HH:mm:ss" as "dd.MM.yyyy HH.mm.ss". Input that does not parse returns
     * an empty string.
     */
    public static String formatDate(String date) {
        String result = "";
        try {
            Date tmp;
            SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            tmp = source.parse(date);
            SimpleDateFormat destination = new SimpleDateFormat("dd.MM.yyyy HH.mm.ss");
            result = destination.format(tmp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
