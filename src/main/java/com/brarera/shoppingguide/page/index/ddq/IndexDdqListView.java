/*
 * Exposes the views and data of one round's goods list so code that drives it can switch between
 * the loading, empty, network-error and list states without knowing the fragment type.
 * IndexDdqNewListFragment implements it. In that class the floating-button, coordinator and
 * app-bar getters return the parent page's shared widgets, not views of the list itself.
 */
package com.brarera.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brarera.shoppingguide.model.RushBuyRoundBean;
import com.brarera.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface IndexDdqListView {

    BetterRecyclerView getRecyclerGoodsList();

    /**
     * The round whose goods this list shows.
     */
    RushBuyRoundBean getRoundBean();

    String getPageTitle();

    String getPageSubtitle();

    SwipeToLoadLayout getSwipeToLoadLayout();

    LinearLayoutManager getLayoutManager();

    RelativeLayout getRelativeEmptyBase(); // 列表空数据提示

    /**
     * In IndexDdqNewListFragment, this getter and the four below read the parent page's static
     * fields. They return null before that page inflates its view and after the page's
     * onDestroyView.
     */
    RelativeLayout getRelativeFloatBtn();

    LinearLayout getLinearFloatBtnNum();

    LinearLayout getLinearFloatBtnToTop();

    CoordinatorLayout getCoordinatorLayout();

    AppBarLayout getAppBarLayout();

    LinearLayout getLinearErrorReload();                                            // 网络异常提示

    LinearLayout getLinearLoading();                                                // 加载提示

    Button getBtnErrorReload();                                                     // 重新加载界面数据

    /**
     * The activity the list fragment is attached to; it can be null before attach.
     */
    Activity getHostActivity();
}
