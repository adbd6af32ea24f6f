/*
 * Fetches the list of Ddq rounds and builds the tab from it. A pager gets one
 * IndexDdqNewListFragment per round, and an indicator is kept in step with the pager both ways.
 * Loading and error views frame the request, and the error view's button starts it again.
 */
package com.brarera.shoppingguide.page.index.ddq.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.shoppingguide.model.RushBuyRoundBean;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.network.ApiResponse;
import com.brarera.shoppingguide.page.index.ddq.IndexDdqNewListFragment;
import com.brarera.shoppingguide.page.index.ddq.IndexDdqView;
import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.dtk.lib_net.util.HttpUtil;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the Ddq rounds (r=ddq/rounds) into the indicator and the pager, one list page per round,
 * the current round selected.
 */
public class IndexDdqPresenterImpl implements IndexDdqPresenter {

    private final IndexDdqView view;
    /**
     * True while a request is in flight; it keeps a second request from starting until the first
     * one answers.
     */
    private boolean loading;

    public IndexDdqPresenterImpl(IndexDdqView view) {
        this.view = view;
    }

    @Override
    public void loadPageData() {
        if (loading) {
            return;
        }
        loading = true;
        view.getLinearLoading().setVisibility(View.VISIBLE);
        view.getLinearErrorReload().setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "ddq/rounds");
        ApiClient.create(ApiClient.BASE_URL)
                .postRounds(HttpUtil.buildRequestParams(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<RushBuyRoundBean>>>() {
                    @Override
                    public void accept(ApiResponse<List<RushBuyRoundBean>> response) throws Exception {
                        // Cleared before the view check, so a request can run again even when this
                        // reply is dropped.
                        loading = false;
                        // A null pager means the view has been torn down meanwhile.
                        if (view.getViewpager() == null) {
                            return;
                        }
                        view.getLinearLoading().setVisibility(View.GONE);
                        if (response.getStatus() != 0 || response.getData() == null) {
                            showError();
                        } else {
                            showRounds(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("IndexDdqPresenterImpl-ddq/rounds-->" + throwable);
                        loading = false;
                        if (view.getViewpager() != null) {
                            view.getLinearLoading().setVisibility(View.GONE);
                            showError();
                        }
                    }
                });
    }

    private void showError() {
        view.getLinearErrorReload().setVisibility(View.VISIBLE);
        // Replaces any earlier listener, so one tap starts one load, and the loading flag blocks
        // repeats while it runs.
        view.getBtnErrorReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPageData();
            }
        });
    }

    private void showRounds(final List<RushBuyRoundBean> rounds) {
        // The last round with is_current 1 wins: flags [0, 1, 0] give 1 and [1, 0, 1] give 2. With
        // none flagged, the first round is shown.
        int current = 0;
        for (int i = 0; i < rounds.size(); i++) {
            if (rounds.get(i).getIs_current() == 1) {
                current = i;
            }
        }
        final HackyViewPager pager = view.getViewpager();
        final RecyclerIndicatorView indicator = view.getRecyclerIndicator();
        // Uses the host's fragment manager; each page gets its round and its index.
        pager.setAdapter(new FragmentPagerAdapter(view.getHostFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return IndexDdqNewListFragment.newInstance(rounds.get(position), position);
            }

            @Override
            public int getCount() {
                return rounds.size();
            }
        });
        // Swipes move the indicator, and a tap on the indicator below moves the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelectedPosition(position);
            }
        });
        indicator.setRounds(rounds, new RecyclerIndicatorView.OnRoundClickListener() {
            @Override
            public void onRoundClick(int position) {
                pager.setCurrentItem(position);
            }
        });
        // Jumps to the current round without animation.
        pager.setCurrentItem(current, false);
        // Set directly because the pager reports no page change when current is 0, its starting
        // item.
        indicator.setSelectedPosition(current);
    }
}
