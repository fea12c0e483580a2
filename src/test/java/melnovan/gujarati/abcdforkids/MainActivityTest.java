/*
 * Exercises the home screen under Robolectric: the hour greeting, the category cards with their
 * fast-click guard, the menu button, the child-directed banner and interstitial, and the flexible
 * in-app update. Tests reach private state by reflection, by field name
 * (FastClickUtil.lastClickTime, interstitialAd and the AdView fields), so renaming those fields
 * breaks them at run time. Other test classes reuse CARDS, RAWS, open, tapCard and
 * forgetEarlierTaps.
 */
package melnovan.gujarati.abcdforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import melnovan.gujarati.abcdforkids.settings.Appsettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Parallel arrays: index i of CARDS, RAWS and NAMES describes one category, so the three must
     * stay in the same order.
     */
    static final int[] CARDS = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4,
            R.id.card_5, R.id.card_6, R.id.card_7, R.id.card_8};
    static final int[] RAWS = {R.raw.animal, R.raw.birds, R.raw.fruits, R.raw.vegetable,
            R.raw.colors, R.raw.shapes, R.raw.alphabet, R.raw.number};
    static final int[] NAMES = {R.string.categories_1, R.string.categories_2, R.string.categories_3,
            R.string.categories_4, R.string.categories_5, R.string.categories_6, R.string.categories_7,
            R.string.categories_8};

    /** Robolectric keeps app statics between tests but resets its clock, so earlier taps are forgotten. */
    public static void forgetEarlierTaps() {
        // -500 is the field's starting value, so the next tap passes whatever the reset clock
        // reads.
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", -500L);
    }

    @Before
    public void forgetEarlierTestsTaps() {
        forgetEarlierTaps();
    }

    static MainActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that creation posted to the main looper, so the returned screen has
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps a card once the fast-click window has passed and returns the screen it opened. */
    static Intent tapCard(MainActivity home, int card) {
        // One second is past the 500 ms window, so every tap made through this helper is accepted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        home.findViewById(card).performClick();
        // Null when the tap started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void greetingFollowsTheHour() {
        TimeZone zone = TimeZone.getDefault();
        // The pairs straddle each change of greeting: 3/4 for night to morning, 11/12 for morning
        // to afternoon, 16/17 for afternoon to evening and 19/20 for evening to night.
        int[] hours = {3, 4, 11, 12, 16, 17, 19, 20};
        int[] greetings = {R.string.good_night, R.string.good_morning, R.string.good_morning, R.string.good_afternoon,
                R.string.good_afternoon, R.string.good_ervening, R.string.good_ervening, R.string.good_night};
        try {
            for (int i = 0; i < hours.length; i++) {
                // A zone whose clock reads half past the hour now.
                long utcMinute = System.currentTimeMillis() / 60_000 % 1440;
                // At 10:00 UTC (minute 600) and hour 3: 3 * 60 + 30 - 600 = -390, and floorMod
                // gives 1050.
                long offset = Math.floorMod(hours[i] * 60 + 30 - utcMinute, 1440);
                // Offsets of 720 or more are folded to negative, so 1050 becomes -390 minutes,
                // UTC-6:30, where 10:00 UTC reads 03:30. Half past keeps the test clear of a
                // rollover into the next hour.
                TimeZone.setDefault(new SimpleTimeZone((int) (offset >= 720 ? offset - 1440 : offset) * 60_000, "test"));
                MainActivity home = open();
                assertEquals("hour " + hours[i], home.getString(greetings[i]), home.txt_day.getText().toString());
            }
        } finally {
            // Restored even when an assertion fails, because the JVM default zone is shared with
            // later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cardsOpenTheirListsAndMenuOpensSettings() {
        MainActivity home = open();
        for (int i = 0; i < CARDS.length; i++) {
            // Each tap sets MainActivity's static JSON_DATA and JSON_Name; they are checked here
            // because MainList reads them, not the intent.
            assertEquals(MainList.class.getName(), tapCard(home, CARDS[i]).getComponent().getClassName());
            assertEquals(RAWS[i], MainActivity.JSON_DATA);
            assertEquals(home.getString(NAMES[i]), MainActivity.JSON_Name);
        }
        // Tapped without moving the clock, less than 500 ms after the last card, so the tap is
        // dropped and the statics keep card 8's values.
        home.findViewById(R.id.card_1).performClick();
        assertNull("a second quick tap opened a list", shadowOf(home).getNextStartedActivity());
        assertEquals(R.raw.number, MainActivity.JSON_DATA);

        home.btn_menu.performClick();
        assertEquals(Appsettings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneChildDirectedBannerFollowsTheLifecycleAndOneInterstitialShows() {
        // Only created, not resumed, so a layout pass can be dispatched before consent arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity home = controller.get();
        ViewGroup adlayout = home.findViewById(R.id.adlayout);
        // On a first start a layout pass comes before consent; the banner still loads once it arrives.
        adlayout.getViewTreeObserver().dispatchOnGlobalLayout();
        controller.start().postCreate(null).resume().visible();
        // Repeats layout and looper idling so the work each round posts has run before the checks.
        for (int pass = 0; pass < 3; pass++) {
            adlayout.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One banner, although layout passes came both before and after consent.
        assertEquals(1, adlayout.getChildCount());
        AdView banner = (AdView) adlayout.getChildAt(0);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", ReflectionHelpers.getField(banner, "adUnitId"));
        assertNotNull(ReflectionHelpers.getField(banner, "adSize"));
        // A non-zero height shows that the banner got a size and was laid out.
        assertTrue(banner.getHeight() > 0);

        // The global MobileAds configuration must mark requests as child-directed and under the
        // age of consent, with a G rating.
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                (int) ReflectionHelpers.getField(configuration, "tagForChildDirectedTreatment"));
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE,
                (int) ReflectionHelpers.getField(configuration, "tagForUnderAgeOfConsent"));
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_G, ReflectionHelpers.getField(configuration, "maxAdContentRating"));

        // The interstitial must be loaded before a card tap so that the tap can show it.
        Object interstitial = ReflectionHelpers.getField(home, "interstitialAd");
        assertNotNull("no interstitial loaded", interstitial);
        assertEquals(MainList.class.getName(), tapCard(home, R.id.card_3).getComponent().getClassName());
        // Showing the ad clears the field, so null here means the ad was shown and the list still
        // opened.
        assertNull("the interstitial was not shown", ReflectionHelpers.getField(home, "interstitialAd"));

        // The banner's paused and destroyed flags must follow the activity's pause, resume and
        // destroy.
        controller.pause();
        assertTrue(ReflectionHelpers.getField(banner, "paused"));
        controller.resume();
        assertFalse(ReflectionHelpers.getField(banner, "paused"));
        controller.pause().stop().destroy();
        assertTrue(ReflectionHelpers.getField(banner, "destroyed"));
    }

    @Test
    public void bannerBeforeTheContainerIsMeasuredBelowApi30TakesTheDisplayWidth() {
        // The first open stores consent, so the second activity's first layout pass can load the
        // banner before any measure.
        open();
        // A later start: consent is remembered, so a layout pass before any measure loads the banner.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        ViewGroup adlayout = home.findViewById(R.id.adlayout);
        int sdk = Build.VERSION.SDK_INT;
        // The activity sees API 29 for this one layout pass; SDK_INT is global to later tests, so
        // the finally block restores it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            adlayout.getViewTreeObserver().dispatchOnGlobalLayout();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        DisplayMetrics display = home.getResources().getDisplayMetrics();
        AdSize size = ReflectionHelpers.getField(adlayout.getChildAt(0), "adSize");
        // The width falls back to the display width in dp: for example, 1080 px at density 2.625
        // gives (int) 411.4 = 411.
        assertEquals((int) (display.widthPixels / display.density), (int) ReflectionHelpers.getField(size, "width"));
    }

    @Test
    public void updateCheckWithoutPlayStoreStartsNothingAndOnlyAnAcceptedUpdateCompletes() {
        MainActivity home = open();
        // With no Play Store in the test, the update check starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        FakeAppUpdateManager store = new FakeAppUpdateManager(home);
        // Swapped in after open, so only the result handling below uses the fake.
        home.appUpdateManager = store;
        // The fake store reaches a downloaded update, which completeUpdate() then installs.
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        // The flow is started with the fake's own request code; the steps that follow move it to a
        // downloaded update.
        store.getAppUpdateInfo().addOnSuccessListener(info -> store.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, home, 89));
        shadowOf(Looper.getMainLooper()).idle();
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // A result for another request code is ignored.
        home.onActivityResult(88, Activity.RESULT_OK, null);
        // The right code with RESULT_CANCELED completes nothing either.
        home.onActivityResult(MainActivity.MY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertFalse(store.isInstallSplashScreenVisible());
        home.onActivityResult(MainActivity.MY_REQUEST_CODE, Activity.RESULT_OK, null);
        // Only MY_REQUEST_CODE with RESULT_OK calls completeUpdate, which the fake shows as its
        // install splash.
        assertTrue(store.isInstallSplashScreenVisible());
    }
}
