/*
 * Chains two requests per load. brand/list for the page's category fills a horizontal logo row,
 * and the ids in that answer drive one goods/list request whose page fills the goods list. brands
 * is shared between the chain and brandAdapter, which binds from it by position. Any failure in
 * either step, or a nonzero status, ends in done with failed set, which shows the error view.
 * Success ends in done too, which hides the loading view and stops a pull-down refresh.
 */
package com.brarera.shoppingguide.page.brand.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.shoppingguide.model.ItemBean;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.network.ApiService;
import com.brarera.shoppingguide.page.brand.BrandCategoryListView;
import com.brarera.shoppingguide.ui.adapter.GoodsListAdapter;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.recycler.SpaceItemDecoration;
import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_net.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One brand category page: its brands (r=brand/list, cate_id), logos and names in a row, and
 * their goods (r=goods/list, brand_id = the brands' ids); first load, pull-down refresh, error view.
 */
public class BrandCategoryListPresenterImpl implements BrandCategoryListPresenter {

    private final BrandCategoryListView view;
    private final List<ItemBean> brands = new ArrayList<>();
    private final GoodsListAdapter goodsAdapter = new GoodsListAdapter();
    /**
     * Inline adapter over brands. Each row inflates item_brand_logo, sets the name and loads the
     * logo with Glide, showing a placeholder until it arrives. The count is brands.size(), so
     * brands must change only on the main thread and be followed by notifyDataSetChanged.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> brandAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_brand_logo, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemBean brand = brands.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_brand_name)).setText(brand.getName());
            Glide.with(holder.itemView.getContext()).load(brand.getImage()).placeholder(R.drawable.icon_placeholder)
                    .into((ImageView) holder.itemView.findViewById(R.id.img_brand_logo));
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }
    };

    public BrandCategoryListPresenterImpl(BrandCategoryListView view) {
        this.view = view;
    }

    @Override
    public void initList() {
        // Brands scroll sideways in one row, while goods form a vertical list with a
        // SpaceItemDecoration of 5 between rows.
        view.getBrandRecycler().setLayoutManager(
                new LinearLayoutManager(view.getAttachedActivity(), LinearLayoutManager.HORIZONTAL, false));
        view.getBrandRecycler().setAdapter(brandAdapter);
        view.getRecyclerList().setLayoutManager(new LinearLayoutManager(view.getAttachedActivity()));
        view.getRecyclerList().addItemDecoration(
                new SpaceItemDecoration(view.getAttachedActivity(), SpaceItemDecoration.TYPE_LIST, 5));
        view.getRecyclerList().setAdapter(goodsAdapter);
        // The error button reloads with 70004, the load type that also shows the loading view.
        view.getErrorButton().setOnClickListener(v -> loadData(70004));
    }

    @Override
    public void loadData(final int loadType) {
        // Only loadType 70004 shows the loading view. Any other type loads without it, and 70001
        // instead ends by stopping the swipe layout's refresh in done.
        if (loadType == 70004) {
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        // Hides a previous error before the request, so the error view reflects only this load.
        view.getErrorLayout().setVisibility(View.GONE);
        final ApiService api = ApiClient.create(ApiClient.BASE_URL);
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "brand/list");
        params.put("cate_id", String.valueOf(view.getPageId()));
        // The first request runs on the io scheduler. The flatMap body runs on the main thread
        // because of observeOn, so it can update brands and brandAdapter directly.
        api.postItems(HttpUtil.buildRequestParams(params, view.getAttachedActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    // A nonzero status, or a null recycler list, becomes an error here. That skips
                    // the goods request and ends in done(loadType, true).
                    if (response.getStatus() != 0 || view.getRecyclerList() == null) {
                        throw new IllegalStateException(response.getMsg());
                    }
                    // Replaces rather than appends, so a reload never duplicates brands. A null
                    // data list throws in addAll and ends as a failed load.
                    brands.clear();
                    brands.addAll(response.getData());
                    brandAdapter.notifyDataSetChanged();
                    // Collects ids in brand order; brands with ids 3 and 8 give brand_id "3,8".
                    List<String> ids = new ArrayList<>();
                    for (ItemBean brand : brands) {
                        ids.add(brand.getId());
                    }
                    HashMap<String, String> goodsParams = new HashMap<>();
                    goodsParams.put("r", "goods/list");
                    // no brands: an id that matches no goods (an empty filter would list all goods)
                    goodsParams.put("brand_id", ids.isEmpty() ? "-" : String.join(",", ids));
                    // The goods request is subscribed on io too, and the second observeOn brings
                    // its answer back to the main thread for the adapter.
                    return api.postGoodsList(HttpUtil.buildRequestParams(goodsParams, view.getAttachedActivity()))
                            .subscribeOn(Schedulers.io());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A nonzero goods status throws inside the consumer, and RxJava hands that to
                    // the error consumer below.
                    if (response.getStatus() != 0) {
                        throw new IllegalStateException(response.getMsg());
                    }
                    // A null recycler list skips both the adapter update and done.
                    if (view.getRecyclerList() != null) {
                        goodsAdapter.setData(response.getData().getList());
                        done(loadType, false);
                    }
                }, throwable -> {
                    LogUtil.error("BrandCategoryListPresenterImpl-brand/list-->" + throwable);
                    done(loadType, true);
                });
    }

    /**
     * Closes every load. It returns at once if the recycler list is gone. Otherwise it hides
     * loading, shows the error view only when failed, and stops the pull-down spinner for 70001.
     * For example, done(70004, true) hides loading and shows the error view, and done(70001,
     * false) hides both and stops refreshing.
     */
    private void done(int loadType, boolean failed) {
        if (view.getRecyclerList() == null) {
            return;
        }
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getErrorLayout().setVisibility(failed ? View.VISIBLE : View.GONE);
        if (loadType == 70001) {
            view.getSwipeLayout().setRefreshing(false);
        }
    }
}
