// Stand-in of the APICloud engine's utilities: called members only. The packaged widget (the app's
// assets/widget) is the folder that WidgetInfo.widgetPath names.
package com.uzmap.pkg.uzkit;

import android.graphics.Color;
import android.os.Environment;

import com.uzmap.pkg.uzcore.WidgetInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {
    private static final String ASSET_WIDGET = "file:///android_asset/widget/";

    /** fs://, widget:// and cache:// to the widget's folders; other paths as given. */
    public static String makeRealPath(String path, WidgetInfo info) {
        if (path.startsWith("fs://")) {
            return info.fsPath + "/" + path.substring(5);
        } else if (path.startsWith("widget://")) {
            return ASSET_WIDGET + path.substring(9);
        } else if (path.startsWith("cache://")) {
            return info.cachePath + "/" + path.substring(8);
        }
        return path;
    }

    /** #rgb, #rrggbb, #rrggbbaa, rgb(r, g, b) and rgba(r, g, b, a); 0 for anything else. */
    public static int parseCssColor(String css) {
        String color = css.trim().toLowerCase();
        try {
            if (color.startsWith("#")) {
                String hex = color.substring(1);
                if (hex.length() == 3) {
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
                }
                if (hex.length() == 6) {
                    return Color.parseColor("#" + hex);
                } else if (hex.length() == 8) {
                    return Color.parseColor("#" + hex.substring(6) + hex.substring(0, 6));
                }
            } else if (color.startsWith("rgb")) {
                String[] parts = color.substring(color.indexOf('(') + 1, color.indexOf(')')).split(",");
                float alpha = parts.length > 3 ? Float.parseFloat(parts[3].trim()) : 1f;
                return Color.argb(Math.round(alpha * 255), Integer.parseInt(parts[0].trim()),
                        Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return 0;
    }

    /** A path into the packaged widget, or a plain file. */
    public static InputStream guessInputStream(String path) throws IOException {
        if (path.startsWith(ASSET_WIDGET)) {
            return new FileInputStream(WidgetInfo.packaged + "/" + path.substring(ASSET_WIDGET.length()));
        }
        return new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
    }

    /** The external storage folder, ending with a separator; setting uz.storage overrides it. */
    public static String getExternaStoragePath() {
        return System.getProperty("uz.storage", Environment.getExternalStorageDirectory().getPath()) + "/";
    }
}
