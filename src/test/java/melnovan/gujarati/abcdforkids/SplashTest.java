/*
 * Checks where the splash goes and when. launch drives a full start and returns the next screen's
 * class name. The first test switches the target through the stored notification flag. The second
 * pauses the choreographer to leave the splash halfway through its fade, by home and by back, and
 * checks that only a splash that comes back opens a screen. A fresh test has empty preferences, so
 * a first start targets NotifiPermission.
 */
package melnovan.gujarati.abcdforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import melnovan.gujarati.abcdforkids.notification.NotifiPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Launches the splash as the launcher does; Robolectric runs its fade frame by frame, moving
     * the clock. Returns the class name of the screen it opened.
     */
    static String launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Read before setup, so the check below covers the whole time the activity ran, including
        // the frames Robolectric advanced.
        long start = SystemClock.uptimeMillis();
        GujaratiKidsSplash splash = Robolectric.buildActivity(GujaratiKidsSplash.class, launcher).setup().get();
        // Alpha 1 shows the fade ran to its end.
        assertEquals(1f, splash.findViewById(R.id.lnr_main).getAlpha(), 0f);
        assertTrue("left before the 2 s fade ended", SystemClock.uptimeMillis() - start >= 2000);
        // The splash called finish after starting the next screen.
        assertTrue(splash.isFinishing());
        // Throws if no screen was started.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartOpensNotificationScreenAndLaterStartsOpenHome() {
        assertEquals(NotifiPermission.class.getName(), launch());
        // Denying on the notification screen stores the flag that sends the next start home.
        Robolectric.buildActivity(NotifiPermission.class).setup().get().findViewById(R.id.ad_deny).performClick();
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void leavingDuringTheFadeOpensNothingAndTheFadeGoesOnWhenTheSplashIsBack() {
        // Frames now run only as the test moves the clock, so the fade can be left halfway.
        ShadowChoreographer.setPaused(true);
        ActivityController<GujaratiKidsSplash> home = Robolectric.buildActivity(GujaratiKidsSplash.class).setup();
        // One second in, halfway through the 2 s fade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Leaves the way the home button does: pause and stop, without finishing.
        home.pause().stop();
        // Three seconds is well past the fade's end, so a fade that kept running would have
        // started a screen by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("home during the fade opened a screen", shadowOf(home.get()).getNextStartedActivity());
        // Coming back lets the fade go on, and three more seconds end it, so the next screen
        // opens.
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(NotifiPermission.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<GujaratiKidsSplash> back = Robolectric.buildActivity(GujaratiKidsSplash.class).setup();
        // Back during the fade, followed by destroy; the fade must then start nothing.
        back.get().onBackPressed();
        back.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("back during the fade opened a screen", shadowOf(back.get()).getNextStartedActivity());
    }
}
