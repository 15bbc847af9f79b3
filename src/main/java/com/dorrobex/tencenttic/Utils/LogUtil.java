/*
 * Thin static wrappers over android.util.Log that use a fixed tag, plus an elapsed-seconds logger
 * and an append-to-file logger. The file logger is switched by IN_DEBUG, which setDebug changes at
 * any time.
 */
package com.dorrobex.tencenttic.Utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final String TAG = "uz_tencentTIC";
    private static final boolean DEBUG = true;

    public static void log(String tag, String msg) {
        // Appending "" turns a null message into the text "null" before it reaches Log.
        Log.i(tag, msg + "");
    }

    public static void logi(String msg) {
        Log.i(TAG, msg + "");
    }

    public static void logd(String msg) {
        Log.d(TAG, msg + "");
    }

    public static void logw(String msg) {
        Log.w(TAG, msg + "");
    }

    public static void loge(String msg) {
        Log.e(TAG, msg + "");
    }

    public static void logv(String msg) {
        Log.v(TAG, msg + "");
    }

    /**
     * Shared by every logTimeCamp call and first set when the class loads, so the first tick
     * counts from then.
     */
    static long sLastTimeCamp = System.currentTimeMillis();

    public static void logTimeCamp(String msg) {
        long current = System.currentTimeMillis();
        // Integer division drops the fraction, so a gap of 2500 ms logs as 2s.
        int tick = (int) ((current - sLastTimeCamp) / 1000);
        sLastTimeCamp = current;
        Log.v(TAG, tick + "s, " + msg);
    }

    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
    /**
     * Only writeToFile reads this flag; the Log wrappers always log.
     */
    private static boolean IN_DEBUG = DEBUG;

    private static String nowTimeFormatStr() {
        return formatter.format(new Date());
    }

    public static void setDebug(boolean isDebug) {
        IN_DEBUG = isDebug;
    }

    public static final void writeToFile(String text) {
        if (!IN_DEBUG) {
            return;
        }
        logv(text);
        try {
            File loc = new File(UZUtility.getExternaStoragePath() + ".timer/");
            File file = new File(loc, "info.log");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Opened in append mode, so each call adds one "timestamp:text" line to the end of the
            // file.
            FileOutputStream fos = new FileOutputStream(file, true);
            try {
                fos.write((nowTimeFormatStr() + ":" + text + "\n").getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
