/*
 * Shows a consent screen with tappable legal links and Allow and Deny buttons, and on Allow asks
 * for the media-reading permissions chosen when the class loads. Allow runs
 * checkStoragePermission, which opens MainActivity at once if those permissions are already held
 * and otherwise hands a PermissionRequest to PermissionUtils. The system's answer comes back
 * through onRequestPermissionsResult, which passes it to PermissionUtils along with this activity,
 * the implementer of the callback methods below. A grant with the matching request code opens
 * MainActivity and finishes; a denial opens the app settings dialog holder; Deny simply finishes.
 */
package melnovan.gujarati.abcdforkids.notification;

import helper.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import permissions.AppSettingsDialog;
import permissions.PermissionCallbacks;
import permissions.RationaleCallbacks;
import permissions.PermissionRequest;

import java.util.List;

import melnovan.gujarati.abcdforkids.FastClickUtil;
import melnovan.gujarati.abcdforkids.MainActivity;
import melnovan.gujarati.abcdforkids.R;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import utils.PermissionUtils;

public class MediaPermission extends Activity implements
        PermissionCallbacks,
        RationaleCallbacks {

    /**
     * Static entry used by the Allow listener; it only forwards to the private
     * checkStoragePermission on the given instance, so a null argument throws.
     */
    public static void recheckStoragePermission(MediaPermission mediaPermission) {
        mediaPermission.checkStoragePermission();

    }

    /**
     * Clickable span laid over the words Terms of Service; a tap opens a fixed web page through an
     * ACTION_VIEW intent started from the outer activity.
     */
    class TermsOfServiceSpan extends ClickableSpan {
        TermsOfServiceSpan() {
        }

        @Override
        public void onClick(View widget) {
            // The tap is ignored whenever FastClickUtil.isFastClick() returns true.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://terms-site.example/"));
            MediaPermission.this.startActivity(intent);
        }
    }

    /**
     * Same tap handling as TermsOfServiceSpan, laid over the words Privacy Policy.
     */
    class PrivacyPolicySpan extends ClickableSpan {
        PrivacyPolicySpan() {
        }

        @Override
        public void onClick(View widget) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://terms-site.example/"));
            MediaPermission.this.startActivity(intent);
        }
    }

    Button ad_allow;
    Button ad_deny;
    TextView txt_privacy;
    /**
     * onPermissionsGranted acts only when the returned request code equals this value of 60.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 60;
    /**
     * Assigned once in the static block below according to the running SDK level, and shared by
     * the request and by hasStoragePermission.
     */
    public static final String[] STORAGE_PERMISSION;

    static {
        // On API 33 and above the three READ_MEDIA permissions are requested; below that the read
        // and write external storage pair is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            STORAGE_PERMISSION = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            STORAGE_PERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    /**
     * If the permissions are already held, MainActivity is started and this screen finished, and
     * the return keeps the request below from being built.
     */
    private void checkStoragePermission() {
        if (hasStoragePermission()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        PermissionHelper permissionHelper = PermissionHelper.newInstance(this);
        String rationale = permissionHelper.getContext().getString(R.string.rationale_askExternalStoragePermission);
        String negativeButton = permissionHelper.getContext().getString(R.string.cancel);
        String positiveButton = permissionHelper.getContext().getString(R.string.ok);
        // Fall back to default texts when a string is missing
        if (rationale == null) {
            rationale = permissionHelper.getContext().getString(2131820780);
        }
        if (positiveButton == null) {
            positiveButton = permissionHelper.getContext().getString(android.R.string.ok);
        }
        if (negativeButton == null) {
            negativeButton = permissionHelper.getContext().getString(android.R.string.cancel);
        }
        // Bundles the permission array, request code 60 and the three labels; the grant or denial
        // arrives later in onRequestPermissionsResult rather than as a return value.
        PermissionRequest permissionRequest = new PermissionRequest(permissionHelper, STORAGE_PERMISSION, REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION, rationale, positiveButton, negativeButton);
        PermissionUtils.request(permissionRequest);
    }

    /**
     * Passes the whole STORAGE_PERMISSION array for this activity to PermissionUtils;
     * checkStoragePermission uses it to decide whether to prompt.
     */
    public boolean hasStoragePermission() {
        return PermissionUtils.hasPermissions(this, STORAGE_PERMISSION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_act);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        txt_privacy = findViewById(R.id.txt_privacy);
        SpannableString ss = new SpannableString("By Proceeding, you agree to the Terms of Service and Privacy Policy ");
        ClickableSpan clickableSpan = new TermsOfServiceSpan();
        // Offsets are character positions in the sentence above: 32 to 48 covers exactly Terms of
        // Service (16 characters) and 53 to 67 covers Privacy Policy (14 characters), so any
        // change to the wording must move these numbers.
        ss.setSpan(clickableSpan, 32, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableSpan = new PrivacyPolicySpan();
        ss.setSpan(clickableSpan, 53, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_privacy.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        txt_privacy.setMovementMethod(LinkMovementMethod.getInstance());

        ad_allow = findViewById(R.id.ad_allow);
        ad_deny = findViewById(R.id.ad_deny);

        ad_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                Log.e("download ", "==");
                // Allow starts the permission check; this screen stays open until a callback moves
                // on.
                recheckStoragePermission(MediaPermission.this);
            }
        });

        ad_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Deny closes this screen without requesting anything or opening MainActivity.
                finish();
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result arrays to PermissionUtils with this activity, which implements the
        // PermissionCallbacks methods that follow.
        PermissionUtils.handlePermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("onPermissionsGranted", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Results with other request codes are only logged; for 60 both branches open MainActivity
        // and finish, differing only in the transition: slide on API 33 and above, fade below.
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startActivity(new Intent(MediaPermission.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            } else {
                startActivity(new Intent(MediaPermission.this, MainActivity.class));
                overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
                finish();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("onPermissionsDenied", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        PermissionHelper permissionHelper = PermissionHelper.newInstance(this);
        // Only the first permission in the list that is still not granted leads to the settings
        // dialog, and the break stops one denial from launching several dialogs; if every listed
        // permission turns out granted, nothing opens and this screen stays.
        for (String perm : perms) {
            if (!permissionHelper.isPermissionGranted(perm)) {
                String settingsRationale = getString(2131820782);
                String settingsTitle = getString(2131820798);
                String positiveButton = getString(android.R.string.ok);
                String negativeButton = getString(android.R.string.cancel);
                // The same request code is stored in the dialog and passed to
                // startActivityForResult, so both carry 16061.
                AppSettingsDialog settingsDialog = new AppSettingsDialog(this, settingsRationale, settingsTitle, positiveButton, negativeButton, 16061);
                // Open the app settings screen through the holder activity
                Intent intent = new Intent(settingsDialog.context, AppSettingsDialogHolderActivity.class);
                intent.putExtra("extra_app_settings", settingsDialog);
                // The launch happens only when the dialog holds an activity; otherwise the loop
                // still breaks and nothing opens.
                if (settingsDialog.activity != null) {
                    settingsDialog.activity.startActivityForResult(intent, 16061);
                }
                break;
            }
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // Both rationale callbacks only log; neither changes state nor leaves the screen.
        Log.e("onRationaleAccepted", "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.e("onRationaleDenied", "onRationaleDenied:" + requestCode);
    }
}
