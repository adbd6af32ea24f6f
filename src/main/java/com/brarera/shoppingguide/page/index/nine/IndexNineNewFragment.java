/*
 * Hosts a page built from a navigation list, a tab strip, a view pager, loading and network-error
 * panels and floating buttons, and hands those widgets to IndexNineNewPresenter through the
 * IndexNineNewView getters so the presenter can fill them. The order is inflateView, then
 * initView, which marks the fragment prepared and calls lazyLoad. lazyLoad asks the presenter for
 * data only when the fragment is prepared and visible and its pager has no adapter yet. Several
 * widgets and the app bar offset live in static fields, so every instance shares them and static
 * getters read them until onDestroyView clears them.
 */
package com.brarera.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app403695.R;
import com.brarera.shoppingguide.page.index.nine.presenter.IndexNineNewPresenter;
import com.brarera.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.common.ScreenUtil;
import com.brarera.shoppingguide.util.intent.NetSettingNavigator;
import com.brarera.shoppingguide.util.analytics.AnalyticsUtil;
import com.dtk.lib_base.entity.IntentDataBean;

/**
 * 首页 - 9.9 Fragment
 * <p/>
 */
public class IndexNineNewFragment extends BaseChildFragment implements View.OnClickListener, OnRefreshListener,
        IndexNineNewView {

    @Bind(R.id.recycler_nine_new_top_navigation)
    RecyclerView recyclerNineNewNavigation;
    @Bind(R.id.tab)
    FrameLayout indicatorBase;

    private LinearLayout indexTopBase;

    private CustomTabLayout tabLayout;
    /**
     * These are static, so the offset listener, the getters and other classes all see the views
     * set by the latest inflateView; they are null before that call and after onDestroyView.
     */
    public static SwipeToLoadLayout swipeToLoadLayout;
    public static CoordinatorLayout coordinatorLayout;
    public static AppBarLayout appBarLayout;

    /**
     * Last vertical offset reported by the app bar: 0 when it is fully expanded and negative as it
     * collapses, for example -120 after it has been pushed up by 120 px.
     */
    public static int appBarOffset = 0;

    @Bind(R.id.viewpager)
    HackyViewPager viewpager;

    /**
     * Floating-button views are found in initView and exposed only through the static getters
     * below; they stay null until initView has run.
     */
    private static RelativeLayout relativeFloatBtn;
    private static LinearLayout linearFloatBtnNum;
    private static LinearLayout linearFloatBtnToTop;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;

    private IndexNineNewPresenter presenter;

    // 针对 IndexNineNewFragment - 首页 Fragment
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    public static RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    public static LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    public static LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    /**
     * URL taken from the last push intent that carried an IntentDataBean; it starts empty.
     */
    private String jumpUrl = "";

    private boolean jumpPending = false;

    /**
     * Keeps tag in the argument bundle under "tag" rather than in a field, so the framework
     * restores it whenever it recreates the fragment.
     */
    public static IndexNineNewFragment newInstance(String tag) {

        Bundle args = new Bundle();
        args.putString("tag", tag);

        IndexNineNewFragment fragment = new IndexNineNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets rootView for the base class; attachToRoot is false because the container adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);

        indexTopBase = (LinearLayout) rootView.findViewById(R.id.index_nine_top_base);
        // Pads the top bar down by the status-bar height so its content sits below the status bar.
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        indexTopBase.setPadding(0, statusBarHeight, 0, 0);

        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void initView() {// 布局加载完成后才可调用，即初始化方法，View与Data的实例化
        // Inflates the tab strip into indicatorBase, so indicatorBase must already be bound at
        // this point; the CustomTabLayout is then looked up inside the inflated strip.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View indicatorView = inflater.inflate(R.layout.layout_indicator_tab_nine_new, indicatorBase, false);
        indicatorBase.addView(indicatorView);

        tabLayout = (CustomTabLayout) indicatorBase.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTextSize(14.0F, 14.0F);
        tabLayout.setScrollOffset(5);

        swipeToLoadLayout.setOnRefreshListener(this);
        // Refresh starts disabled; the offset listener below turns it on once the app bar reports
        // that it is fully expanded.
        swipeToLoadLayout.setRefreshEnabled(false);

        // 获得 Float 按钮
        relativeFloatBtn = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        linearFloatBtnNum = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        tvFloatBtnNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarOffset = verticalOffset;

                // Pull-to-refresh is allowed only at offset 0, when the app bar is fully expanded;
                // any collapse, even -1, disables it.
                if (appBarOffset >= 0) {
                    swipeToLoadLayout.setRefreshEnabled(true);
                } else {
                    swipeToLoadLayout.setRefreshEnabled(false);
                }
            }
        });

        // isPrepared must be set before lazyLoad is called, because lazyLoad does nothing while it
        // is false.
        isPrepared = true;
        lazyLoad();

        setNetSettingListener();
    }

    /**
     * lazyLoad, onRefresh and onNewIntent all call presenter, so it must be assigned before any of
     * them runs.
     */
    @Override
    public void initPresenter() {
        // 实例化业务逻辑和数据操作接口
        presenter = new IndexNineNewPresenter(this);
    }

    /**
     * 点击跳转到网络设置
     */
    public void setNetSettingListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingNavigator.openNetSetting(getActivity());
            }
        });
    }


    /**
     * 页面在销毁的时候
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the @Bind fields through the binder's unbind. The statics below are cleared by
        // hand because they belong to the class rather than this instance and would otherwise keep
        // the destroyed views reachable.
        ButterKnife.unbind(this);
        swipeToLoadLayout = null;
        coordinatorLayout = null;
        appBarLayout = null;
        relativeFloatBtn = null;
        linearFloatBtnNum = linearFloatBtnToTop = null;
        tvFloatBtnNumCurrent = tvFloatBtnNumTotal = null;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh callback; it can fire only while the app bar offset listener has refresh
        // enabled.
        presenter.refresh();
    }

    /**
     * Returns false only for the back key and true for every other key code; event is not
     * consulted.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.log("IndexNineNewFragment---onNewIntent--push--intent-->" + intent);
        String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentDataBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("IndexNineNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
        // A push intent must carry both the source type and the IntentDataBean; if either one is
        // missing, the call returns and no jump is made.
        if (intentFromType == null || intentDataBean == null) {
            return;
        }
        jumpUrl = intentDataBean.getUrl();
        jumpPending = true;
        LogUtil.log("IndexNineNewFragment--onNewIntent-push-jumpPage-->" + jumpUrl);
        // The flag is always set just above, so the jump runs at once and the flag is false again
        // by the time the method returns.
        if (jumpPending) {
            presenter.jumpPage(jumpUrl);
            jumpPending = false;
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the fragment is visible and prepared, and only while the pager has no
        // adapter, so later visibility changes after the pager has been filled do not trigger
        // another load.
        if (isVisibleToUser && isPrepared) {
            try {
                if (viewpager.getAdapter() == null) {
                    presenter.loadData(70002);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reports a page view to analytics each time the fragment becomes visible.
        AnalyticsUtil.trackPage(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isViewCreated) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public FragmentManager getPagerFragmentManager() {
        // Returns the child fragment manager, so fragments added through it are nested in this
        // fragment and follow its lifecycle.
        return getChildFragmentManager();
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        // Returns the static field, so the result is null after onDestroyView.
        return swipeToLoadLayout;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public FrameLayout getIndicatorBase() {
        return indicatorBase;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public ViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public RecyclerView getNavigationRecycler() {
        return recyclerNineNewNavigation;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

}
