/*
 * Lets BrandPresenterImpl reach the brand screen without knowing its activity class. The title
 * view receives the intent title, and the pager and tab layout receive one page per category. The
 * error layout and its button show a failed load and retry it.
 */
package com.brarera.shoppingguide.page.brand;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.shoppingguide.ui.activity.base.BaseFgActivity;
import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.tablayout.CustomTabLayout;

/**
 * The brand screen's views, as its presenter sees them.
 */
public interface BrandActivityView {

    BaseFgActivity getHostActivity();

    LinearLayout getErrorLayout();

    Button getErrorButton();

    CustomTabLayout getTabLayout();

    HackyViewPager getViewPager();

    TextView getTitleView();

    ImageView getTopBarImage();
}
