/*
 * Converts dp to pixels and reads the screen width in pixels.
 */
package com.obbevel.mygold.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {
    public static int dp2px(float dp) {
        // Uses the system density and rounds; at density 2.75, 10 dp gives 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
