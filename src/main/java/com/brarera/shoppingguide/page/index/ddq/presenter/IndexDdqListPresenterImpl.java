/*
 * Drives one round's goods list page. prepareList must run first: it creates the adapter, binds
 * the float buttons and wires the retry button. loadData then posts r=goods/list for the view's
 * round and fills the adapter on the main thread. Replies that arrive after the view is gone, or
 * before prepareList, are dropped.
 */
package com.brarera.shoppingguide.page.index.ddq.presenter;

import android.view.View;

import com.brarera.shoppingguide.model.GoodsListData;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.network.ApiResponse;
import com.brarera.shoppingguide.page.index.ddq.IndexDdqListView;
import com.brarera.shoppingguide.ui.adapter.GoodsFloatButtons;
import com.brarera.shoppingguide.ui.adapter.GoodsListAdapter;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.dtk.lib_net.util.HttpUtil;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The goods of one Ddq round (r=goods/list, ddq_round): first load, pull-down refresh, empty and
 * error views; the Ddq tab's float buttons follow the shown round's list.
 */
public class IndexDdqListPresenterImpl implements IndexDdqListPresenter {

    /**
     * The load type that shows the full-screen loading view and hides the error and empty views.
     * Other types, such as a pull-down refresh, leave the screen as it is.
     */
    private static final int LOAD_ROUND_INIT = 70004;

    private final IndexDdqListView view;
    /**
     * Null until prepareList; the checks on it keep early calls and replies from touching a list
     * that has no adapter.
     */
    private GoodsListAdapter adapter;

    public IndexDdqListPresenterImpl(IndexDdqListView view) {
        this.view = view;
    }

    @Override
    public void setCurrentPosition(int position) {
        if (adapter == null || view.getRelativeFloatBtn() == null) {
            return;
        }
        // the float buttons are shared by the rounds: bind them to this round's list
        view.getRecyclerGoodsList().clearOnScrollListeners();
        new GoodsFloatButtons(view.getRecyclerGoodsList(), view.getRelativeFloatBtn(), new Runnable() {
            @Override
            public void run() {
                // GoodsFloatButtons decides when to run this; running it expands the app bar.
                view.getAppBarLayout().setExpanded(true);
            }
        }).setCurrentPosition(position);
    }

    @Override
    public void prepareList() {
        adapter = new GoodsListAdapter();
        view.getRecyclerGoodsList().setAdapter(adapter);
        setCurrentPosition(1);
        view.getBtnErrorReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry counts as a first load again, so it brings back the full-screen loading
                // view.
                loadData(LOAD_ROUND_INIT);
            }
        });
    }

    @Override
    public void loadData(int type) {
        if (type == LOAD_ROUND_INIT) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
            view.getLinearErrorReload().setVisibility(View.GONE);
            view.getRelativeEmptyBase().setVisibility(View.GONE);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "goods/list");
        // Requires the view's round bean; its id selects which round's goods come back.
        params.put("ddq_round", view.getRoundBean().getId());
        ApiClient.create(ApiClient.BASE_URL)
                .postGoodsList(HttpUtil.buildRequestParams(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<GoodsListData>>() {
                    @Override
                    public void accept(ApiResponse<GoodsListData> response) throws Exception {
                        // A null list view means the page has been torn down since the request
                        // left.
                        if (view.getRecyclerGoodsList() == null || adapter == null) {
                            return;
                        }
                        // Runs before the status check, so the spinner and the pull-down indicator
                        // stop on success and on error alike.
                        endLoading();
                        if (response.getStatus() != 0 || response.getData() == null) {
                            view.getLinearErrorReload().setVisibility(View.VISIBLE);
                            return;
                        }
                        // Replaces the list; the empty view then shows only when the reply held no
                        // goods.
                        adapter.setData(response.getData().getList());
                        view.getLinearErrorReload().setVisibility(View.GONE);
                        view.getRelativeEmptyBase().setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("IndexDdqListPresenterImpl-goods/list-->" + throwable);
                        // Only the list view is checked here, since this path never touches the
                        // adapter.
                        if (view.getRecyclerGoodsList() != null) {
                            endLoading();
                            view.getLinearErrorReload().setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void endLoading() {
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
    }
}
