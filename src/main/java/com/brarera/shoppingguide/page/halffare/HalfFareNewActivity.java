/*
 * Loads the half-fare rounds with one halffare/rounds request and ends in one of three states: an
 * error view with reload and network-setting links, an empty view, or a pager with one
 * HalfFareNewGoodsListFragment per round and tabs over it. onInitView finds the views, and
 * loadRounds runs from initData and again from the error view's reload button. Five views are also
 * kept in static fields with static getters, so code with no reference to the activity can reach
 * them. Those fields point at the views of the instance that last ran onInitView.
 */
package com.brarera.shoppingguide.page.halffare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarera.shoppingguide.model.RushBuyRoundBean;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.network.ApiResponse;
import com.brarera.shoppingguide.ui.activity.base.BaseFgActivity;
import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.intent.NetSettingNavigator;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_net.util.HttpUtil;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Half-fare screen: the rounds of r=halffare/rounds as tabs over a pager of round pages, the
 * current round selected; the title bar shows the selected round's title and subtitle.
 */
public class HalfFareNewActivity extends BaseFgActivity implements HalfFareActivityHost {

    /**
     * These are set in onInitView and read through the static getters below, and a later
     * instance's onInitView overwrites them.
     */
    private static RelativeLayout errorRootLayout;
    private static LinearLayout tabContainer;
    private static TextView titleView;
    private static TextView subtitleView;
    private static LinearLayout bottomContainer;

    private LinearLayout topLayout;
    private HackyViewPager viewPager;
    private CustomTabLayout tabLayout;
    private RelativeLayout emptyLayout;
    private Button actionButton;
    /**
     * Typed as View, since only its visibility is used.
     */
    private View loadingLayout;

    public static RelativeLayout getErrorRootLayout() {
        return errorRootLayout;
    }

    public static LinearLayout getTabContainer() {
        return tabContainer;
    }

    public static TextView getTitleView() {
        return titleView;
    }

    public static TextView getSubtitleView() {
        return subtitleView;
    }

    public static LinearLayout getBottomContainer() {
        return bottomContainer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_half_fare_new;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void onInitView() {
        errorRootLayout = (RelativeLayout) findViewById(R.id.relative_net_error_root);
        tabContainer = (LinearLayout) findViewById(R.id.linear_tab_base);
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_sub_title);
        bottomContainer = (LinearLayout) findViewById(R.id.linear_bottom_base);
        topLayout = (LinearLayout) findViewById(R.id.ll_title_bar);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        emptyLayout = (RelativeLayout) findViewById(R.id.relative_half_fare_empty);
        actionButton = (Button) findViewById(R.id.btn_half_fare_action);
        loadingLayout = findViewById(R.id.linear_loading);
        // The tab strip is inflated into the tab frame at runtime, and only after that can the
        // CustomTabLayout be found inside it.
        FrameLayout tab = (FrameLayout) findViewById(R.id.tab);
        tab.addView(LayoutInflater.from(this).inflate(R.layout.layout_indicator_custom_tab_snap_up, tab, false));
        tabLayout = (CustomTabLayout) tab.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTextSize(15.0F, 14.0F);
        // Back, reload and network-setting clicks all go to onClick, which tells them apart by
        // view id.
        findViewById(R.id.linear_left_back).setOnClickListener(this);
        errorRootLayout.findViewById(R.id.btn_net_error_reload).setOnClickListener(this);
        errorRootLayout.findViewById(R.id.tv_net_error_go_net_setting).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load; the reload button calls the same loadRounds.
        loadRounds();
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left_back:
                finish();
                break;
            case R.id.btn_net_error_reload:
                loadRounds();
                break;
            case R.id.tv_net_error_go_net_setting:
                NetSettingNavigator.openNetSetting(this);
                break;
        }
    }

    /**
     * Each load starts from a clean state with loading shown and error and empty hidden, so a
     * retry doesn't leave the old error behind.
     */
    private void loadRounds() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorRootLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "halffare/rounds");
        ApiClient.create(ApiClient.BASE_URL)
                .postRounds(HttpUtil.buildRequestParams(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<RushBuyRoundBean>>>() {
                    @Override
                    public void accept(ApiResponse<List<RushBuyRoundBean>> response) throws Exception {
                        // If the activity is finishing, the answer is ignored and the views are
                        // left untouched.
                        if (isFinishing()) {
                            return;
                        }
                        loadingLayout.setVisibility(View.GONE);
                        // Three outcomes: a nonzero status or null data shows the error view, an
                        // empty list shows the empty view, and anything else shows the rounds.
                        // Status 0 with an empty list shows the empty view, never a pager with no
                        // pages.
                        if (response.getStatus() != 0 || response.getData() == null) {
                            showError();
                        } else if (response.getData().isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            showRounds(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request ends like a bad status, with the loading view hidden
                        // first.
                        LogUtil.error("HalfFareNewActivity-halffare/rounds-->" + throwable);
                        loadingLayout.setVisibility(View.GONE);
                        showError();
                    }
                });
    }

    /**
     * Shows both the error root and its reload row, which are separate views inside the error
     * layout.
     */
    private void showError() {
        errorRootLayout.setVisibility(View.VISIBLE);
        errorRootLayout.findViewById(R.id.linear_net_error_reload).setVisibility(View.VISIBLE);
    }

    /**
     * rounds must be non-empty, since rounds.get(current) is read at the end; loadRounds calls
     * this only then.
     */
    private void showRounds(final List<RushBuyRoundBean> rounds) {
        // Picks the last round with is_current 1, or 0 if none: flags 0,1,0 give 1, and 0,1,0,1
        // give 3.
        int current = 0;
        for (int i = 0; i < rounds.size(); i++) {
            if (rounds.get(i).getIs_current() == 1) {
                current = i;
            }
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its round bean, its position and the fixed label.
                return HalfFareNewGoodsListFragment.newInstance(rounds.get(position), position, "每日半价");
            }

            @Override
            public int getCount() {
                return rounds.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab text joins round_show and status_text with one space, so "10:00" and "A"
                // give "10:00 A".
                return rounds.get(position).getRound_show() + " " + rounds.get(position).getStatus_text();
            }
        });
        // Keeps the title bar on the selected round as the user swipes or taps a tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showRoundTitle(rounds.get(position));
            }
        });
        // Jumps without animation, so the pager is already on the current round when it is handed
        // to the tab layout.
        viewPager.setCurrentItem(current, false);
        tabLayout.setViewPager(viewPager);
        // Set directly because setCurrentItem fires no selection event when the pager is already
        // on that page, as with current 0.
        showRoundTitle(rounds.get(current));
    }

    /**
     * Writes to the static title views, the same ones that getTitleView and getSubtitleView hand
     * out.
     */
    private void showRoundTitle(RushBuyRoundBean round) {
        titleView.setText(round.getTitle());
        subtitleView.setText(round.getSubtitle());
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public BaseFgActivity getBaseActivity() {
        return this;
    }

    @Override
    public LinearLayout getTopLayout() {
        return topLayout;
    }

    /**
     * Returns the static bottom container, while the other host getters return this instance's
     * fields.
     */
    @Override
    public LinearLayout getBottomLayout() {
        return bottomContainer;
    }

    @Override
    public Button getActionButton() {
        return actionButton;
    }

    @Override
    public RelativeLayout getEmptyLayout() {
        return emptyLayout;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }
}
