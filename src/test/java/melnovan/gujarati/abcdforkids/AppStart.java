/*
 * Walks the first two screens of a start. show builds each activity from an intent through its
 * full lifecycle and prints its visible texts. The splash's next started intent feeds the second
 * call. The print walk is depth-first over the decor view, so texts come out in layout order.
 */
package melnovan.gujarati.abcdforkids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its host (see the README; not part of the test run): it
 * launches the launcher activity as Android does, lets its fade run, opens the screen that the
 * splash starts, and prints each screen's name and the texts it shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so the walk follows whichever activity
        // is declared as the launcher.
        Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // getNextStartedActivity is null if the splash started nothing, and show then throws on
        // getComponent.
        show(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws Exception {
        // The intent names its class as a string; asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName());
        print(screen.getWindow().getDecorView());
        return screen;
    }

    private static void print(View view) {
        // Hidden views and empty texts are skipped; a Button is a TextView, so its label prints
        // too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
