/*
 * Lists what a goods-list presenter can ask of its page: the host activity, the recycler with its
 * layout manager and swipe layout, the round data and stat path, and the loading, empty, error and
 * reload views. HalfFareNewGoodsListFragment implements it and passes itself to
 * GoodsListPresenterImpl. In that fragment the tab, title, subtitle, bottom and net-error views
 * come from HalfFareNewActivity rather than from the page's own layout.
 */
package com.brarera.shoppingguide.page.halffare;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brarera.shoppingguide.model.RushBuyRoundBean;
import com.brarera.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface HalfFareListView {
    Activity getHostActivity();

    BetterRecyclerView getGoodsRecycler();

    RushBuyRoundBean getRoundBean();

    String getRoundShow();

    String getStatPath();

    SwipeToLoadLayout getSwipeLayout();

    LinearLayoutManager getLayoutManager();

    RelativeLayout getEmptyBaseLayout();

    RelativeLayout getNetErrorRootLayout();

    LinearLayout getTabContainerLayout();
    TextView getTitleTextView();
    TextView getSubtitleTextView();
    LinearLayout getBottomLinearLayout();

    LinearLayout getErrorReloadLayout();

    LinearLayout getLoadingLayout();


    Button getErrorReloadButton();

}
