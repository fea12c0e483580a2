/*
 * Runs a home screen of eight category cards, each of which stores a raw data resource and a title
 * string in static fields and then opens MainList. It also gathers ad consent, starts the Mobile
 * Ads SDK, loads one interstitial and an adaptive collapsible banner, and asks Play for an
 * immediate in-app update. The consent manager must exist before canRequestAds is checked, and the
 * SDK initialization callbacks are what trigger ad loading. Two layout listeners share
 * initialLayoutComplete so the banner is built once, while interstitialAd is filled by load
 * callbacks and read by card taps.
 */
package melnovan.gujarati.abcdforkids;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import melnovan.gujarati.abcdforkids.settings.Appsettings;

public class MainActivity extends BaseActivity {

    /**
     * Set to true by whichever layout listener loads the banner first. Because getAndSet checks
     * and sets in one atomic step, the banner is built at most once per activity instance.
     */
    private AtomicBoolean initialLayoutComplete = new AtomicBoolean(false);
    private LinearLayout adContainerView;
    private AdView adView;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * Holds a loaded interstitial from its load callback until a card tap shows it. It is null
     * when no ad has loaded yet, when loading failed, or when the last ad was dismissed or failed
     * to show.
     */
    private InterstitialAd interstitialAd;

    /**
     * Raw resource for the chosen category, overwritten by each card handler before MainList
     * starts, and left at the fruits file until a card is tapped. Being static, it outlives this
     * activity instance.
     */
    public static int JSON_DATA = R.raw.fruits;
    /**
     * Title matching JSON_DATA, null until the first card tap.
     */
    public static String JSON_Name;
    TextView txt_day;
    CardView card_1,card_2,card_3,card_4,card_5,card_6,card_7,card_8;
    /**
     * Ties the update flow started in onUpdateInfo to its result in onActivityResult.
     */
    public static final int MY_REQUEST_CODE = 89;
    ImageButton btn_menu;
    Context context;
    FirebaseAnalytics firebaseAnalytics;

    AppUpdateManager appUpdateManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Kept so getGreeting can look up its strings.
        context = getApplicationContext();

        txt_day = findViewById(R.id.txt_day);

        adContainerView = findViewById(R.id.adlayout);
        // Any exception while building the manager or starting consent is swallowed, so the screen
        // still loads. gatherConsent reports back through onConsentResult.
        try {
            googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(this);

            googleMobileAdsConsentManager.gatherConsent(consentError -> onConsentResult(consentError));
        } catch (Exception e) {
        }
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        } catch (Exception e) {
        }

        // Fires on every layout pass; onLayoutComplete loads on the first one after ads may be
        // requested and ignores the rest.
        adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> onLayoutComplete());

        // Checked here as well as in onConsentResult, so if canRequestAds is already true at this
        // point, the SDK starts without waiting for gatherConsent's callback.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadAd();
                }
            });

            // toBuilder keeps the SDK's existing settings and adds the child-directed and
            // under-age tags plus a G content-rating cap. These apply to ad requests made after
            // setRequestConfiguration.
            RequestConfiguration configuration = MobileAds
                    .getRequestConfiguration()
                    .toBuilder()
                    .setTagForChildDirectedTreatment(
                            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setTagForUnderAgeOfConsent(
                            RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                    .setTestDeviceIds(Arrays.asList(
                            "YOUR_TEST_DEVICE_ID")).build();
            MobileAds.setRequestConfiguration(configuration);
        }


        // The "HH" pattern gives the hour on a 24-hour clock as 00 to 23, so parseInt yields 0 to
        // 23. For example, 7:30 pm formats as "19" and parses to 19.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("HH", Locale.getDefault());
        String formattedDate = df.format(c);

        int hour = Integer.parseInt(formattedDate);

        txt_day.setText(getGreeting(hour));

        card_1 = findViewById(R.id.card_1);
        card_2 = findViewById(R.id.card_2);
        card_3 = findViewById(R.id.card_3);
        card_4 = findViewById(R.id.card_4);
        card_5 = findViewById(R.id.card_5);
        card_6 = findViewById(R.id.card_6);
        card_7 = findViewById(R.id.card_7);
        card_8 = findViewById(R.id.card_8);

        // Each card handler runs the same steps in the same order: drop a fast repeat tap, set
        // JSON_DATA and JSON_Name, start MainList with the slide animation, then show the
        // interstitial if one is loaded.
        card_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that FastClickUtil flags as fast starts nothing and changes no static
                // field.
                if (FastClickUtil.isFastClick()) return;


                JSON_DATA = R.raw.animal;
                JSON_Name = getResources().getString(R.string.categories_1);
                Intent intent = new Intent(MainActivity.this, MainList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                // The ad is shown after startActivity, so it appears over the list screen. The
                // field is cleared only by the full-screen callbacks set in loadAd.
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            }
        });
        card_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;

                JSON_DATA = R.raw.birds;
                JSON_Name = getResources().getString(R.string.categories_2);
                Intent intent = new Intent(MainActivity.this, MainList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            }
        });
        card_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;

                JSON_DATA = R.raw.fruits;
                JSON_Name = getResources().getString(R.string.categories_3);
                Intent intent = new Intent(MainActivity.this, MainList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            }
        });
        card_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;

                JSON_DATA = R.raw.vegetable;
                JSON_Name = getResources().getString(R.string.categories_4);
                Intent intent = new Intent(MainActivity.this, MainList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            }
        });
        card_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;

                JSON_DATA = R.raw.colors;
                JSON_Name = getResources().getString(R.string.categories_5);
                Intent intent = new Intent(MainActivity.this, MainList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            }
        });
        card_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;

                JSON_DATA = R.raw.shapes;
                JSON_Name = getResources().getString(R.string.categories_6);
                Intent intent = new Intent(MainActivity.this, MainList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            }
        });
        card_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;

                JSON_DATA = R.raw.alphabet;
                JSON_Name = getResources().getString(R.string.categories_7);
                Intent intent = new Intent(MainActivity.this, MainList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            }
        });
        card_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;

                JSON_DATA = R.raw.number;
                JSON_Name = getResources().getString(R.string.categories_8);
                Intent intent = new Intent(MainActivity.this, MainList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            }
        });
        // Unlike the cards, the settings button has no fast-click check and shows no interstitial.
        btn_menu = findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Appsettings.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // The update check runs last, after every view and listener is in place.
        CheckForupdate();
    }

    // Starts an immediate in-app update when one is available
    private void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // Both conditions must hold, so no update, or an update that allows no immediate flow,
        // leaves the screen as it is. The flow's outcome arrives in onActivityResult under
        // MY_REQUEST_CODE.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        MY_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                // The update is skipped; the app goes on.
                Log.e("MainActivity", "update flow", e);
            }
        }
    }

    /**
     * Callback for gatherConsent. A consent error is only logged, and canRequestAds still decides
     * whether the SDK starts, so ads can still start after an error if it returns true.
     */
    private void onConsentResult(FormError consentError) {
        if (consentError != null) {
            Log.w("====", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }

        if (googleMobileAdsConsentManager.canRequestAds()) {
            Log.e("SDK LOAD", "SDK LOAD");

            MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Registered only after initialization, this second layout listener shares
                    // initialLayoutComplete with onLayoutComplete. Whichever fires first loads the
                    // banner, and the other then does nothing.
                    adContainerView
                            .getViewTreeObserver()
                            .addOnGlobalLayoutListener(() -> onBannerReady());

                    loadAd();
                }

                private void onBannerReady() {
                    if (!initialLayoutComplete.getAndSet(true)) {
                        Log.e("BannerAds", "BannerAds");
                        loadBanner();
                    }
                }
            });

            // Same child-directed, under-age and G-rating settings as in onCreate, applied on this
            // path too.
            RequestConfiguration configuration = MobileAds
                    .getRequestConfiguration()
                    .toBuilder()
                    .setTagForChildDirectedTreatment(
                            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setTagForUnderAgeOfConsent(
                            RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                    .setTestDeviceIds(Arrays.asList(
                            "YOUR_TEST_DEVICE_ID")).build();
            MobileAds.setRequestConfiguration(configuration);
        }

        // invalidateOptionsMenu has the system rebuild the options menu, so its contents can
        // reflect that privacy options are required.
        if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
            invalidateOptionsMenu();
        }
    }

    // Loads the banner only once, on the first layout pass after ads may be requested
    private void onLayoutComplete() {

        // Returning before getAndSet leaves the flag false, so a later layout pass can still load
        // the banner once ads are allowed.
        if (!googleMobileAdsConsentManager.canRequestAds()) {
            return;
        }

        if (!initialLayoutComplete.getAndSet(true)) {
            loadBanner();
        }

    }

    /**
     * Requests a single interstitial. Success stores it in interstitialAd; failure sets the field
     * to null and logs the code and message.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
                Log.e("==Error==", "==" + loadAdError.getCode());
                Log.e("==Error==", "==" + loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                Log.e("MainActivity", "onAdLoaded");
                // Clearing interstitialAd on dismissal or on a failed show means later card taps
                // show nothing until loadAd runs again, which here happens only from SDK
                // initialization callbacks.
                loadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }

    /**
     * Builds a new AdView on each call, and removeAllViews drops any earlier view before the new
     * one is added. The size is set before loadAd, and the "collapsible" extra with value "bottom"
     * goes to the AdMob adapter through the network extras bundle.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class,extras)
                        .build();
        adView.loadAd(adRequest);
    }

    /**
     * Computes the banner width in dp from the container width, or from the window width when the
     * container has none yet. That width then sets the height of the anchored adaptive banner for
     * the current orientation.
     */
    private AdSize getAdSize() {

        WindowMetrics windowMetrics = null;
        Rect bounds = null;

        // Below API 30 both windowMetrics and bounds stay null. The second check keeps getBounds
        // from being called on null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = windowMetrics.getBounds();
        }

        float widthPixels = adContainerView.getWidth();

        // The container reports a width of 0 before it is laid out, so the window bounds width is
        // used instead, or below API 30 the display width.
        if (widthPixels == 0f) {
            widthPixels = bounds != null ? bounds.width() : getResources().getDisplayMetrics().widthPixels;
        }

        float density = getResources().getDisplayMetrics().density;
        // The pixel width is divided by the density and truncated to an int. For example, 1080 px
        // at density 2.75 gives 392.7, which becomes 392 dp.
        int adWidth = (int) (widthPixels / density);
        Log.e("===", "===" + adWidth);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Queries Play for update info asynchronously. Only the success listener is attached, so a
     * failed query does nothing, while a successful one hands the info to onUpdateInfo.
     */
    public void CheckForupdate(){
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> onUpdateInfo(appUpdateInfo));
    }

    @Override
    public void onDestroy() {
        // adView stays null until loadBanner runs, so destroy, pause and resume reach the banner
        // only once it exists. Each is called before the matching super call.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the update flow started with MY_REQUEST_CODE is handled here.
        // RESULT_OK calls completeUpdate, and cancellation or any other code is only logged.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                appUpdateManager.completeUpdate();
                Log.e("%%%%%%%%%%Update App", "%%%%%%%%Update App"+resultCode);
            }else if (resultCode == RESULT_CANCELED) {
                Log.e("Update CANCELED)", "Update CANCELED)"+resultCode);
            }else{
                Log.e("Update Error)", "Update Error)"+resultCode);
            }
        }
    }

    /**
     * Maps an hour from 0 to 23 onto four ranges: 4 to 11 is morning, 12 to 16 afternoon, 17 to 19
     * evening, and 20 to 23 or 0 to 3 night. For example, hour 12 gives afternoon and hour 3 gives
     * night. The last branch takes every hour the earlier ones miss, so for 0 to 23 the empty
     * default is never returned.
     */
    private String getGreeting(int hour) {
        String greeting="";
        if (hour >= 4 && hour < 12) {
            greeting = context.getResources().getString(R.string.good_morning);
        } else if (hour >= 12 && hour < 17) {
            greeting = context.getResources().getString(R.string.good_afternoon);
        } else if (hour >= 17 && hour < 20) {
            greeting = context.getResources().getString(R.string.good_ervening);
        } else if (hour >= 20 || hour < 4) {
            greeting = context.getResources().getString(R.string.good_night);
        }
        return  greeting;
    }

    /**
     * Defers entirely to the default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
