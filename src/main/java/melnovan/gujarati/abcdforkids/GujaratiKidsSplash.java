/*
 * Shows a splash screen whose main layout fades from transparent to opaque over two seconds, then
 * opens the next screen. onCreate starts the alpha animation and reads the notification flag once,
 * and the animation's end listener chooses between NotifiPermission and MainActivity before
 * finishing the splash. onStop pauses and onRestart resumes the fade, so the hand-off waits until
 * the screen is visible again. onDestroy detaches the listener and cancels the animation.
 */
package melnovan.gujarati.abcdforkids;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.BaseActivity;

import melnovan.gujarati.abcdforkids.notification.NotifiPermission;

import utils.PermissionUtils;

public class GujaratiKidsSplash extends BaseActivity {


    private static final int ANIMATOR_DURATION = 2000; // Millis
    private static final String ANIMATOR_STYLE = "alpha";
    private static final float ANIMATOR_VALUE_START = 0.0f;
    private static final float ANIMATOR_VALUE_END = 1.0f;
    /**
     * Chosen once when the class loads: on API 33 and above it holds only POST_NOTIFICATIONS, and
     * below that it holds the two external storage permissions.
     */
    public static final String[] STORAGE_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.POST_NOTIFICATIONS}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};



    private ObjectAnimator alphaAnimIn;
    private boolean isAniminEnd;
    LinearLayout lnr_main;
    FirebaseAnalytics firebaseAnalytics;


boolean notification;
    /**
     * Asks PermissionUtils about the STORAGE_PERMISSION set; in this class the result is only
     * written to the log.
     */
    public boolean hasStoragePermission() {
        return PermissionUtils.hasPermissions(this, STORAGE_PERMISSION);
    }

    @Override
    public void onBackPressed() {
        // Closes the splash at once instead of waiting for the fade to finish.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalsh_act);
        Log.e("===Spalash===","==");

        // Hides the status bar and keeps the display awake during the fade; only the
        // keep-screen-on flag is cleared later, in onStop and onDestroy.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Analytics setup errors are swallowed so the splash still runs; if getInstance throws,
        // firebaseAnalytics stays null.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        } catch (Exception ignored) {
        }


        lnr_main = findViewById(R.id.lnr_main);
        // Animates the view's alpha property from 0.0 to 1.0 over 2000 ms.
        alphaAnimIn = ObjectAnimator.ofFloat(lnr_main, ANIMATOR_STYLE, ANIMATOR_VALUE_START, ANIMATOR_VALUE_END);
        alphaAnimIn.setDuration(ANIMATOR_DURATION);
        alphaAnimIn.start();
        // Read once here, so a change to the preference during the fade does not change which
        // screen opens.
        notification = AudioPreferenceHelper.isNotificationEnabled(this);

        // The listener is attached after start(), which still works because onAnimationEnd comes
        // only after the running fade ends, 2000 ms later.
        alphaAnimIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                isAniminEnd = true;
                // On API 33+ a first start (the notification flag still true) opens NotifiPermission,
                // which writes the flag false; every other start opens MainActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Log.e("==permission ", "==" + hasStoragePermission());
                    if (notification) {
                        if (isAniminEnd) {
                            startActivity(new Intent(GujaratiKidsSplash.this, NotifiPermission.class));
                            finish();
                            // Called after startActivity so the splash fade-in and fade-out pair
                            // replaces the default transition.
                            overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
                        }

                    } else {
                        if (isAniminEnd) {
                            startActivity(new Intent(GujaratiKidsSplash.this, MainActivity.class));
                            finish();
                            overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
                        }
                    }
                } else {
                    if (isAniminEnd) {
                        startActivity(new Intent(GujaratiKidsSplash.this, MainActivity.class));
                        finish();
                        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
                    }
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (alphaAnimIn != null) {
            // Listeners are removed before cancel(), so a splash that goes away (back, rotation)
            // opens no screen.
            alphaAnimIn.removeAllListeners();
            alphaAnimIn.cancel();
            alphaAnimIn = null;
        }

        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Clearing keep-screen-on here lets the device sleep normally while the splash is hidden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
        // The fade pauses while the screen is hidden and goes on in onRestart; cancel() would
        // end it and open the next screen.
        if (alphaAnimIn != null) {
            alphaAnimIn.pause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The animator is null once onDestroy has run, so this guard never resumes a released
        // animator.
        if (alphaAnimIn != null) {
            alphaAnimIn.resume();
        }
    }
}
