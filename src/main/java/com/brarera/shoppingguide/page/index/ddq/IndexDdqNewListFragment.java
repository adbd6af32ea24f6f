/*
 * Shows the goods list for one rush-buy round inside the page's pager and serves as the
 * IndexDdqListView for IndexDdqListPresenterImpl. newInstance stores the round and its position,
 * and inflateView reads them back. initView sets up a vertical list, marks the fragment prepared
 * and calls lazyLoad. The first time, while there is no adapter, lazyLoad prepares the list and
 * requests LOAD_ROUND_INIT; after that it only reports the first visible position. Pull-to-refresh
 * requests LOAD_ALL. A touch listener on the swipe layout expands the parent's collapsed app bar
 * on a downward drag, and refresh is allowed only once that bar is fully expanded.
 */
package com.brarera.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.brarera.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenter;
import com.brarera.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenterImpl;
import com.brarera.shoppingguide.ui.fragment.base.BaseFragment;
import com.brarera.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.brarera.shoppingguide.util.analytics.AnalyticsUtil;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.recycler.SpaceItemDecoration;

public class IndexDdqNewListFragment extends BaseFragment implements OnRefreshListener, OnItemClickListener, IndexDdqListView {

    /**
     * Request codes passed to presenter.loadData: the first load of a round versus a full reload
     * on refresh. How each code is handled is up to the presenter.
     */
    private static final int LOAD_ROUND_INIT = 70004;
    private static final int LOAD_ALL = 70001;

    /**
     * The last raw screen position of the finger. Each move subtracts it to get a per-event delta,
     * then overwrites it.
     */
    int lastRawX = 0;
    int lastRawY = 0;
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;                                                 // 加载提示
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;                                             // 网络异常提示
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;                                           // 列表空数据提示

    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;                                            // 跳转系统网络设置
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;                                                      // 重新加载界面数据

    private IndexDdqListPresenter presenter; // 与界面交互
    private int pageCount = 0;
    private LinearLayoutManager layoutManager; // 列表布局管理
    /**
     * The constructor sets a non-null default, and inflateView replaces it with the round passed
     * to newInstance.
     */
    private RushBuyRoundBean roundBean;
    private String roundShow;


    /**
     * Zero-based position of the round in the pager. trackPageView reports it one-based, so
     * position 0 is sent as "1".
     */
    private int pageIndex;

    /*
     * 静态变量
     * pageVisibleFlag  页面被显示
     */
    public static int pageVisibleFlag = 0;

    public static IndexDdqNewListFragment newInstance(RushBuyRoundBean roundBeanInit, int pageNumInit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_obj", roundBeanInit);
        // The int is boxed to an Integer here. inflateView can still read it with getInt because
        // Bundle casts the stored Integer back.
        bundle.putSerializable("page_index", pageNumInit);
        IndexDdqNewListFragment fragment = new IndexDdqNewListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public IndexDdqNewListFragment() {
        // Gives getRoundBean and onVisible a non-null round before inflateView reads the real one
        // from the arguments.
        roundBean = new RushBuyRoundBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the view that the base class created, through the
        // ViewBinder.
        ButterKnife.bind(this, view);
        return view;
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
            if (roundBean.getRound_show() != null) {
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            // Resets the reported position to 1 first. When an adapter already exists, the next
            // branch overwrites it with the real first visible row.
            presenter.setCurrentPosition(1);
            // No adapter yet means this round has not been loaded.
            if (recyclerGoodsList.getAdapter() == null) {
                // Without an activity nothing is requested and no adapter is set, so the next
                // lazyLoad tries again.
                if (activity != null) {
                    presenter.prepareList();
                    presenter.loadData(LOAD_ROUND_INIT);
                }
            } else {
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no rows
                // are laid out, and that value is passed on unchanged.
                presenter.setCurrentPosition(layoutManager.findFirstVisibleItemPosition());
            }
        }
    }

    @Override
    public void initPresenter() {
        presenter = new IndexDdqListPresenterImpl(this);
    }

    @Override
    public BetterRecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public RushBuyRoundBean getRoundBean() {
        return roundBean;
    }

    @Override
    public String getPageTitle() {
        // Both page-title getters return null, so callers must handle a missing title.
        return null;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getRelativeEmptyBase() {
        return relativeEmptyBase;
    }

    @Override
    public RelativeLayout getRelativeFloatBtn() {
        // The parent page's static widget. It is null if that page has not inflated yet or has
        // destroyed its view.
        return IndexDdqNewFragment.getRelativeFloatBtn();
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return IndexDdqNewFragment.getLinearFloatBtnNum();
    }

    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return IndexDdqNewFragment.getLinearFloatBtnToTop();
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        // The coordinator and app bar come from the parent page in the same way and can also be
        // null.
        return IndexDdqNewFragment.getCoordinatorLayout();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return IndexDdqNewFragment.getAppBarLayout();
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new_list, container, false);
        // Requires arguments from newInstance. Without them, or without a "page_obj" entry, this
        // line or the next throws.
        roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
        roundShow = roundBean.getRound_show();
        pageIndex = getArguments().getInt("page_index");
    }

    @Override
    protected void initView() {
        recyclerGoodsList.setHasFixedSize(true);

        // A vertical, non-reversed list. It must exist before lazyLoad below, whose second branch
        // reads it.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity()
                .getApplicationContext(), SpaceItemDecoration.TYPE_LIST_TOP_SPACE, 15));

        // Set ready before lazyLoad, as the parent page does, so an already visible fragment loads
        // right away.
        isPrepared = true;
        lazyLoad();

        // The refresh and touch listeners are attached only after the first load request has been
        // made.
        mSwipeToLoadLayout.setOnRefreshListener(this); // 下拉刷新
        mSwipeToLoadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are relative to the screen, so the deltas are not skewed when
                // the list itself moves as the app bar collapses.
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = rawX;
                        lastRawY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A positive offsetY means the finger moved down. For example, a previous
                        // Y of 300 and a current Y of 312 give 12.
                        int offsetX = rawX - lastRawX;
                        int offsetY = rawY - lastRawY;
                        lastRawX = rawX;
                        lastRawY = rawY;
                        if (offsetY > 0) {
                            // A negative offset means the app bar is partly collapsed, for example
                            // -120. The drag then expands the bar with animation, and refresh is
                            // turned off so the pull does not start it. At 0 refresh is turned
                            // back on.
                            if (IndexDdqNewFragment.appBarOffset < 0) {
                                // 展开
                                IndexDdqNewFragment.appBarLayout.setExpanded(true, true);
                                mSwipeToLoadLayout.setRefreshEnabled(false);
                            } else {
                                mSwipeToLoadLayout.setRefreshEnabled(true);
                            }
                        }
                        LogUtil.debug("IndexDdqNewListFragment--mSwipeToLoadLayout-offsetY-->" + offsetY);
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                }
                // Returns false, so the swipe layout still handles every event itself; the
                // listener only watches and adjusts.
                return false;
            }
        });
    }

    @Override
    protected void trackPageView() {
        super.trackPageView();
        if (isViewCreated) {
            // Re-reads the round and position from the arguments when the round is null, before
            // they are reported.
            if (roundBean == null) {
                roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
                roundShow = roundBean.getRound_show();
                pageIndex = getArguments().getInt("page_index");
            }
            //页面展览曝光
            AnalyticsUtil.trackPage(getContext(), ""+roundShow);

            // Sends the one-based position together with the round's display text.
            AnalyticsUtil.trackPageDetail(getContext(), ""+(pageIndex+1), "", roundShow, ""+roundShow);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // A pull asks the presenter for a full reload of this round.
        presenter.loadData(LOAD_ALL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Raised on resume and cleared on pause, so it is 1 only while some instance of this list
        // is in the resumed state.
        pageVisibleFlag = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        pageVisibleFlag = 0;
    }


}
