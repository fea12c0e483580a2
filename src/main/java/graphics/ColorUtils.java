/*
 * Mixes two packed ARGB colours by linear interpolation of each of the four channels, rounding
 * each mixed channel to the nearest whole value.
 */
package graphics;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Mixes two colours channel by channel (alpha, red, green, blue): color1 * (1 - ratio) +
     * color2 * ratio, so 0 gives color1 and 1 gives color2.
     */
    public static int blend(int color1, float ratio, int color2) {
        float inverse = 1f - ratio;
        // With ratio 0.25, red channels of 200 and 40 give round(200 * 0.75 + 40 * 0.25) =
        // round(160.0) = 160.
        return Color.argb(
                Math.round(Color.alpha(color1) * inverse + Color.alpha(color2) * ratio),
                Math.round(Color.red(color1) * inverse + Color.red(color2) * ratio),
                Math.round(Color.green(color1) * inverse + Color.green(color2) * ratio),
                Math.round(Color.blue(color1) * inverse + Color.blue(color2) * ratio));
    }
}
