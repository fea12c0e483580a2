// Replacement for the easypermissions library's AppSettingsDialogHolderActivity, whose own class
// takes only the library's dialog type: this one shows the app's permissions.AppSettingsDialog and
// opens the app's page in the system settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import permissions.AppSettingsDialog;

public class AppSettingsDialogHolderActivity extends Activity {

    private static final String EXTRA_APP_SETTINGS = "extra_app_settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettingsDialog dialog = getIntent().getParcelableExtra(EXTRA_APP_SETTINGS);
        // The library's holder adds intent flags to the settings intent and dismisses its dialog
        // in onDestroy; this one does neither.
        new AlertDialog.Builder(this)
                .setTitle(dialog.title)
                .setMessage(dialog.rationale)
                .setCancelable(false)
                .setPositiveButton(dialog.positiveButton, (d, which) -> startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)),
                        dialog.requestCode))
                .setNegativeButton(dialog.negativeButton, (d, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
