/*
 * Small helpers for text, JSON values, the currency sign and dates.
 */
package com.yc.basis.utils;

import android.widget.TextView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String s) {
        // Trims first, so text made only of spaces counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(TextView tv) {
        return isEmpty(tv.getText().toString());
    }

    public static String getString(JSONObject obj, String key) {
        // Returns an empty string both for a missing key and for a JSON null.
        return obj.isNull(key) ? "" : obj.optString(key);
    }

    public static String getYuan() {
        return "¥";
    }

    public static String timeToData(long time, String pattern) {
        // Formats epoch milliseconds in the device time zone, building a new formatter on each
        // call.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
