package melnovan.gujarati.abcdforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import melnovan.gujarati.abcdforkids.notification.NotifiPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Launches the splash as the launcher does; Robolectric runs its fade frame by frame, moving
     * the clock. Returns the class name of the screen it opened.
     */
    static String launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long start = SystemClock.uptimeMillis();
        GujaratiKidsSplash splash = Robolectric.buildActivity(GujaratiKidsSplash.class, launcher).setup().get();
        assertEquals(1f, splash.findViewById(R.id.lnr_main).getAlpha(), 0f);
        assertTrue("left before the 2 s fade ended", SystemClock.uptimeMillis() - start >= 2000);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartOpensNotificationScreenAndLaterStartsOpenHome() {
        assertEquals(NotifiPermission.class.getName(), launch());
        Robolectric.buildActivity(NotifiPermission.class).setup().get().findViewById(R.id.ad_deny).performClick();
        assertEquals(MainActivity.class.getName(), launch());
    }
}
