/*
 * Checks and requests runtime permissions for an activity and routes the outcomes to callbacks.
 * request either asks Android directly or, when Android says a rationale is due, first shows a
 * dialog. Accepting the dialog asks Android, and declining reports every permission as denied
 * without asking. Android's answer reaches the host's onRequestPermissionsResult, which must pass
 * it to handlePermissionsResult to split it into granted and denied lists. Callbacks are found by
 * instanceof, so an object implementing neither interface is skipped.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.PermissionCallbacks;
import permissions.PermissionRequest;
import permissions.RationaleCallbacks;

public class PermissionUtils {

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // An empty perms array skips the loop and counts as granted.
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks Android for the permissions, first showing the rationale dialog when Android says one
     * is due for any of them. The answer comes back to the host's onRequestPermissionsResult.
     */
    public static void request(PermissionRequest request) {
        Activity host = request.helper.getContext();
        // One permission that needs a rationale is enough to show the dialog for the whole set,
        // and the loop stops there.
        for (String perm : request.perms) {
            if (host.shouldShowRequestPermissionRationale(perm)) {
                showRationale(host, request);
                return;
            }
        }
        // Reached only when no permission in the set needs a rationale.
        host.requestPermissions(request.perms, request.requestCode);
    }

    private static void showRationale(Activity host, PermissionRequest request) {
        // The dialog cannot be cancelled, so it ends only through one of its two buttons and one
        // of the two paths below runs.
        new AlertDialog.Builder(host)
                .setMessage(request.rationale)
                .setCancelable(false)
                .setPositiveButton(request.positiveButtonText, (dialog, which) -> {
                    if (host instanceof RationaleCallbacks) {
                        ((RationaleCallbacks) host).onRationaleAccepted(request.requestCode);
                    }
                    // Runs after onRationaleAccepted, so the callback sees the dialog's outcome
                    // before Android's prompt opens.
                    host.requestPermissions(request.perms, request.requestCode);
                })
                .setNegativeButton(request.negativeButtonText, (dialog, which) -> {
                    if (host instanceof RationaleCallbacks) {
                        ((RationaleCallbacks) host).onRationaleDenied(request.requestCode);
                    }
                    // On decline Android is not asked at all, so the whole set is reported denied
                    // here and handlePermissionsResult does not run.
                    if (host instanceof PermissionCallbacks) {
                        ((PermissionCallbacks) host).onPermissionsDenied(request.requestCode, Arrays.asList(request.perms));
                    }
                })
                .show();
    }

    /**
     * Splits Android's answer into granted and denied permissions and tells each receiver that
     * is a PermissionCallbacks about every list that is not empty.
     */
    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                               Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read by the same index as permissions. For example, [CAMERA,
        // RECORD_AUDIO] with [GRANTED, DENIED] gives granted [CAMERA] and denied [RECORD_AUDIO].
        // An empty permissions array leaves both lists empty, so no callback fires.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Every receiver gets the same two list objects, so a receiver that changes a list changes
        // what later receivers see.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                // Granted is reported before denied, and an empty list is never passed.
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
