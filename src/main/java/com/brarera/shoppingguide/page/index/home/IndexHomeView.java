/*
 * Getters for the home tab's views and hosts; HotSearchPresenter calls them at each use rather
 * than keeping the views.
 */
package com.brarera.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.MyGridView;
import com.brarera.shoppingguide.ui.widget.tablayout.CustomTabLayout;

/**
 * The home tab's views, as HotSearchPresenter sees them.
 */
public interface IndexHomeView {

    LinearLayout getDragFloatView();

    LinearLayout getFloatCloseBase();

    ImageView getFloatImage();

    View getPlaceholderView();

    View getMsgPointView();

    LinearLayout getStrategyBtn();

    HackyViewPager getViewPager();

    CustomTabLayout getTabLayout();

    TextView getSearchRecommendView();

    MyGridView getCategoryGrid();

    /**
     * Must contain a btn_net_error_reload button, which HotSearchPresenter wires to reload the
     * categories.
     */
    LinearLayout getErrorReloadBase();

    RelativeLayout getSignBase();

    LinearLayout getNotSignBase();

    LinearLayout getSignLayout();

    LinearLayout getStrategyLayout();

    /**
     * Source of the application Context used for requests and preferences, and of the Activity
     * used for navigation.
     */
    Activity getHostActivity();

    /**
     * Its lifecycle drives the reloads on resume, and its child fragment manager holds the pager's
     * pages.
     */
    Fragment getSupportFragment();
}
