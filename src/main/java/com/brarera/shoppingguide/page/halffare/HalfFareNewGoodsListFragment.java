/*
 * Shows one half-price round's goods list as a page and starts loading it only once the page is
 * both visible and set up. newInstance packs the round, its position and a source stat label into
 * arguments, and inflateView reads them back into roundBean, roundShow, pageIndex and statPath.
 * initView configures the recycler and marks the page prepared. lazyLoad then hands loading to
 * GoodsListPresenterImpl, which gets this fragment as its HalfFareListView and reaches the views
 * through the getters. Pull-to-refresh reloads through the same presenter.
 */
package com.brarera.shoppingguide.page.halffare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app403695.R;
import com.brarera.shoppingguide.model.RushBuyRoundBean;
import com.brarera.shoppingguide.page.mrbj.presenter.GoodsListPresenter;
import com.brarera.shoppingguide.page.mrbj.presenter.GoodsListPresenterImpl;
import com.brarera.shoppingguide.ui.fragment.base.BaseFragment;
import com.brarera.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.intent.NetSettingNavigator;
import com.brarera.shoppingguide.util.analytics.AnalyticsUtil;
import com.brarera.shoppingguide.util.statistics.page.click.PageStatIdBuilder;
import com.brarera.shoppingguide.util.recycler.SpaceItemDecoration;

public class HalfFareNewGoodsListFragment extends BaseFragment implements OnRefreshListener,
        OnItemClickListener, HalfFareListView {

    /**
     * Shared by every instance because it is static: onResume sets it to 1 and onPause sets it to
     * 0, so it reflects whichever instance changed state last.
     */
    public static int pageVisible = 0;
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;
    private int pageIndex;
    private String statPath;
    private LinearLayoutManager layoutManager;
    /**
     * Starts as an empty bean so getRoundBean has an object before inflateView replaces it with
     * the one passed to newInstance.
     */
    private RushBuyRoundBean roundBean = new RushBuyRoundBean();
    private String roundShow;
    private int retryCount = 0;
    private GoodsListPresenter presenter;

    public HalfFareNewGoodsListFragment() {
    }

    /**
     * Stores the three values under the keys page_obj, page_index and page_from_stat, which
     * inflateView and trackPageView read back. The index goes in as a boxed Integer through
     * putSerializable, and getInt still returns it.
     */
    public static HalfFareNewGoodsListFragment newInstance(RushBuyRoundBean roundObj, int index, String fromStat) {
        // 设置参数，构建bundle
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_obj", roundObj);
        bundle.putSerializable("page_index", index);
        bundle.putSerializable("page_from_stat", fromStat);
        HalfFareNewGoodsListFragment fragment = new HalfFareNewGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initPresenter() {
        // Passes this fragment as the presenter's view. The presenter must exist before lazyLoad
        // or onRefresh run, since both call it without a null check.
        presenter = new GoodsListPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public BetterRecyclerView getGoodsRecycler() {
        return recyclerGoodsList;
    }

    @Override
    public RushBuyRoundBean getRoundBean() {
        return roundBean;
    }

    @Override
    public String getRoundShow() {
        return roundShow;
    }

    @Override
    public String getStatPath() {
        return statPath;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getEmptyBaseLayout() {
        return relativeEmptyBase;
    }

    /**
     * This getter and the four below return views held by HalfFareNewActivity through static
     * accessors, so every page instance gets the same shared views rather than ones from its own
     * layout.
     */
    @Override
    public RelativeLayout getNetErrorRootLayout() {
        return HalfFareNewActivity.getErrorRootLayout();
    }

    @Override
    public LinearLayout getTabContainerLayout() {
        return HalfFareNewActivity.getTabContainer();
    }

    @Override
    public TextView getTitleTextView() {
        return HalfFareNewActivity.getTitleView();
    }

    @Override
    public TextView getSubtitleTextView() {
        return HalfFareNewActivity.getSubtitleView();
    }

    @Override
    public LinearLayout getBottomLinearLayout() {
        return HalfFareNewActivity.getBottomContainer();
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public void onItemClick(int index) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hafle_fare_list, container,
                false);
        roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
        roundShow = roundBean.getRound_show();
        pageIndex = getArguments().getInt("page_index");
        // statPath joins the caller's stat label with a fixed path string ending in roundShow,
        // giving each round its own path, which the presenter reads through getStatPath.
        statPath = PageStatIdBuilder.build(false,
                getArguments().getString("page_from_stat"),
                "\u6bcf\u65e5\u534a\u4ef7\u680f\u76ee\u9875/\u6bcf\u65e5\u534a\u4ef7" + roundShow);

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isViewCreated) {

        }

    }

    @Override
    protected void initView() {
        // The recycler's own size does not depend on its items, so adapter changes need not
        // relayout the recycler itself.
        recyclerGoodsList.setHasFixedSize(true);
        // 使用线性布局
        layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        // 添加item间距
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), SpaceItemDecoration.TYPE_LIST, 5));
        // 标志位，标志已经初始化完成
        isPrepared = true;
        // isPrepared must already be true here, otherwise lazyLoad's guard would return and the
        // first load could not start from this call. lazyLoad still returns early while the page
        // is not visible to the user.
        lazyLoad();
        // 下拉刷新
        mSwipeToLoadLayout.setOnRefreshListener(this);
        setNetSettingClickListener();
    }

    @Override
    protected void trackPageView() {
        super.trackPageView();
        // trackPageView may run before inflateView has filled these fields. When roundShow is
        // still null, it repeats the same argument parsing so the report gets real values.
        if (roundShow == null) {
            roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
            roundShow = roundBean.getRound_show();
            pageIndex = getArguments().getInt("page_index");
            statPath = PageStatIdBuilder.build(false,
                    getArguments().getString("page_from_stat"),
                    "\u6bcf\u65e5\u534a\u4ef7\u680f\u76ee\u9875/\u6bcf\u65e5\u534a\u4ef7" + roundShow);
        }
        // Concatenating with an empty string turns a null roundShow into the text "null" instead
        // of passing null on.
        AnalyticsUtil.trackPage(getContext(), "" + roundShow);
        // pageIndex is zero-based, so the detail report gets it plus one: the first page, at index
        // 0, is reported as "1".
        AnalyticsUtil.trackPageDetail(getContext(), "" + (pageIndex + 1), "", roundShow,
                "" + roundShow);
    }

    @Override
    protected void lazyLoad() {
        LogUtil.log("RushBuyGoodsListFragment_lazyLoad--isVisible-->" + isVisibleToUser);
        // 懒加载
        if (!isVisibleToUser || !isPrepared || recyclerGoodsList == null) {
            return;
        }
        presenter.setCurrentPosition(1);
        // With no adapter, the list has never been built, so it is created and the first load is
        // requested with 70004, but only while the fragment is attached to an activity. Otherwise
        // only the presenter's position is updated, to the first visible row, which replaces the 1
        // set above.
        if (recyclerGoodsList.getAdapter() == null) {
            if (getActivity() != null) {
                presenter.initGoodsList();
                presenter.loadData(70004);
            }
        } else {
            int scrollPosition = layoutManager.findFirstVisibleItemPosition();
            presenter.setCurrentPosition(scrollPosition);
        }
    }

    /**
     * 监听网络错误点击跳转网络设置
     */
    public void setNetSettingClickListener() {
        // Tapping the go-to-settings text in the error view opens network settings through
        // NetSettingNavigator, using whatever activity the fragment is attached to at click time.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingNavigator.openNetSetting(getActivity());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放绑定
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh reloads with 70001, a different code from the 70004 that lazyLoad
        // uses for the first load.
        presenter.loadData(70001);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the seven @Bind fields from the view returned by the base class. They stay null
        // until this line runs and are set back to null by ButterKnife.unbind in onDestroyView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        pageVisible = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        pageVisible = 0;
    }

}
