/*
 * Holds the activity that permission checks and requests run against: PermissionUtils.request
 * reads it through getContext, and isPermissionGranted hands the check to
 * PermissionUtils.hasPermissions.
 */
package helper;

import android.app.Activity;

import utils.PermissionUtils;

/**
 * Wraps the activity that asks for permissions.
 */
public class PermissionHelper {

    private final Activity host;

    /**
     * Private, so newInstance is the only way to build one.
     */
    private PermissionHelper(Activity host) {
        this.host = host;
    }

    public static PermissionHelper newInstance(Activity host) {
        return new PermissionHelper(host);
    }

    public Activity getContext() {
        return host;
    }

    public boolean isPermissionGranted(String perm) {
        return PermissionUtils.hasPermissions(host, perm);
    }
}
