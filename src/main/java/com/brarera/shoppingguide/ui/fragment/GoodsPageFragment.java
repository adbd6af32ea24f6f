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
import com.brarera.shoppingguide.util.recycler.SpaceItemDecoration;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_net.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import butterknife.Bind;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One page of goods (r=goods/list with the page's filter), used by the home's and the 9.9 tab's
 * pagers. The float buttons are the hosting fragment's relative_float_btn.
 */
public class GoodsPageFragment extends BaseFragment {

    /** Goods the home's pages leave out (r=goods/blocked). */
    public static final Set<String> blockedIds = new HashSet<>();

    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;

    private GoodsListAdapter adapter;
    private GoodsFloatButtons floatButtons;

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
        rootView = inflater.inflate(R.layout.fragment_goods_page, container, false);
    }

    @Override
    protected void initView() {
        recyclerGoodsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity(), SpaceItemDecoration.TYPE_LIST, 5));
        adapter = new GoodsListAdapter();
        recyclerGoodsList.setAdapter(adapter);
        View floatBtn = getParentFragment() == null || getParentFragment().getView() == null ? null
                : getParentFragment().getView().findViewById(R.id.relative_float_btn);
        if (floatBtn != null) {
            floatButtons = new GoodsFloatButtons(recyclerGoodsList, floatBtn, null);
        }
        btnErrorReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared && adapter.getItemCount() == 0 && linearLoading.getVisibility() != View.VISIBLE) {
            refresh();
        }
    }

    public void refresh() {
        if (!isPrepared) {
            return;
        }
        linearLoading.setVisibility(View.VISIBLE);
        linearErrorReload.setVisibility(View.GONE);
        relativeEmptyBase.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>((HashMap<String, String>) getArguments().getSerializable("page_filter"));
        params.put("r", "goods/list");
        ApiClient.create(ApiClient.BASE_URL)
                .postGoodsList(HttpUtil.buildRequestParams(params, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<GoodsListData>>() {
                    @Override
                    public void accept(ApiResponse<GoodsListData> response) throws Exception {
                        if (!isPrepared) {
                            return;
                        }
                        linearLoading.setVisibility(View.GONE);
                        if (response.getStatus() != 0) {
                            linearErrorReload.setVisibility(View.VISIBLE);
                            return;
                        }
                        List<GoodsBean> list = new ArrayList<>();
                        for (GoodsBean goods : response.getData().getList()) {
                            if (!getArguments().getBoolean("page_hide_blocked") || !blockedIds.contains(goods.getId())) {
                                list.add(goods);
                            }
                        }
                        adapter.setData(list);
                        relativeEmptyBase.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("GoodsPageFragment-goods/list-->" + throwable);
                        if (isPrepared) {
                            linearLoading.setVisibility(View.GONE);
                            linearErrorReload.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        refresh();
    }
}
