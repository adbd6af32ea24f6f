/*
 * Loads r=nine/index and builds the 9.9 tab from it: a horizontal navigation row and, under the
 * tabs, one GoodsPageFragment per category. loadData sends the request on an io thread and handles
 * the reply on the main thread, where show() fills the views and done() hides the loading layer,
 * shows the error layer on failure and ends the pull-down spinner. The loading flag, shared by
 * loadData and done, drops repeated first loads. The pager adapter is built only on the first
 * successful reply; later replies only refresh the existing pages.
 */
package com.brarera.shoppingguide.page.index.nine.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.shoppingguide.model.ItemBean;
import com.brarera.shoppingguide.model.NineIndexBean;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.page.index.nine.IndexNineNewView;
import com.brarera.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.brarera.shoppingguide.ui.fragment.GoodsPageFragment;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.intent.JumpNavigator;
import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.dtk.lib_net.util.HttpUtil;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The 9.9 tab (r=nine/index): the navigation row, whose items open the 9.9 goods list of their tag,
 * and one goods page per 9.9 category under the tabs; loading and error views, pull-down refresh.
 */
public class IndexNineNewPresenter {

    private final IndexNineNewView view;
    /**
     * Set from the start of loadData until done runs; while it is set only a 70002 request is
     * dropped, so a refresh (70001) can still start a second request.
     */
    private boolean loading;

    public IndexNineNewPresenter(IndexNineNewView view) {
        this.view = view;
    }

    /**
     * loadType 70002 (first load and the reload button) shows the loading layer; 70001 (refresh)
     * relies on the pull-down spinner instead, which done() stops.
     */
    public void loadData(final int loadType) {
        // the tab asks for its first load both when it is created and when it resumes
        if (loading && loadType == 70002) {
            return;
        }
        loading = true;
        if (loadType == 70002) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        view.getLinearErrorReload().setVisibility(View.GONE);
        // Set again on every call; the button retries as a first load.
        view.getBtnErrorReload().setOnClickListener(v -> loadData(70002));
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "nine/index");
        ApiClient.create(ApiClient.BASE_URL)
                .postNineIndex(HttpUtil.buildRequestParams(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null ViewPager is taken as the view being gone, so the reply is dropped
                    // without touching any view.
                    if (view.getViewPager() == null) {
                        return;
                    }
                    if (response.getStatus() != 0) {
                        // Thrown inside onNext, RxJava hands this to the error consumer below, so
                        // a non-zero status ends like a network failure: logged, and the error
                        // layer shown.
                        throw new IllegalStateException(response.getMsg());
                    }
                    show(response.getData());
                    done(loadType, false);
                }, throwable -> {
                    LogUtil.error("IndexNineNewPresenter-nine/index-->" + throwable);
                    done(loadType, true);
                });
    }

    public void refresh() {
        loadData(70001);
    }

    /**
     * Opens url through JumpNavigator as a URL jump from the host activity.
     */
    public void jumpPage(String url) {
        IntentDataBean bean = new IntentDataBean();
        bean.setType(JumpNavigator.TYPE_URL);
        bean.setUrl(url);
        JumpNavigator.jump(view.getHostActivity(), bean);
    }

    private void done(int loadType, boolean failed) {
        // Cleared before the view check so the flag is reset even when the view is gone.
        loading = false;
        if (view.getViewPager() == null) {
            return;
        }
        view.getLinearLoading().setVisibility(View.GONE);
        view.getLinearErrorReload().setVisibility(failed ? View.VISIBLE : View.GONE);
        if (loadType == 70001) {
            view.getSwipeToLoadLayout().setRefreshing(false);
        }
    }

    private void show(NineIndexBean data) {
        RecyclerView navigation = view.getNavigationRecycler();
        // A new layout manager and adapter are set on every reply, so the navigation row always
        // shows the latest items.
        navigation.setLayoutManager(new LinearLayoutManager(view.getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        navigation.setAdapter(new NavigationAdapter(data.getNavigation()));
        ViewPager pager = view.getViewPager();
        // Pages already exist from an earlier reply: each GoodsPageFragment among the fragment
        // manager's fragments reloads itself, and the categories in this reply are not applied.
        if (pager.getAdapter() != null) {
            for (Fragment page : view.getPagerFragmentManager().getFragments()) {
                if (page instanceof GoodsPageFragment) {
                    ((GoodsPageFragment) page).refresh();
                }
            }
            return;
        }
        final List<ItemBean> categories = data.getCategories();
        // FragmentPagerAdapter creates pages on demand; with three categories there are three
        // tabs, and page 1 asks for goods with nine_cid equal to the id of categories[1].
        pager.setAdapter(new FragmentPagerAdapter(view.getPagerFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                HashMap<String, String> filter = new HashMap<>();
                filter.put("nine_cid", categories.get(position).getId());
                return GoodsPageFragment.newInstance(filter, false);
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getName();
            }
        });
        // Bound after the adapter is set, so the tab layout can read the count and page titles.
        view.getTabLayout().setViewPager(pager);
    }

    /**
     * Navigation row items, each an icon and a name; a tap opens NineGatherGoodsListActivity for
     * the item's tag.
     */
    private static class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<ItemBean> items;

        NavigationAdapter(List<ItemBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_nine_navigation, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ItemBean item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_nine_navigation_name)).setText(item.getName());
            Glide.with(holder.itemView.getContext()).load(item.getImage()).placeholder(R.drawable.icon_placeholder)
                    .into((ImageView) holder.itemView.findViewById(R.id.img_nine_navigation_icon));
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), NineGatherGoodsListActivity.class);
                intent.putExtra("intent_title", item.getName());
                // NineGatherGoodsListPresenterImpl reads intent_tag back as the tag of its
                // r=goods/list request.
                intent.putExtra("intent_tag", item.getTag());
                v.getContext().startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
