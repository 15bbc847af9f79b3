// Stand-in of the APICloud engine's widget info: the folders that fs://, widget:// and cache://
// name. Settings uz.fs, uz.widget and uz.cache override the app's own folders.
package com.uzmap.pkg.uzcore;

import android.content.Context;

import java.io.File;

public class WidgetInfo {
    /** The app's packaged widget: one app runs in the engine, so every web view shares it. */
    public static String packaged;

    public final String fsPath;
    public final String widgetPath;
    public final String cachePath;

    public WidgetInfo(Context context) {
        fsPath = System.getProperty("uz.fs", new File(context.getFilesDir(), "fs").getPath());
        widgetPath = System.getProperty("uz.widget", new File(context.getFilesDir(), "widget").getPath());
        cachePath = System.getProperty("uz.cache", context.getCacheDir().getPath());
        packaged = widgetPath;
    }
}
