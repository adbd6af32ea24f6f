/*
 * Hosts the rush-buy page shell: a tab background, an indicator strip and a view pager, whose
 * content IndexDdqPresenterImpl loads once the fragment is both visible and prepared. inflateView
 * inflates the layout and stores the floating button, coordinator and app bar in static fields, so
 * list fragments can reach them through the static getters. initView then records the app bar's
 * vertical offset into appBarOffset and starts the first lazyLoad. Page data is requested only
 * while the pager has no adapter, so showing the page again does not reload it. onDestroyView
 * unbinds and nulls the static views, and they stay null until the next inflate.
 */
package com.brarera.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app403695.R;
import com.brarera.shoppingguide.page.index.ddq.presenter.IndexDdqPresenter;
import com.brarera.shoppingguide.page.index.ddq.presenter.IndexDdqPresenterImpl;
import com.brarera.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.brarera.shoppingguide.util.analytics.AnalyticsUtil;
import com.brarera.shoppingguide.util.common.LogUtil;

public class IndexDdqNewFragment extends BaseChildFragment implements IndexDdqView {

    /**
     * The latest vertical offset reported by the app bar listener in initView: 0 when fully
     * expanded, negative while collapsed. The list fragments read it on each drag, and
     * onDestroyView does not reset it.
     */
    public static int appBarOffset = 0;
    /**
     * Static and shared with the list fragments. It is set in inflateView and nulled in
     * onDestroyView, so it always refers to whichever instance inflated last.
     */
    public static CoordinatorLayout coordinatorLayout;
    public static AppBarLayout appBarLayout;

    /**
     * The floating-button views follow the same static lifecycle as the app bar and coordinator.
     */
    private static RelativeLayout relativeFloatBtn;
    private static LinearLayout linearFloatBtnNum;
    private static LinearLayout linearFloatBtnToTop;

    /**
     * These two counters are only assigned in inflateView and cleared in onDestroyView within this
     * class.
     */
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;

    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;
    @Bind(R.id.recycler_indicator)
    RecyclerIndicatorView recIndicator;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;                                                 // 加载提示
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;                                             // 网络异常提示

    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;                                            // 跳转系统网络设置
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;                                                      // 重新加载界面数据

    /**
     * Created in initPresenter. lazyLoad calls it inside a try block, so a failure there is logged
     * rather than thrown.
     */
    private IndexDdqPresenter presenter; // 与界面交互

    /**
     * Returns true for every key except BACK; the event argument is not consulted.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    public static LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    public static RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    public static LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Stores the string under "tag" in the arguments. Nothing in this class reads it back.
     */
    public static IndexDdqNewFragment newInstance(String string) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", string);
        IndexDdqNewFragment fragment = new IndexDdqNewFragment();
        fragment.setArguments(bundle);
        return fragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        // Reads the static appBarLayout set in inflateView, so inflateView must have run before
        // initView, or this throws.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarOffset = verticalOffset;
            }
        });
        // Marks the view as ready before trying to load. If the fragment is not yet visible, the
        // load waits for a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void initPresenter() {
        presenter = new IndexDdqPresenterImpl(this);
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed: visible without a view, or a view that is not yet visible, loads
        // nothing.
        if (isVisibleToUser && isPrepared) {
            try {
                // Loads only while the pager has no adapter. Once an adapter is attached, later
                // visibility changes do nothing, which prevents repeated loads.
                if (viewpager != null && viewpager.getAdapter() == null) {
                    presenter.loadPageData();
                }
            } catch (Exception e) {
                // Any exception from the load is logged and swallowed, leaving the page without an
                // adapter so a later call can try again.
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new, container, false);
        // These static assignments replace whatever an earlier instance of this page stored.
        relativeFloatBtn = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        linearFloatBtnNum = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);

        tvFloatBtnNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        //页面展览曝光
        AnalyticsUtil.trackPage(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isViewCreated) {
        }
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs first, then the bound fields are cleared. Last come the statics,
        // so list getters return null from here on.
        super.onDestroyView();
        ButterKnife.unbind(this);
        coordinatorLayout = null;
        appBarLayout = null;
        relativeFloatBtn = null;
        // The chained assignment clears both fields in one statement.
        linearFloatBtnNum = linearFloatBtnToTop = null;
        tvFloatBtnNumCurrent = tvFloatBtnNumTotal = null;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // Uses the child fragment manager, so the pager's pages are owned by this fragment and
        // follow its lifecycle.
        return getChildFragmentManager();
    }

    @Override
    public RelativeLayout getRelativeTabBac() {
        return relativeTabBac;
    }

    @Override
    public RecyclerIndicatorView getRecyclerIndicator() {
        return recIndicator;
    }

    @Override
    public HackyViewPager getViewpager() {
        return viewpager;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }
}
