/*
 * Shares the selected song between activities through static fields and decides whether ads are
 * shown by comparing the device clock with a fixed start date.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class utilsApp {
    public static String songTitle;
    public static String audioFile;
    public static String lyrics;
    public static String lyricsTranslation;

    // Ads are shown only from the given date on
    public static boolean isAdsActive() {
        String stringDate = "17/1/2020";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = sdf.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The date parses as midnight in the device's time zone, so the switch happens at local
        // midnight rather than at one moment worldwide.
        return !new Date().before(date);
    }
}
