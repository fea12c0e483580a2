/*
 * Bundles what PermissionUtils.request needs. helper supplies the activity, perms and requestCode
 * go to requestPermissions, and the rationale and button texts label the dialog. The constructor
 * keeps the given array itself, with no copy.
 */
package permissions;

import helper.PermissionHelper;

/**
 * The permissions to ask for, with the texts of the rationale dialog shown before asking.
 */
public class PermissionRequest {

    public final PermissionHelper helper;
    public final String[] perms;
    /**
     * This code comes back in onRequestPermissionsResult and in every callback, to tell requests
     * apart.
     */
    public final int requestCode;
    public final String rationale;
    public final String positiveButtonText;
    public final String negativeButtonText;

    public PermissionRequest(PermissionHelper helper, String[] perms, int requestCode,
                             String rationale, String positiveButtonText, String negativeButtonText) {
        this.helper = helper;
        this.perms = perms;
        this.requestCode = requestCode;
        this.rationale = rationale;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
    }
}
