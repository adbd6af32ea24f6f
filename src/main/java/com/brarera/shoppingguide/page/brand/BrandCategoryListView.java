/*
 * The presenter reads getPageId as the cate_id of its brand/list request. It fills
 * getBrandRecycler with brand logos and getRecyclerList with their goods, and toggles the loading
 * and error layouts. A null getRecyclerList makes it stop touching the views.
 */
package com.brarera.shoppingguide.page.brand;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brarera.shoppingguide.ui.widget.recycler.BetterRecyclerView;

/**
 * One brand category page's views, as its presenter sees them.
 */
public interface BrandCategoryListView {

    Activity getAttachedActivity();

    BetterRecyclerView getRecyclerList();

    int getPageId();

    String getPageName();

    String getPageStat();

    ImageView getBacImage();

    RecyclerView getBrandRecycler();

    SwipeToLoadLayout getSwipeLayout();

    LinearLayout getErrorLayout();

    LinearLayout getLoadingLayout();

    Button getErrorButton();

    String getPageUrl();
}
