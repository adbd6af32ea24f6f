/*
 * Loads the brand categories once per call and turns them into a FragmentPagerAdapter with one
 * BrandCategoryListFragment per category, then hands the pager to the tab layout. The error button
 * calls loadPageData again, which resets the title, hides the error view and repeats the whole
 * request.
 */
package com.brarera.shoppingguide.page.brand.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.brarera.shoppingguide.model.ItemBean;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.page.brand.BrandActivityView;
import com.brarera.shoppingguide.page.brand.BrandCategoryListFragment;
import com.brarera.shoppingguide.ui.activity.base.BaseFgActivity;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.dtk.lib_net.util.HttpUtil;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The brand screen: the title from the intent, then one tab and page per brand category
 * (r=brand/cates); a failed load shows the error view, whose button loads again.
 */
public class BrandPresenterImpl implements BrandPresenter {

    private final BrandActivityView view;

    public BrandPresenterImpl(BrandActivityView view) {
        this.view = view;
    }

    @Override
    public void loadPageData() {
        final BaseFgActivity activity = view.getHostActivity();
        // The title comes from the intent_title extra. A missing extra gives null, which TextView
        // shows as empty.
        view.getTitleView().setText(activity.getIntent().getStringExtra("intent_title"));
        view.getErrorLayout().setVisibility(View.GONE);
        // Set on every call, but setOnClickListener replaces the previous listener, so retries
        // don't stack.
        view.getErrorButton().setOnClickListener(v -> loadPageData());
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "brand/cates");
        ApiClient.create(ApiClient.BASE_URL)
                .postItems(HttpUtil.buildRequestParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A nonzero status is thrown, so the error consumer shows the error layout
                    // just as for a network failure.
                    if (response.getStatus() != 0) {
                        throw new IllegalStateException(response.getMsg());
                    }
                    // The adapter below captures cates: its size is the page count and its names
                    // are the tab titles.
                    final List<ItemBean> cates = response.getData();
                    view.getViewPager().setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            // Each category id must be a numeric string, since Integer.parseInt
                            // turns it into the fragment's int id. Its name, position and image
                            // are passed along with the fixed label.
                            ItemBean cate = cates.get(position);
                            return BrandCategoryListFragment.newInstance(Integer.parseInt(cate.getId()), cate.getName(),
                                    position, cate.getImage(), "品牌特卖");
                        }

                        @Override
                        public int getCount() {
                            return cates.size();
                        }

                        @Override
                        public CharSequence getPageTitle(int position) {
                            return cates.get(position).getName();
                        }
                    });
                    // Called after setAdapter, so the pager it receives already holds the category
                    // pages.
                    view.getTabLayout().setViewPager(view.getViewPager());
                }, throwable -> {
                    LogUtil.error("BrandPresenterImpl-brand/cates-->" + throwable);
                    // Only the error layout changes, and the pager keeps whatever adapter it
                    // already had.
                    view.getErrorLayout().setVisibility(View.VISIBLE);
                });
    }
}
