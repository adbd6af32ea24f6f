/*
 * Shows one brand category inside the brand pager: a background image loaded from pageUrl, a
 * pull-to-refresh list, and loading and error panels, with list building and fetching done by a
 * BrandCategoryListPresenterImpl. newInstance packs the page settings into arguments. onCreateView
 * binds the views to the root view from BaseFragment. initData reads the arguments, starts the
 * image load, marks the fragment prepared and calls lazyLoad. lazyLoad fetches only while the page
 * is visible, prepared and still without an adapter; pull-to-refresh later asks for a reload. The
 * presenter reads everything through the BrandCategoryListView getters.
 */
package com.brarera.shoppingguide.page.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app403695.R;
import com.brarera.shoppingguide.page.brand.presenter.BrandCategoryListPresenter;
import com.brarera.shoppingguide.page.brand.presenter.BrandCategoryListPresenterImpl;
import com.brarera.shoppingguide.ui.fragment.base.BaseFragment;
import com.brarera.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.intent.NetSettingNavigator;
import com.brarera.shoppingguide.util.statistics.page.click.PageStatIdBuilder;

public class BrandCategoryListFragment extends BaseFragment implements OnRefreshListener, OnItemClickListener,
        BrandCategoryListView {

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerList;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.img_brand_bac)
    ImageView img_brand_bac;
    @Bind(R.id.recycler_brand_bac)
    RecyclerView recycler_brand_bac;
    private int pageId;
    private String pageName;
    private String pageStat;
    String pageUrl;
    private int pageIndex;
    private int dataOffset = 0;
    // 1：已恢复（resume）；0：已暂停（pause）
    public static int resumedFlag = 0;
    private BrandCategoryListPresenter presenter;

    /**
     * pageFromStat is stored with putSerializable, but because the value is a String, getString in
     * initData still reads it back.
     */
    public static BrandCategoryListFragment newInstance(int pageId, String pageName, int pageIndex, String pageUrl, String pageFromStat) {
        Bundle args = new Bundle();
        args.putInt("page_id", pageId);
        args.putString("page_name", pageName);
        args.putInt("page_index", pageIndex);
        args.putString("page_url", pageUrl);
        args.putSerializable("page_from_stat", pageFromStat);
        BrandCategoryListFragment fragment = new BrandCategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after super.onCreateView so it uses the root view that call returns;
        // onDestroyView undoes it with ButterKnife.unbind.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        if (isViewCreated) {

        }
    }
    @Override
    protected void lazyLoad() {
        LogUtil.log("BrandCategoryListFragment-lazyLoad-isVisible-->" + isVisibleToUser);
        // Both flags must hold: isPrepared is set only once initData's setup is done, and a page
        // that is not yet visible defers its fetch until it is shown.
        if (isVisibleToUser && isPrepared) {
            try {
                // A non-null adapter means the list was already set up, so revisiting the page
                // does not reload it. Any exception from this first load is caught and dropped,
                // and as long as no adapter was set, a later call tries again.
                if (recyclerList.getAdapter() == null && activity != null) {
                  presenter.initList();
                  // The first load passes 70004; pull-to-refresh in onRefresh passes 70001
                  // instead.
                  presenter.loadData(70004);
                }
            } catch (Exception ex) {

            }

        }
    }
    @Override
    public void initPresenter() {
        presenter = new BrandCategoryListPresenterImpl(this);
    }

    @Override
    public Activity getAttachedActivity() {
        return activity;
    }

    @Override
    public BetterRecyclerView getRecyclerList() {
        return recyclerList;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getPageStat() {
        return pageStat;
    }

    @Override
    public ImageView getBacImage() {
        return img_brand_bac;
    }

    @Override
    public RecyclerView getBrandRecycler() {
        return recycler_brand_bac;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getErrorButton() {
        return btnErrorReload;
    }

    @Override
    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 网络未连接情况点击事件：跳转系统网络设置界面
     */

    public void setNetErrorListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NetSettingNavigator.openNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_brand_list, container, false);
    }

    @Override
    protected void initData() {
        // Missing arguments fall back to pageId -1 and pageIndex 1.
        pageId = getArguments().getInt("page_id", -1);
        pageName = getArguments().getString("page_name");
        pageIndex = getArguments().getInt("page_index", 1);
        // The stat id gets the one-based position: pageIndex 0 passes "1", and a missing index
        // (default 1) passes "2".
        pageStat = PageStatIdBuilder.build(false, getArguments().getString("page_from_stat"), (pageIndex + 1) + "");
        pageUrl = getArguments().getString("page_url");
        // Glide shows the placeholder drawable until the image at pageUrl arrives.
        Glide.with(getActivity())
                .load(pageUrl)
                .placeholder(R.drawable.icon_brand_item_bac1)
                .into(img_brand_bac);
        // 标识数据及视图初始化完成，可以进行数据加载
        isPrepared = true;
        // Called right after isPrepared is set, so a page that is already visible fetches at once
        // instead of waiting for the next visibility change.
        lazyLoad();
        mSwipeToLoadLayout.setOnRefreshListener(this);
        setNetErrorListener();
    }

    @Override
    protected void trackPageView() {
        super.trackPageView();
        if (isViewCreated) {
            LogUtil.log("BrandCategoryListFragment--onVisible--pageName-->" + pageName);
            // If pageName is still null once the view exists, the fields are re-read from the
            // arguments; pageStat and pageUrl are not restored here.
            if (pageName == null) {
                pageId = getArguments().getInt("page_id", -1);
                pageName = getArguments().getString("page_name");
                pageIndex = getArguments().getInt("page_index", 1);
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        // Runs on each pull-down, regardless of lazyLoad's visibility and adapter checks.
        presenter.loadData(70001);

    }


    @Override
    public void onResume() {
        super.onResume();
        // resumedFlag is static, so every instance shares it; with several pages alive, it follows
        // whichever fragment resumed or paused last.
        resumedFlag = 1;

    }

    @Override
    public void onPause() {
        super.onPause();
        resumedFlag = 0;

    }
}
