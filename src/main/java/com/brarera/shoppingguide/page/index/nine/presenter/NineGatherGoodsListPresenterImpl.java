/*
 * Shows the 9.9 goods for the tag that started the screen, requested as r=goods/list with the
 * intent_tag extra. prepare() must run first, because it attaches the shared adapter to the list,
 * adds the float buttons and wires the reload button, all of which loadData and its reply rely on.
 * Each successful reply replaces the adapter's whole list. done() then hides loading, shows or
 * hides the error layer and stops the pull-down spinner for refreshes.
 */
package com.brarera.shoppingguide.page.index.nine.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.page.index.nine.NineGatherGoodsListView;
import com.brarera.shoppingguide.ui.adapter.GoodsFloatButtons;
import com.brarera.shoppingguide.ui.adapter.GoodsListAdapter;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.recycler.SpaceItemDecoration;
import com.dtk.lib_net.util.HttpUtil;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The 9.9 goods of the screen's tag (r=goods/list, tag): first load, pull-down refresh, float
 * buttons, error view with reload.
 */
public class NineGatherGoodsListPresenterImpl implements NineGatherGoodsListPresenter {

    private final NineGatherGoodsListView view;
    /**
     * One adapter for the screen's lifetime; replies swap its data instead of setting a new
     * adapter.
     */
    private final GoodsListAdapter adapter = new GoodsListAdapter();

    public NineGatherGoodsListPresenterImpl(NineGatherGoodsListView view) {
        this.view = view;
    }

    @Override
    public void prepare() {
        RecyclerView recycler = view.getRecyclerGoodsList();
        recycler.setLayoutManager(new LinearLayoutManager(view.getHostActivity()));
        recycler.addItemDecoration(new SpaceItemDecoration(view.getHostActivity(), SpaceItemDecoration.TYPE_LIST, 5));
        recycler.setAdapter(adapter);
        new GoodsFloatButtons(recycler, view.getRelativeFloatBtn(), null);
        // Reload retries as a first load, which shows the loading layer again.
        view.getBtnErrorReload().setOnClickListener(v -> loadData(70002));
    }

    @Override
    public void loadData(final int loadType) {
        // 70002 shows the loading layer with its message; 70001 leaves it to the pull-down
        // spinner, which done() stops.
        if (loadType == 70002) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
            view.getTvLoadingMessage().setText("加载中...");
        }
        view.getLinearErrorReload().setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "goods/list");
        // Null when the screen was started without intent_tag; the 9.9 tab's navigation row puts
        // this extra.
        params.put("tag", view.getHostActivity().getIntent().getStringExtra("intent_tag"));
        ApiClient.create(ApiClient.BASE_URL)
                .postGoodsList(HttpUtil.buildRequestParams(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getStatus() != 0) {
                        // RxJava sends this to the error consumer, so a non-zero status shows the
                        // error layer like a failed request.
                        throw new IllegalStateException(response.getMsg());
                    }
                    adapter.setData(response.getData().getList());
                    done(loadType, false);
                }, throwable -> {
                    LogUtil.error("NineGatherGoodsListPresenterImpl-goods/list-->" + throwable);
                    done(loadType, true);
                });
    }

    private void done(int loadType, boolean failed) {
        view.getLinearLoading().setVisibility(View.GONE);
        view.getLinearErrorReload().setVisibility(failed ? View.VISIBLE : View.GONE);
        if (loadType == 70001) {
            view.getSwipeToLoadLayout().setRefreshing(false);
        }
    }
}
