/*
 * Views of the 9.9 tab that IndexNineNewPresenter reads and fills. They cover the loading and
 * error layers, the reload button, the navigation row, the tabs over a ViewPager, and the host
 * activity used for requests and layout managers. The presenter treats a null ViewPager as the
 * view being gone.
 */
package com.brarera.shoppingguide.page.index.nine;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brarera.shoppingguide.ui.widget.tablayout.CustomTabLayout;

/**
 * The 9.9 tab's views, as its presenter sees them.
 */
public interface IndexNineNewView {

    FragmentManager getPagerFragmentManager();

    SwipeToLoadLayout getSwipeToLoadLayout();

    AppBarLayout getAppBarLayout();

    FrameLayout getIndicatorBase();

    CustomTabLayout getTabLayout();

    ViewPager getViewPager();

    LinearLayout getLinearLoading();

    LinearLayout getLinearErrorReload();

    Button getBtnErrorReload();

    RecyclerView getNavigationRecycler();

    Activity getHostActivity();
}
