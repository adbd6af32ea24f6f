/*
 * Pushes a title bar's content below the status bar by enlarging its top padding and, when it has
 * a fixed height, that height too.
 */
package com.brarera.shoppingguide.util.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.shoppingguide.util.common.ScreenUtil;

/**
 * Makes room for the status bar above a title bar.
 */
public class StatusBarUtil {

    public static void adjustTitleBar(Activity activity, View titleBar, boolean fitStatusBar) {
        if (!fitStatusBar || titleBar == null) {
            return;
        }
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // Only a positive pixel height is grown, since match_parent and wrap_content are negative;
        // with height 96 and a 48 px status bar, the top padding grows by 48 and the height
        // becomes 144. Each call adds again, so call it once per view.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleBar.setLayoutParams(params);
        }
    }
}
