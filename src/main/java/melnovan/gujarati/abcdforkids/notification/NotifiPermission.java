/*
 * Shows a consent screen that asks for POST_NOTIFICATIONS on API 33 and above and for the external
 * storage pair on older versions. Allow calls checkStoragePermission, which opens MainActivity
 * straight away when the permission is held, or otherwise hands a PermissionRequest with code 7 to
 * PermissionUtils. The answer returns through onRequestPermissionsResult to the callback methods
 * below. The grant and denial callbacks, the Deny button and Back all open MainActivity with the
 * slide transition and finish. Each of those paths first records false through
 * AudioPreferenceHelper.setNotificationPreference, and onCreate does the same on entry.
 */
package melnovan.gujarati.abcdforkids.notification;

import helper.PermissionHelper;

import graphics.ColorUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import permissions.PermissionCallbacks;
import permissions.RationaleCallbacks;
import permissions.PermissionRequest;

import java.util.List;

import melnovan.gujarati.abcdforkids.AudioPreferenceHelper;
import melnovan.gujarati.abcdforkids.MainActivity;
import melnovan.gujarati.abcdforkids.R;

import utils.PermissionUtils;

public class NotifiPermission extends Activity implements
        PermissionCallbacks,
        RationaleCallbacks {

    FrameLayout gallery_actionBar;

    /**
     * Static entry used by the Allow listener; it only forwards to the private
     * checkStoragePermission on the given instance, so a null argument throws.
     */
    public static void recheckStoragePermission(NotifiPermission notifiPermission) {
        notifiPermission.checkStoragePermission();

    }

    /**
     * Clickable span over the words Terms of Service; there is no fast-click check here, so each
     * tap starts an ACTION_VIEW intent for a fixed page.
     */
    class TermsOfServiceSpan extends ClickableSpan {
        TermsOfServiceSpan() {
        }

        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://legal-site.example/"));
            NotifiPermission.this.startActivity(intent);
        }
    }

    /**
     * Same tap handling as TermsOfServiceSpan, laid over the words Privacy Policy.
     */
    class PrivacyPolicySpan extends ClickableSpan {
        PrivacyPolicySpan() {
        }

        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://legal-site.example/"));
            NotifiPermission.this.startActivity(intent);
        }
    }

    Button ad_allow;
    Button ad_deny;
    TextView txt_privacy;
    /**
     * Request code 7 identifies this request; onPermissionsGranted moves on only when it comes
     * back.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 7;
    public static final String[] STORAGE_PERMISSION;

    static {
        // On API 33 and above the array holds only POST_NOTIFICATIONS; older versions use the read
        // and write external storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            STORAGE_PERMISSION = new String[]{Manifest.permission.POST_NOTIFICATIONS};
        } else {
            STORAGE_PERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    /**
     * When the permission is already held, the prompt is skipped: false is recorded and
     * MainActivity opens with the slide transition.
     */
    private void checkStoragePermission() {
        if (hasStoragePermission()) {
            AudioPreferenceHelper.setNotificationPreference(this, false);
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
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
        // Bundles the array, code 7 and the three labels; the outcome arrives later in
        // onRequestPermissionsResult, not as a return value.
        PermissionRequest permissionRequest = new PermissionRequest(permissionHelper, STORAGE_PERMISSION, REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION, rationale, positiveButton, negativeButton);
        PermissionUtils.request(permissionRequest);
    }

    public boolean hasStoragePermission() {
        return PermissionUtils.hasPermissions(this, STORAGE_PERMISSION);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first, then MainActivity is opened, so Back leads into the
        // app instead of only closing this screen.
        super.onBackPressed();
        AudioPreferenceHelper.setNotificationPreference(this, false);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_act_notification);
        gallery_actionBar = findViewById(R.id.gallery_actionBar);
        int currentColor = Color.parseColor("#ff9934");
        int newColor = Color.parseColor("#FFFFFF");
        float ratio = 0.5f; // Change this value to adjust the blending ratio
        // Mixes the two parsed colors at ratio 0.5 through ColorUtils.blend and uses the result as
        // the action bar background; parseColor throws on a malformed color string.
        int blendedColor = ColorUtils.blend(currentColor, ratio, newColor);

        gallery_actionBar.setBackgroundColor(blendedColor);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        txt_privacy = findViewById(R.id.txt_privacy);
        SpannableString ss = new SpannableString("By Proceeding, you agree to the Terms of Service and Privacy Policy ");
        ClickableSpan clickableSpan = new TermsOfServiceSpan();
        // The offsets match the sentence above: 32 to 48 is exactly Terms of Service (16
        // characters) and 53 to 67 is Privacy Policy (14 characters), so rewording it means moving
        // these numbers.
        ss.setSpan(clickableSpan, 32, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableSpan = new PrivacyPolicySpan();
        ss.setSpan(clickableSpan, 53, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_privacy.setText(ss);
        // Without LinkMovementMethod, taps on the spans would not reach their onClick methods.
        txt_privacy.setMovementMethod(LinkMovementMethod.getInstance());

        ad_allow = findViewById(R.id.ad_allow);
        ad_deny = findViewById(R.id.ad_deny);

        // Records false as soon as the screen is created, before the user has made any choice.
        AudioPreferenceHelper.setNotificationPreference(this, false);

        ad_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPreferenceHelper.setNotificationPreference(NotifiPermission.this, false);
                // Allow records false again before the check, so the value is the same whichever
                // way the check goes.
                recheckStoragePermission(NotifiPermission.this);

            }
        });

        ad_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deny requests nothing and goes straight to MainActivity.
                AudioPreferenceHelper.setNotificationPreference(NotifiPermission.this, false);
                Intent intent = new Intent(NotifiPermission.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result arrays to PermissionUtils with this activity, which implements the
        // PermissionCallbacks methods below.
        PermissionUtils.handlePermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("onPermissionsGranted", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Only request code 7 leads on; results with other codes are just logged.
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION) {
            AudioPreferenceHelper.setNotificationPreference(this, false);
            startActivity(new Intent(NotifiPermission.this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("Not onPermissionsDenied", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // A denial is not retried and does not open settings: like a grant, it records false and
        // moves on to MainActivity.
        AudioPreferenceHelper.setNotificationPreference(this, false);
        startActivity(new Intent(NotifiPermission.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }



    @Override
    public void onRationaleAccepted(int requestCode) {
        // Both rationale callbacks only log and leave the screen where it is.
        Log.e("onRationaleAccepted", "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.e("NotificationPermission", "onRationaleDenied:" + requestCode);
    }
}
