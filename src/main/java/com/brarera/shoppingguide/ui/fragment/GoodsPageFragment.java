/*
 * One pager page that loads a filtered goods list once it is both bound and visible. inflateView
 * may wrap the layout with a banner, initView binds views and sets isPrepared, and lazyLoad or
 * refresh post the filter. The response fills the adapter, minus blocked ids when asked, and
 * starts the banner. The loading flag keeps lazyLoad from starting a second request while one is
 * running. The float buttons are found in the parent fragment's view, so they only work when that
 * view already exists at initView.
 */
package com.brarera.shoppingguide.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarera.shoppingguide.model.GoodsBean;
import com.brarera.shoppingguide.model.GoodsListData;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.network.ApiResponse;
import com.brarera.shoppingguide.ui.adapter.GoodsFloatButtons;
import com.brarera.shoppingguide.ui.adapter.GoodsListAdapter;
import com.brarera.shoppingguide.ui.fragment.base.BaseFragment;
import com.brarera.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.common.ScreenUtil;
import com.brarera.shoppingguide.util.recycler.SpaceItemDecoration;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_net.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One page of goods (r=goods/list with the page's filter), used by the home's and the 9.9 tab's
 * pagers. The float buttons are the hosting fragment's relative_float_btn. With the argument
 * page_banner, a banner of the first goods' pictures turns on top of the list.
 */
public class GoodsPageFragment extends BaseFragment {

    /** Goods the home's pages leave out (r=goods/blocked). */
    public static final Set<String> blockedIds = new HashSet<>();

    /**
     * Set in initView from the root view, not by annotation binding.
     */
    BetterRecyclerView recyclerGoodsList;
    LinearLayout linearLoading;
    LinearLayout linearErrorReload;
    Button btnErrorReload;
    RelativeLayout relativeEmptyBase;

    private ConvenientBanner banner;
    private GoodsListAdapter adapter;
    /**
     * True from the start of refresh until either callback runs; only lazyLoad reads it.
     */
    private boolean loading;

    /**
     * page_banner is not set here; it must be added to the arguments by the caller, and a missing
     * key reads as false.
     */
    public static GoodsPageFragment newInstance(HashMap<String, String> filter, boolean hideBlocked) {
        Bundle args = new Bundle();
        args.putSerializable("page_filter", filter);
        args.putBoolean("page_hide_blocked", hideBlocked);
        GoodsPageFragment fragment = new GoodsPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView, like isPrepared and isVisibleToUser, is inherited from BaseFragment.
        rootView = inflater.inflate(R.layout.fragment_goods_page, container, false);
        if (getArguments().getBoolean("page_banner")) {
            LinearLayout page = new LinearLayout(getActivity());
            page.setOrientation(LinearLayout.VERTICAL);
            banner = new ConvenientBanner(getActivity());
            banner.setVisibility(View.GONE);
            // The banner takes a fixed 150dp and stays hidden until showBanner has pictures.
            page.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(150)));
            // Zero height with weight 1 lets the list fill the space left under the banner.
            page.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            // The wrapper becomes the root; lookups in initView still find the list views because
            // they sit inside it.
            rootView = page;
        }
    }

    @Override
    protected void initView() {
        recyclerGoodsList = (BetterRecyclerView) rootView.findViewById(R.id.swipe_target);
        linearLoading = (LinearLayout) rootView.findViewById(R.id.linear_loading);
        linearErrorReload = (LinearLayout) rootView.findViewById(R.id.linear_net_error_reload);
        btnErrorReload = (Button) rootView.findViewById(R.id.btn_net_error_reload);
        relativeEmptyBase = (RelativeLayout) rootView.findViewById(R.id.relative_empty_base);
        recyclerGoodsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity(), SpaceItemDecoration.TYPE_LIST, 5));
        adapter = new GoodsListAdapter();
        recyclerGoodsList.setAdapter(adapter);
        // With no parent fragment, or a parent whose view does not exist yet, the page runs
        // without float buttons.
        View floatBtn = getParentFragment() == null || getParentFragment().getView() == null ? null
                : getParentFragment().getView().findViewById(R.id.relative_float_btn);
        if (floatBtn != null) {
            // The instance is not stored; the listeners it registers are what keep it working.
            new GoodsFloatButtons(recyclerGoodsList, floatBtn, null);
        }
        btnErrorReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Set only after every view is bound, since refresh and the callbacks touch these views
        // whenever it is true.
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        // A page that already has rows does not reload when shown again; only an empty, idle page
        // loads.
        if (isVisibleToUser && isPrepared && adapter.getItemCount() == 0 && !loading) {
            refresh();
        }
    }

    public void refresh() {
        if (!isPrepared) {
            return;
        }
        loading = true;
        linearLoading.setVisibility(View.VISIBLE);
        linearErrorReload.setVisibility(View.GONE);
        relativeEmptyBase.setVisibility(View.GONE);
        // The filter is copied so adding "r" does not write into the map kept in the arguments.
        HashMap<String, String> params = new HashMap<>((HashMap<String, String>) getArguments().getSerializable("page_filter"));
        params.put("r", "goods/list");
        ApiClient.create(ApiClient.BASE_URL)
                .postGoodsList(HttpUtil.buildRequestParams(params, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<GoodsListData>>() {
                    @Override
                    public void accept(ApiResponse<GoodsListData> response) throws Exception {
                        // Cleared before the isPrepared check, so lazyLoad can start a new load
                        // even when this result is discarded.
                        loading = false;
                        if (!isPrepared) {
                            return;
                        }
                        linearLoading.setVisibility(View.GONE);
                        // A non-zero status shows the error view and keeps the rows already shown.
                        if (response.getStatus() != 0) {
                            linearErrorReload.setVisibility(View.VISIBLE);
                            return;
                        }
                        List<GoodsBean> list = new ArrayList<>();
                        for (GoodsBean goods : response.getData().getList()) {
                            // Example: with page_hide_blocked true and blockedIds {"7"}, ids 5, 7
                            // and 9 become 5 and 9; with it false all three stay.
                            if (!getArguments().getBoolean("page_hide_blocked") || !blockedIds.contains(goods.getId())) {
                                list.add(goods);
                            }
                        }
                        adapter.setData(list);
                        // The empty view follows the filtered list, so a page whose goods are all
                        // blocked shows as empty.
                        relativeEmptyBase.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        showBanner(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("GoodsPageFragment-goods/list-->" + throwable);
                        loading = false;
                        if (isPrepared) {
                            linearLoading.setVisibility(View.GONE);
                            linearErrorReload.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void showBanner(List<GoodsBean> list) {
        // Without a banner, or with no goods, the banner keeps its last pages and state.
        if (banner == null || list.isEmpty()) {
            return;
        }
        List<String> pics = new ArrayList<>();
        // At most the first three goods' pictures are used, fewer when the list is shorter.
        for (int i = 0; i < list.size() && i < 3; i++) {
            pics.add(list.get(i).getPic());
        }
        banner.setPages(pics);
        banner.setVisibility(View.VISIBLE);
        startBanner();
    }

    public void startBanner() {
        // Starting only when visible and idle avoids restarting a running turn; the banner turns
        // every 3000 ms.
        if (banner != null && banner.getVisibility() == View.VISIBLE && !banner.isTurning()) {
            banner.startTurning(3000);
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stopTurning();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Turning is stopped when the view goes, so it does not keep running without a view.
        stopBanner();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent always reloads, unlike lazyLoad, which skips pages that already have rows.
        refresh();
    }
}
