/*
 * Shows a two-pane category screen: a vertical tab strip on the left lists top-level categories,
 * and a paging view on the right shows one page per category. The listeners from setListeners keep
 * the two panes in step. When the fragment is both prepared and visible, lazyLoad fills the search
 * hint from the shared hot-search list and, on first showing, calls loadCategories. loadCategories
 * installs an empty adapter, posts the category request off the main thread, and hands the result
 * to setCategories and updateAdapter on the main thread. A failure shows an error panel; its
 * button and onRefresh both rerun loadCategories.
 */
package com.brarera.shoppingguide.page.index.category;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.dataoke.shoppingguide.app403695.R;
import com.brarera.shoppingguide.model.db.Goods_Search_Hot_New;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.page.index.category.adapter.CategoryLevel2FgAdapter;
import com.brarera.shoppingguide.page.index.category.adapter.CategoryTabAdapter;
import com.brarera.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.brarera.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.brarera.shoppingguide.page.index.category.widget.vertical.DummyViewPager;
import com.brarera.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabItemView;
import com.brarera.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;
import com.brarera.shoppingguide.page.index.home.presenter.HotSearchPresenter;
import com.brarera.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.common.ScreenUtil;
import com.brarera.shoppingguide.util.intent.NetSettingNavigator;
import com.brarera.shoppingguide.util.intent.SearchNavigator;
import com.brarera.shoppingguide.util.analytics.AnalyticsUtil;
import com.brarera.shoppingguide.util.statistics.page.click.PageStatIdBuilder;
import com.brarera.shoppingguide.util.statistics.page.click.StatsEventBuilder;
import com.dtk.lib_net.util.HttpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexCategoryPro2Fg extends BaseChildFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * Static, so the static setCategories can reach it, and shared by every instance; each
     * inflateView overwrites it with the current host activity.
     */
    static FragmentActivity activity;
    /**
     * Set in inflateView; lazyLoad checks its adapter to decide whether categories still need
     * loading.
     */
    static DummyViewPager viewPager;
    LinearLayout topBase;
    /**
     * Static for the same reason as activity; setCategories resizes it and gives it a new tab
     * adapter.
     */
    static VerticalTabLayout tabLayout;
    @Bind(R.id.linear_title_search_bac)
    LinearLayout linearSearchKeywordBac;
    @Bind(R.id.tv_search_keyword)
    TextView tvSearch;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_category_base)
    LinearLayout linearCategoryBase;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    /**
     * Replaced on every loadCategories call, so updateAdapter always fills the adapter installed
     * by the latest call.
     */
    static CategoryLevel2FgAdapter adapter;
    /**
     * Passed to the search screen as its starting keyword; null until loadHotSearch runs.
     */
    Goods_Search_Hot_New hotSearchKeyword;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_category_pro2, container, false);
        topBase = (LinearLayout) rootView.findViewById(R.id.index_category_top_base);
        int topHeight = ScreenUtil.getStatusBarHeight();
        topBase.setPadding(0, topHeight, 0, 0);
        tabLayout = (VerticalTabLayout) rootView.findViewById(R.id.tab_layout_category_level1);
        viewPager = (DummyViewPager) rootView.findViewById(R.id.vertical_viewpager_category_level1);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        activity = getActivity();
        // isPrepared has to be set before lazyLoad, which does nothing until both isVisibleToUser and
        // isPrepared are true.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Attaches an empty argument bundle; nothing here reads arguments.
     */
    public static IndexCategoryPro2Fg newInstance() {
        Bundle bundle = new Bundle();
        IndexCategoryPro2Fg fg = new IndexCategoryPro2Fg();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        //重新加载
        loadCategories();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reports the page under a fixed name each time the fragment becomes visible.
        AnalyticsUtil.trackPage(getContext(), "超级分类");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isViewCreated) {

        }
    }

    @Override
    protected void initView() {
        //搜索
        linearSearchKeywordBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click with a fixed type, name, position and mode. The same position
                // and name then build the page id passed to the search screen as its origin.
                StatsEventBuilder builder = new StatsEventBuilder();
                builder.setEventType("click");
                builder.setEventName("超级分类搜索");
                builder.setEventPosition("超级分类");
                builder.setEventMode("normal");
                PageStatIdBuilder.reportEvent(IndexCategoryPro2Fg.activity.getApplicationContext(),
                        builder.getEventType(),
                        builder.getEventName(),
                        builder.getEventPosition(),
                        builder.getEventMode(),
                        builder.getEventParams());
                String fromPageId = PageStatIdBuilder.build(false, builder.getEventPosition(), builder.getEventName());
                SearchNavigator.startSearch(IndexCategoryPro2Fg.activity,
                        "intent_search_from_normal_start",
                        fromPageId,
                        hotSearchKeyword);
            }
        });
        setListeners();
        bindNetSettingClick();

    }

    /**
     * Picks the last entry in the shared hot-search list whose assign is 1. For example, with
     * entries flagged 0, 1, 1 the third wins, because the loop does not stop at the first match.
     * If none matches, the new blank object is kept, and when its name is empty or null the box
     * shows the fixed default label.
     */
    private void loadHotSearch() {
        // tvSearch is null before binding and after unbind; in that case hotSearchKeyword is left
        // unchanged too.
        if (tvSearch != null) {
            List<Goods_Search_Hot_New> hotSearchList = HotSearchPresenter.hotSearchList;
            LogUtil.info("IndexCategoryPro2Fg-hotSearchList-->" + hotSearchList.size());
            hotSearchKeyword = new Goods_Search_Hot_New();
            for (Goods_Search_Hot_New hotSearchNew : hotSearchList) {
                if (hotSearchNew.getAssign() == 1) {
                    hotSearchKeyword = hotSearchNew;
                }
            }
            String searchContent = hotSearchKeyword.getName();
            if (!TextUtils.isEmpty(searchContent)) {
                tvSearch.setText(searchContent);
            } else {
                tvSearch.setText("搜索");
            }
        }
    }

    /**
     * Keeps both panes in step: choosing a tab moves the pager, and any page change, including a
     * swipe, selects the tab at the same index. Both adapters are built from the same list, so the
     * indices line up only while the two keep that order.
     */
    private void setListeners() {
        //设置侧滑监听
        tabLayout.setOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VerticalTabItemView tab, int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(VerticalTabItemView tab, int position) {
                //当tab重新选中时调用

            }
        });
        //设置右侧滑listener
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setTabSelected(position);
            }
        });
    }

    /**
     * 请求网络，获取一级分类
     */
    private void loadCategories() {
        linearLoading.setVisibility(View.VISIBLE);
        linearCategoryBase.setVisibility(View.INVISIBLE);
        //viewpager适配器
        ArrayList<CategoryLevel1> categoryLevel1List = new ArrayList<>();
        // An empty adapter is installed before the request. A reload therefore drops the old
        // pages, and lazyLoad's getAdapter() == null check holds only until the first call. Later
        // retries come through onRefresh or the reload button.
        adapter = new CategoryLevel2FgAdapter(activity.getSupportFragmentManager(), categoryLevel1List, viewPager, "超级分类");
        viewPager.setAdapter(adapter);
        // Pages are separated by an 80dp gap drawn in white.
        viewPager.setPageMargin(ScreenUtil.dp2px(80.0));
        viewPager.setPageMarginDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_white)));
        linearErrorReload.setVisibility(View.GONE);
        //一级分类
        Map<String, String> params = new HashMap<>();
        params.put("r", "list/cates");
        ApiClient.create(ApiClient.BASE_URL)
                .postCategories(HttpUtil.buildRequestParams(params, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseCategoryProNew>() {
                    @Override
                    public void accept(ResponseCategoryProNew responseCategoryPro) throws Exception {
                        LogUtil.info("IndexCategoryProFragment--call---->" + responseCategoryPro.getStatus());
                        if (responseCategoryPro != null) {

                            List<CategoryLevel1> categoryLevel1List = responseCategoryPro.getData();
                            linearLoading.setVisibility(View.GONE);
                            linearCategoryBase.setVisibility(View.VISIBLE);
                            //更新侧滑
                            setCategories(categoryLevel1List);
                            // Fills the adapter installed above through the static field. If
                            // reloads overlap, the result lands in whichever adapter was installed
                            // last.
                            updateAdapter(categoryLevel1List);
                        } else {
                            showErrorReload();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any network or conversion failure ends here; showErrorReload also hides
                        // the spinner.
                        showErrorReload();
                        LogUtil.info("IndexCategoryProFragment_call---HTTP_ERROR->异常");
                        LogUtil.error("IndexCategoryProFragment_call---HTTP_ERROR->" + throwable.toString());
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 设置侧滑的text
     *
     * @param list 一级分类的数据
     */
    public static void setCategories(List<CategoryLevel1> list) {
        // Widens the tab strip when any category has an image: one non-empty image gives a 0.3 /
        // 0.7 split of the row, otherwise 0.25 / 0.75. With an empty list the loop finds no image,
        // so the narrow split is used.
        boolean hasImage = false;
        for (CategoryLevel1 category : list) {
            String image = category.getImage();
            if (!TextUtils.isEmpty(image)) {
                hasImage = true;
                break;
            }
        }
        //有分类图片时加宽左侧标签栏
        if (hasImage) {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.3f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f));
        } else {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.75f));
        }
        // Each tab is 45dp high, and a new CategoryTabAdapter over the same list replaces the old
        // tabs.
        tabLayout.setTabHeight(ScreenUtil.dp2px(45.0));
        CategoryTabAdapter tabAdapter = new CategoryTabAdapter(activity, list);
        tabLayout.setTabAdapter(tabAdapter);
    }

    /**
     * 显示加载错误界面
     */
    private void showErrorReload() {
        if (linearErrorReload != null) {
            linearLoading.setVisibility(View.GONE);
            linearErrorReload.setVisibility(View.VISIBLE);
            btnErrorReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCategories();
                }
            });
        }
    }

    /**
     * 更新适配器
     *
     * @param list 分类集合数据
     */
    public static void updateAdapter(List<CategoryLevel1> list) {
        // Skipped while adapter is still null, which is the case before the first loadCategories
        // call.
        if (adapter != null) {
            adapter.updateData(list);
        }
    }

    public void bindNetSettingClick() {
        // The settings text on the error panel passes the current activity to
        // NetSettingNavigator.openNetSetting.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingNavigator.openNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            loadHotSearch();
            //初始化加载
            try {
                if (viewPager.getAdapter() == null) {
                    loadCategories();
                }
            } catch (Exception e) {
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }

        }
    }


    /**
     * Returns false only for the back key; event is never read.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
