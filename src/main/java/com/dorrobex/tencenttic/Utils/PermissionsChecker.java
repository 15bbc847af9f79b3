/*
 * Checks runtime permissions against the application context and requests them through a given
 * Activity, using the support-library compat helpers.
 */
package com.dorrobex.tencenttic.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context so the checker holds no Activity reference.
        mContext = context.getApplicationContext();
    }

    public void requestPermissions(Activity context, String ...permissions){
        // Uses a fixed request code of 0, so the Activity's result callback gets 0 for every
        // request made here.
        ActivityCompat.requestPermissions(context, permissions, 0);
    }

    // 判断权限集合
    public boolean lacksPermissions(String ...permissions) {
        // Stops at the first denied permission. An empty argument list returns false.
        boolean lacks = false;
        for (String permission : permissions) {
            if(lacksPermission(permission)){
                lacks = true;
                break;
            }
        }
        return lacks;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                        PackageManager.PERMISSION_DENIED;
    }

    public static final String[] PERMISSIONS = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
