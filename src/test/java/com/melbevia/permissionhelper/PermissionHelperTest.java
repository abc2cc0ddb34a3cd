/*
 * Checks PermissionHelper's check, rationale and request calls, changing their answers through
 * Robolectric's shadows in between.
 */
package com.melbevia.permissionhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    @Test
    public void checksAsksForARationaleAndRequestsAPermission() {
        String permission = Manifest.permission.POST_NOTIFICATIONS;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper helper = new PermissionHelper(activity);

        // Before the grant the check reports false; granting through the application shadow flips
        // it.
        assertFalse(helper.CheckForPermission(permission));
        shadowOf(activity.getApplication()).grantPermissions(permission);
        assertTrue(helper.CheckForPermission(permission));

        assertFalse(helper.ShouldShowRequestPermissionRationale(permission));
        // The rationale answer comes from the package manager shadow and stays false until it is
        // set.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        assertTrue(helper.ShouldShowRequestPermissionRationale(permission));

        helper.RequestPermission(permission);
        // The shadow records the request instead of showing a dialog, so its code and permissions
        // can be read back.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The test pins the helper's request code at 1024.
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[] {permission}, request.requestedPermissions);
    }
}
