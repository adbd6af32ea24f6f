/*
 * Defines what IndexDdqNewFragment exposes to IndexDdqPresenterImpl: the loading, network-error
 * and reload views, the tab background, the indicator and the pager. It also gives the host
 * activity and the fragment manager that owns the pager's pages.
 */
package com.brarera.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

public interface IndexDdqView {
    LinearLayout getLinearErrorReload();                                            // 网络异常提示

    Button getBtnErrorReload();                                                     // 重新加载界面数据

    Activity getHostActivity();

    /**
     * IndexDdqNewFragment returns its child fragment manager here, so the pages belong to that
     * fragment.
     */
    FragmentManager getHostFragmentManager();

    RelativeLayout getRelativeTabBac(); // tablayout的背景布局

    RecyclerIndicatorView getRecyclerIndicator();

    HackyViewPager getViewpager();

    LinearLayout getLinearLoading();                                                // 加载提示

}
