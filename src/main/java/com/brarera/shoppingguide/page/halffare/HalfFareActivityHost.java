/*
 * Gives a half-price screen's view pager, base activity, top and bottom layouts, action button,
 * empty layout and tab layout to code that holds only this interface, without depending on the
 * concrete activity class.
 */
package com.brarera.shoppingguide.page.halffare;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarera.shoppingguide.ui.activity.base.BaseFgActivity;
import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface HalfFareActivityHost {
    HackyViewPager getViewPager();
    BaseFgActivity getBaseActivity();
    LinearLayout getTopLayout();
    LinearLayout getBottomLayout();
    Button getActionButton();
    RelativeLayout getEmptyLayout();
    CustomTabLayout getTabLayout();
}
