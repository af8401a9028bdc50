/*
 * Computes an age in whole years from a birthday string, measured against the device's current
 * date.
 */
package com.sytero.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AgeUtils {

    /**
     * Full years from a "yyyy-MM-dd" birthday to today; 0 when the text is not such a date.
     */
    public static int getAgeFromBirthTime(String birthday) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        // Takes the year difference and lowers it by one while this year's birthday is still
        // ahead. Born in June of year Y, on a May day of Y+30 gives 29, and from the birthday in
        // June gives 30.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
