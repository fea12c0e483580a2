/*
 * Debounces taps with one process-wide timestamp shared by every caller, so an accepted tap on any
 * screen blocks taps on all screens for the next 500 ms.
 */
package melnovan.gujarati.abcdforkids;

import android.os.SystemClock;

/**
 * Drops a tap that comes too soon after the last accepted one.
 */
public class FastClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500; // Millis
    // Starts one interval back, so the first tap passes however soon after boot it comes.
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when the last accepted tap was less than MIN_CLICK_INTERVAL ago; such a tap is not
     * recorded, so the interval counts from the accepted one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // If a tap was accepted at 1000 ms, a tap at 1400 gives 400 < 500 and is dropped; a tap at
        // 1500 gives 500 and passes.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
