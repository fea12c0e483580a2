/*
 * Checks the round trip from the settings switch to the splash. The first click turns the stored
 * flag off and the splash then goes home; the second click turns it back on and the splash goes to
 * NotifiPermission again.
 */
package melnovan.gujarati.abcdforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import melnovan.gujarati.abcdforkids.notification.NotifiPermission;
import melnovan.gujarati.abcdforkids.settings.Appsettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsettingsTest {

    /**
     * Builds a new Appsettings on each call, so the switch state comes from the stored preference,
     * not from an earlier screen.
     */
    static Switch notifications() {
        return Robolectric.buildActivity(Appsettings.class).setup().get().findViewById(R.id.switch_notification);
    }

    @Test
    public void switchShowsAndWritesThePreferenceThatTheSplashReads() {
        Switch toggle = notifications();
        // Preferences start empty in each test, so the default true shows as checked.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(AudioPreferenceHelper.isNotificationEnabled(toggle.getContext()));
        assertEquals(MainActivity.class.getName(), SplashTest.launch());

        toggle = notifications();
        // A new screen reads the false written by the first click.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals(NotifiPermission.class.getName(), SplashTest.launch());
    }
}
