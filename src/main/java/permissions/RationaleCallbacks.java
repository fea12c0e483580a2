/*
 * Optional for the host; PermissionUtils checks for it with instanceof before each call.
 */
package permissions;

/**
 * Told which button of the rationale dialog was pressed.
 */
public interface RationaleCallbacks {

    void onRationaleAccepted(int requestCode);

    void onRationaleDenied(int requestCode);
}
