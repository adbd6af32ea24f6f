/*
 * Binds one half-fare round's goods to the host view's recycler and status layouts. initGoodsList
 * must run first: it creates the adapter that both setCurrentPosition and the response handler
 * check before touching anything. loadData posts the round's id, then on the main thread hides the
 * loading views and shows error, data or empty. setCurrentPosition re-binds the activity-wide
 * float buttons to this presenter's recycler, so whichever round calls it last owns them.
 */
package com.brarera.shoppingguide.page.mrbj.presenter;

import android.view.View;

import com.brarera.shoppingguide.model.GoodsListData;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.network.ApiResponse;
import com.brarera.shoppingguide.page.halffare.HalfFareListView;
import com.brarera.shoppingguide.ui.adapter.GoodsFloatButtons;
import com.brarera.shoppingguide.ui.adapter.GoodsListAdapter;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_net.util.HttpUtil;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The goods of one half-fare round (r=goods/list, halffare_round), the half price beside the
 * original: first load, pull-down refresh, empty and error views; the screen's float buttons
 * follow the shown round's list.
 */
public class GoodsListPresenterImpl implements GoodsListPresenter {

    /**
     * Marker passed to loadData by the reload button; only this type resets the loading, error and
     * empty views before the request.
     */
    private static final int LOAD_ROUND_INIT = 70004;

    private final HalfFareListView view;
    /**
     * Null until initGoodsList runs; a null adapter makes setCurrentPosition and the success
     * handler do nothing.
     */
    private GoodsListAdapter adapter;

    public GoodsListPresenterImpl(HalfFareListView view) {
        this.view = view;
    }

    @Override
    public void setCurrentPosition(int position) {
        // No host activity, or no float button in its layout, means there is nothing to bind.
        View floatBtn = view.getHostActivity() == null ? null : view.getHostActivity().findViewById(R.id.relative_float_btn);
        if (adapter == null || floatBtn == null) {
            return;
        }
        // the float buttons are shared by the rounds: bind them to this round's list
        view.getGoodsRecycler().clearOnScrollListeners();
        // Passing null as onTop means a tap on back to top only scrolls and hides the buttons.
        new GoodsFloatButtons(view.getGoodsRecycler(), floatBtn, null).setCurrentPosition(position);
    }

    @Override
    public void initGoodsList() {
        adapter = new GoodsListAdapter();
        view.getGoodsRecycler().setAdapter(adapter);
        // The adapter is still empty here, so the buttons read "1/0" until data arrives and a
        // scroll updates them.
        setCurrentPosition(1);
        view.getErrorReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying uses the marker so the loading view comes back and the error view is
                // hidden while the request runs.
                loadData(LOAD_ROUND_INIT);
            }
        });
    }

    @Override
    public void loadData(int type) {
        if (type == LOAD_ROUND_INIT) {
            view.getLoadingLayout().setVisibility(View.VISIBLE);
            view.getErrorReloadLayout().setVisibility(View.GONE);
            view.getEmptyBaseLayout().setVisibility(View.GONE);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "goods/list");
        // The round id comes from the view on every call, so a load always fetches whichever round
        // the view holds at that moment.
        params.put("halffare_round", view.getRoundBean().getId());
        ApiClient.create(ApiClient.BASE_URL)
                .postGoodsList(HttpUtil.buildRequestParams(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<GoodsListData>>() {
                    @Override
                    public void accept(ApiResponse<GoodsListData> response) throws Exception {
                        // The response can arrive after the view or adapter is gone; without this
                        // check the updates below would touch missing views.
                        if (view.getGoodsRecycler() == null || adapter == null) {
                            return;
                        }
                        // Clears both the loading layout and the swipe spinner, whichever of the
                        // two the load started.
                        endLoading();
                        // A non-zero status or missing data shows the error view and keeps the
                        // adapter's earlier list on screen.
                        if (response.getStatus() != 0 || response.getData() == null) {
                            view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                            return;
                        }
                        adapter.setData(response.getData().getList());
                        view.getErrorReloadLayout().setVisibility(View.GONE);
                        // Evaluated after setData, so a null or empty list from the server shows
                        // the empty view.
                        view.getEmptyBaseLayout().setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("GoodsListPresenterImpl-goods/list-->" + throwable);
                        // The error view is shown only while the recycler still exists.
                        if (view.getGoodsRecycler() != null) {
                            endLoading();
                            view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void endLoading() {
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getSwipeLayout().setRefreshing(false);
    }
}
