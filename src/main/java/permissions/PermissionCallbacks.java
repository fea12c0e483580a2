/*
 * Implemented by the host activity; PermissionUtils calls these only when the host or a given
 * receiver implements this interface.
 */
package permissions;

import java.util.List;

/**
 * Told which of the requested permissions were granted and which were denied.
 */
public interface PermissionCallbacks {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
