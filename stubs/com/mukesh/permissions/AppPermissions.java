// Replacement for the runtime-permission helper library, which no registry serves: it hands on to
// the support library's permission check and request.
package com.mukesh.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class AppPermissions {
    private final Activity activity;

    public AppPermissions(Activity activity) {
        this.activity = activity;
    }

    /** True only when every one of the permissions is granted. */
    public boolean hasPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
