// Stand-in for the Mobile Ads SDK's AdSize (the SDK is not served here). Sizes are in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner as wide as asked, its height a sixth of the width within 50 to 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored here, unlike the SDK, whose height depends on the device.
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }
}
