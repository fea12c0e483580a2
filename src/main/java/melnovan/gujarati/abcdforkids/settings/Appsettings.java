/*
 * Binds one switch to the stored notification flag. The switch starts from the stored value, and
 * each change is written back at once, so the next splash start follows it.
 */
package melnovan.gujarati.abcdforkids.settings;

import android.os.Bundle;
import android.widget.Switch;

import app.BaseActivity;
import melnovan.gujarati.abcdforkids.AudioPreferenceHelper;
import melnovan.gujarati.abcdforkids.R;

/**
 * Settings: one switch for the notification preference that the splash reads.
 */
public class Appsettings extends BaseActivity {

    Switch switch_notification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_settings);
        switch_notification = findViewById(R.id.switch_notification);
        // The switch is checked before the listener is attached, so this initial setChecked does
        // not write the preference back.
        switch_notification.setChecked(AudioPreferenceHelper.isNotificationEnabled(this));
        switch_notification.setOnCheckedChangeListener((button, isChecked) ->
                AudioPreferenceHelper.setNotificationPreference(this, isChecked));
    }
}
