/*
 * Checks and requests single Android runtime permissions through the support-library compat
 * helpers, holding one object as both the Context and the Activity.
 */
package com.melbevia.permissionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    private Activity _activity;
    private Context _context;

   public PermissionHelper(Context context)
    {
        _context = context;
        // The cast means the context passed in must be an Activity, or construction throws
        // ClassCastException.
        _activity = (Activity) context;
    }

    public boolean CheckForPermission(String permission)
    {
        int permissionCheck = ContextCompat.checkSelfPermission(_context, permission);
        return  permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public boolean ShouldShowRequestPermissionRationale(String permission)
    {
        return ActivityCompat.shouldShowRequestPermissionRationale(_activity,
                permission);
    }

    public void RequestPermission(String permission)
    {
        // The result arrives in the activity's permission-result callback, tagged with request
        // code 1024.
        ActivityCompat.requestPermissions(_activity,
                new String[]{permission},
                1024);
    }
}
