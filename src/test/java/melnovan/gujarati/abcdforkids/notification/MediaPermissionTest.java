/*
 * Drives the MediaPermission screen under Robolectric and checks where each answer leads. Tapping
 * allow when all three media permissions are already granted opens MainActivity at once and
 * finishes the screen. Without them, the tap requests them with code 60, and a grant fed back
 * through answer opens home. A denial hands off to AppSettingsDialogHolderActivity, which the test
 * relaunches from a parcelled copy of its intent to reach the system settings page. Taps are
 * remembered across screens, so each test first clears earlier ones, and the last test shows a
 * quick second tap being dropped until the clock moves on.
 */
package melnovan.gujarati.abcdforkids.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.provider.Settings;

import java.time.Duration;

import melnovan.gujarati.abcdforkids.MainActivityTest;
import melnovan.gujarati.abcdforkids.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import permissions.AppSettingsDialog;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaPermissionTest {

    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};

    /**
     * JUnit makes a new test instance for each method, so every test starts with its own screen
     * that setup() has taken through create, start and resume.
     */
    private final MediaPermission screen = Robolectric.buildActivity(MediaPermission.class).setup().get();

    @Before
    public void forgetEarlierTestsTaps() {
        // Without this, a tap from an earlier test could make this test's first tap count as quick
        // and be dropped, since the last test shows tap memory outlives a screen.
        MainActivityTest.forgetEarlierTaps();
    }

    /**
     * Code 60 and the three permissions match what the allow tap requests; the same result goes to
     * all three.
     */
    private void answer(int result) {
        screen.onRequestPermissionsResult(60, MEDIA, new int[]{result, result, result});
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start, and
     * null means nothing more was started.
     */
    private String started() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void allowWithMediaHeldOpensHomeAtOnce() {
        // Granted beforehand, so the allow tap finds them held and makes no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        screen.ad_allow.performClick();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void allowAsksForMediaAndGrantOpensHome() {
        screen.ad_allow.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(60, request.requestCode);
        assertArrayEquals(MEDIA, request.requestedPermissions);
        // requestPermissions itself starts the system's request activity; taking that intent off
        // the queue here lets started() below reach the home screen's intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void denialOpensAppSettingsDialogWhichOpensThisAppsSettings() {
        screen.ad_allow.performClick();
        answer(PackageManager.PERMISSION_DENIED);
        // A denial starts the settings dialog holder for a result.
        ShadowActivity.IntentForResult holder = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(16061, holder.requestCode);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), holder.intent.getComponent().getClassName());

        // The extra crosses processes on a device, so it goes through a parcel here too.
        Parcel parcel = Parcel.obtain();
        holder.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        // The extra holds the app's AppSettingsDialog, so unparcelling it needs a class loader
        // that can find that type.
        sent.setExtrasClassLoader(AppSettingsDialog.class.getClassLoader());
        // Launching the holder with the copied intent runs its onCreate, which reads the extra and
        // shows the dialog.
        AppSettingsDialogHolderActivity shown = Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, sent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(2131820798), shadowOf(dialog).getTitle());
        assertEquals(screen.getString(2131820782), shadowOf(dialog).getMessage());
        // press idles the main looper, so the button's listener has run before the next check.
        NotifiPermissionTest.press(dialog, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(shown).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.intent.getDataString());
        // The same code as the holder launch above, carried through the parcelled dialog into the
        // settings request.
        assertEquals(16061, settings.requestCode);
    }

    @Test
    public void denyOnlyClosesAndASecondQuickAllowIsDropped() {
        screen.ad_deny.performClick();
        assertTrue(screen.isFinishing());
        assertNull(started());

        // A fresh screen, but the deny tap above is still remembered.
        MediaPermission again = Robolectric.buildActivity(MediaPermission.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        again.ad_allow.performClick();
        // Dropped even though the permissions are held, because no clock time has passed since the
        // deny tap.
        assertNull(shadowOf(again).getNextStartedActivity());
        // Moving Robolectric's clock on by one second is enough for the next tap to pass and open
        // home.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        again.ad_allow.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
