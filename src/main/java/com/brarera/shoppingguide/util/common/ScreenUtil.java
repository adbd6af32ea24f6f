package com.brarera.shoppingguide.util.common;

import android.content.res.Resources;

/**
 * Screen sizes from the system resources (no context needed).
 */
public class ScreenUtil {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Status bar plus a 48dp title bar. */
    public static int getTopBarHeight() {
        return getStatusBarHeight() + dp2px(48);
    }
}
