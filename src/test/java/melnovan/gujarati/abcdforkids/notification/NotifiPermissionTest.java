/*
 * Drives the NotifiPermission screen under Robolectric: its tinted action bar, its two privacy
 * links and the allow button that asks for POST_NOTIFICATIONS with code 7. Every way out (a grant,
 * a denial, the deny button or back) must open MainActivity, finish the screen and leave the
 * notification preference false. When a rationale is due, the allow tap shows a rationale dialog
 * first and asks only after its positive button; its negative button goes home. The helpers open,
 * assertWentHome and press are package-visible, and MediaPermissionTest reuses press.
 */
package melnovan.gujarati.abcdforkids.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import java.util.function.Consumer;

import melnovan.gujarati.abcdforkids.AudioPreferenceHelper;
import melnovan.gujarati.abcdforkids.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NotifiPermissionTest {

    private static final String[] NOTIFICATIONS = {Manifest.permission.POST_NOTIFICATIONS};

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * ready to tap.
     */
    static NotifiPermission open() {
        return Robolectric.buildActivity(NotifiPermission.class).setup().get();
    }

    /** The screen went home, finished and left the preference false. */
    static void assertWentHome(NotifiPermission screen) {
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // False even after a grant, since everyWayOutGoesHome runs the grant through this check
        // too.
        assertFalse(AudioPreferenceHelper.isNotificationEnabled(screen));
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs the tasks queued on the main looper, so the listener's effects can be checked as
        // soon as press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blendedBarLinksAndAllowAsksForNotifications() {
        // The bar colour checked next works channel by channel: 0x99 with 0xFF averages to 0xCC,
        // and 0x34 with 0xFF averages to 153.5, which shows as 0x9A, so halves round up.
        NotifiPermission screen = open();
        // #ff9934 half and half with white
        assertEquals(0xFFFFCC9A, ((ColorDrawable) screen.gallery_actionBar.getBackground()).getColor());
        Spanned privacy = (Spanned) screen.txt_privacy.getText();
        // Exactly two clickable spans must sit anywhere in the privacy text.
        ClickableSpan[] links = privacy.getSpans(0, privacy.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each click must start a view intent; getNextStartedActivity pops that intent, so the
        // next pass checks the next link's own intent.
        for (ClickableSpan link : links) {
            link.onClick(screen.txt_privacy);
            assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        }
        screen.ad_allow.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Code 7 is the one that the grant and the denial in everyWayOutGoesHome feed back.
        assertEquals(7, request.requestCode);
        assertArrayEquals(NOTIFICATIONS, request.requestedPermissions);
    }

    @Test
    public void everyWayOutGoesHome() {
        Consumer<NotifiPermission> grant = s -> s.onRequestPermissionsResult(7, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        Consumer<NotifiPermission> denial = s -> s.onRequestPermissionsResult(7, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_DENIED});
        Consumer<NotifiPermission> denyButton = s -> s.ad_deny.performClick();
        Consumer<NotifiPermission> back = NotifiPermission::onBackPressed;
        // Each way gets a fresh screen, since every one of them finishes the screen it acts on.
        for (Consumer<NotifiPermission> way : java.util.List.of(grant, denial, denyButton, back)) {
            NotifiPermission screen = open();
            way.accept(screen);
            assertWentHome(screen);
        }
    }

    @Test
    public void dueRationaleShowsFirstAndEitherButtonMovesOn() {
        NotifiPermission screen = open();
        // Making the rationale due turns the allow tap into showing the dialog instead of asking.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFICATIONS[0], true);
        screen.ad_allow.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(melnovan.gujarati.abcdforkids.R.string.rationale_askExternalStoragePermission),
                shadowOf(dialog).getMessage());
        // Nothing is requested while the rationale is showing.
        assertEquals(null, shadowOf(screen).getLastRequestedPermission());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The positive button goes on to the real request with the usual code.
        assertEquals(7, shadowOf(screen).getLastRequestedPermission().requestCode);

        // A second screen for the negative button, because the first one has already made its
        // request.
        screen = open();
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFICATIONS[0], true);
        screen.ad_allow.performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertWentHome(screen);
    }
}
