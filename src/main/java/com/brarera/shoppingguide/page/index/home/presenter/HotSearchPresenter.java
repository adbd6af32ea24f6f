/*
 * Runs the home tab through the IndexHomeView it is given. Each part is its own request, posted on
 * an io thread and handled on the main thread. loadCategory fetches the level-1 categories, and
 * setPages turns them into the pager's pages and tab titles, which the pop grid also shows.
 * loadSearchRecommend fills the shared hot-word list and the search keyword, and loadSignInfo and
 * loadTodayMessage share loadUser and run again on each later resume of the home fragment.
 * checkActivation reports once per install, while loadBlockedGoods and stopBanner pair with the
 * home being shown and left.
 */
package com.brarera.shoppingguide.page.index.home.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brarera.shoppingguide.model.UserBean;
import com.brarera.shoppingguide.model.db.Goods_Search_Hot_New;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.network.ApiResponse;
import com.brarera.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.brarera.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.brarera.shoppingguide.page.index.home.IndexHomeView;
import com.brarera.shoppingguide.ui.fragment.GoodsPageFragment;
import com.brarera.shoppingguide.ui.fragment.base.BaseFragment;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.common.LoginUtil;
import com.brarera.shoppingguide.util.intent.JumpNavigator;
import com.brarera.shoppingguide.util.intent.SearchNavigator;
import com.cunoraz.gifview.library.GifView;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.dtk.lib_net.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The home tab: its pager (a featured page, then one page per level-1 category), the pop grid,
 * the hot search keyword, the sign and message badges, and the once-per-install activation.
 */
public class HotSearchPresenter {

    /** The hot search words of r=search/hot; the Category tab reads them too. */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();

    private final IndexHomeView view;
    /**
     * Parallel to pages: titles[i] names pages[i], with the featured title first; the pop grid
     * shows this same list object.
     */
    private final List<String> titles = new ArrayList<>();
    /**
     * The fragments the pager returns, kept so getFragment, the banner calls and the blocked-goods
     * refresh all reach the same instances.
     */
    private final List<GoodsPageFragment> pages = new ArrayList<>();
    /**
     * Null until a hot word with assign 1 arrives; toSearch passes it on as it is.
     */
    private Goods_Search_Hot_New keyword;
    /**
     * False until the first ON_RESUME, so only later resumes reload.
     */
    private boolean resumedOnce;

    public HotSearchPresenter(IndexHomeView view) {
        this.view = view;
        // back on the home after login, sign-in or messages: the sign state and the dot follow
        view.getSupportFragment().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void onResume() {
                // The first resume, right after the fragment starts, is skipped; only returns to
                // the home reload.
                if (resumedOnce) {
                    loadSignInfo();
                    loadTodayMessage();
                }
                resumedOnce = true;
            }
        });
    }

    private Context context() {
        // The application context, so requests and preferences don't hold on to the Activity.
        return view.getHostActivity().getApplicationContext();
    }

    public void loadCategory() {
        // the drag-float ad has no ad service: it stays hidden, its close button hides it
        view.getDragFloatView().setVisibility(View.GONE);
        view.getFloatCloseBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getDragFloatView().setVisibility(View.GONE);
            }
        });
        // The reload button reruns this whole method, which hides the error view again before it
        // requests.
        view.getErrorReloadBase().findViewById(R.id.btn_net_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategory();
            }
        });
        // Hidden before each request; only a failed or bad reply shows it again.
        view.getErrorReloadBase().setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "list/cates");
        ApiClient.create(ApiClient.BASE_URL)
                .postCategories(HttpUtil.buildRequestParams(params, context()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseCategoryProNew>() {
                    @Override
                    public void accept(ResponseCategoryProNew response) throws Exception {
                        // Status 0 with data is the only success. Anything else keeps the current
                        // pages and shows the reload view.
                        if (response.getStatus() != 0 || response.getData() == null) {
                            view.getErrorReloadBase().setVisibility(View.VISIBLE);
                            return;
                        }
                        setPages(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("HotSearchPresenter-list/cates-->" + throwable);
                        view.getErrorReloadBase().setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setPages(List<CategoryLevel1> categories) {
        // Both lists are rebuilt together, so index i still names page i after a reload.
        titles.clear();
        pages.clear();
        titles.add("精选");
        GoodsPageFragment featured = GoodsPageFragment.newInstance(new HashMap<String, String>(), true);
        // The featured page has an empty filter. page_banner is added to the arguments newInstance
        // set, so this relies on that Bundle existing.
        featured.getArguments().putBoolean("page_banner", true);
        pages.add(featured);
        // For categories A with id 3 and B with id 7, the pages become featured {}, {cid=3} and
        // {cid=7}, so page i+1 holds category i.
        for (CategoryLevel1 category : categories) {
            HashMap<String, String> filter = new HashMap<>();
            filter.put("cid", category.getId());
            titles.add(category.getName());
            pages.add(GoodsPageFragment.newInstance(filter, true));
        }
        // Uses the home fragment's child manager; getItem returns the instances held in pages, not
        // new ones.
        view.getViewPager().setAdapter(new FragmentStatePagerAdapter(view.getSupportFragment().getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        view.getTabLayout().setViewPager(view.getViewPager());
        view.getErrorReloadBase().setVisibility(View.GONE);
    }

    public void loadCategoryGrid() {
        // Wraps the titles list itself rather than a copy, so the grid names match the tabs,
        // featured first.
        view.getCategoryGrid().setAdapter(new ArrayAdapter<>(view.getHostActivity(),
                R.layout.item_index_home_category_grid, titles));
    }

    public BaseFragment getFragment(int position) {
        // Position 0 is the featured page; before setPages any position is out of range and
        // throws.
        return pages.get(position);
    }

    public void loadSearchRecommend() {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "search/hot");
        ApiClient.create(ApiClient.BASE_URL)
                .postHotSearch(HttpUtil.buildRequestParams(params, context()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<Goods_Search_Hot_New>>>() {
                    @Override
                    public void accept(ApiResponse<List<Goods_Search_Hot_New>> response) throws Exception {
                        // A failed or bad reply keeps the previous words and keyword.
                        if (response.getStatus() != 0 || response.getData() == null) {
                            return;
                        }
                        // Filled in place, so code holding this list sees the new words.
                        hotSearchList.clear();
                        hotSearchList.addAll(response.getData());
                        keyword = chooseKeyword(hotSearchList);
                        if (keyword != null) {
                            view.getSearchRecommendView().setText(keyword.getName());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("HotSearchPresenter-search/hot-->" + throwable);
                    }
                });
    }

    /** The keyword the search box shows: the last hot word with assign 1, or null. */
    public static Goods_Search_Hot_New chooseKeyword(List<Goods_Search_Hot_New> words) {
        Goods_Search_Hot_New chosen = null;
        // Later matches overwrite earlier ones: for assign flags [1, 0, 1] the third word is
        // chosen. An empty list or no match gives null.
        for (Goods_Search_Hot_New word : words) {
            if (word.getAssign() == 1) {
                chosen = word;
            }
        }
        return chosen;
    }

    public void toSearch() {
        // keyword is still null here if no hot word was marked with assign 1.
        SearchNavigator.startSearch(view.getHostActivity(), "home", "index_home", keyword);
    }

    public void loadSignInfo() {
        loadUser(new Consumer<UserBean>() {
            @Override
            public void accept(UserBean user) throws Exception {
                // A logged-out user or a failed request gives null, which counts as not signed;
                // only signed_today 1 counts as signed.
                boolean signed = user != null && user.getSigned_today() == 1;
                GifView gif = (GifView) view.getSignLayout().findViewById(R.id.gf_index_home_sign_pic);
                view.getSignLayout().setVisibility(signed ? View.VISIBLE : View.GONE);
                view.getNotSignBase().setVisibility(signed ? View.GONE : View.VISIBLE);
                // The gif may be absent from the sign layout. When present, it animates only while
                // the signed layout is visible.
                if (gif != null && signed) {
                    gif.play();
                } else if (gif != null) {
                    gif.pause();
                }
            }
        });
    }

    public void loadTodayMessage() {
        loadUser(new Consumer<UserBean>() {
            @Override
            public void accept(UserBean user) throws Exception {
                // The dot shows only for a logged-in user with a positive unread count.
                view.getMsgPointView().setVisibility(user != null && user.getUnread() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Hands the logged-in user of r=user/info (null when logged out or on failure) to onUser. */
    private void loadUser(final Consumer<UserBean> onUser) {
        final Context context = context();
        // When logged out there is no request: onUser runs at once on the calling thread with
        // null.
        if (!LoginUtil.isLogin(context)) {
            try {
                onUser.accept(null);
            } catch (Exception e) {
                LogUtil.error("HotSearchPresenter-user-->" + e);
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "user/info");
        params.put("uid", LoginUtil.getUid(context));
        ApiClient.create(ApiClient.BASE_URL)
                .postUser(HttpUtil.buildRequestParams(params, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<UserBean>>() {
                    @Override
                    public void accept(ApiResponse<UserBean> response) throws Exception {
                        // A non-zero status hands over null, the same as being logged out.
                        onUser.accept(response.getStatus() == 0 ? response.getData() : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("HotSearchPresenter-user/info-->" + throwable);
                        // Network failures also end in null, so callers treat a failure like being
                        // logged out.
                        onUser.accept(null);
                    }
                });
    }

    public void openPushUrl(String url) {
        // Wraps the URL as a TYPE_URL jump; JumpNavigator decides how to open it.
        IntentDataBean bean = new IntentDataBean();
        bean.setType(JumpNavigator.TYPE_URL);
        bean.setUrl(url);
        JumpNavigator.jump(view.getHostActivity(), bean);
    }

    /** Reports this install's first start once (r=app/activate) and remembers that it did. */
    public void checkActivation() {
        final SharedPreferences prefs = context().getSharedPreferences("home", Context.MODE_PRIVATE);
        // Once a report has succeeded, nothing more is sent for this install.
        if (prefs.getBoolean("activated", false)) {
            return;
        }
        String deviceId = prefs.getString("device_id", null);
        // The id is created once and saved before the request, so a retry after a failure reports
        // the same id.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "app/activate");
        params.put("device_id", deviceId);
        ApiClient.create(ApiClient.BASE_URL)
                .postIds(HttpUtil.buildRequestParams(params, context()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<String>>>() {
                    @Override
                    public void accept(ApiResponse<List<String>> response) throws Exception {
                        if (response.getStatus() == 0) {
                            // Set only on status 0; after any failure the next call tries again.
                            prefs.edit().putBoolean("activated", true).apply();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("HotSearchPresenter-app/activate-->" + throwable);
                    }
                });
    }

    /**
     * Runs each time the home shows: the featured banner turns again, and r=goods/blocked; when the
     * blocked goods change, the loaded pages list again without them.
     */
    public void loadBlockedGoods() {
        // Page 0 is the featured page; before setPages there is no banner to start.
        if (!pages.isEmpty()) {
            pages.get(0).startBanner();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "goods/blocked");
        ApiClient.create(ApiClient.BASE_URL)
                .postIds(HttpUtil.buildRequestParams(params, context()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<String>>>() {
                    @Override
                    public void accept(ApiResponse<List<String>> response) throws Exception {
                        if (response.getStatus() != 0 || response.getData() == null) {
                            return;
                        }
                        // Order and duplicates don't count: a reply of 5, 5, 9 gives the set {5,
                        // 9}, which equals a stored {9, 5} and changes nothing.
                        Set<String> ids = new HashSet<>(response.getData());
                        if (ids.equals(GoodsPageFragment.blockedIds)) {
                            return;
                        }
                        // The shared set is refilled in place rather than reassigned, then every
                        // held page lists again.
                        GoodsPageFragment.blockedIds.clear();
                        GoodsPageFragment.blockedIds.addAll(ids);
                        for (GoodsPageFragment page : pages) {
                            page.refresh();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("HotSearchPresenter-goods/blocked-->" + throwable);
                    }
                });
    }

    public void stopBanner() {
        // Pairs with the startBanner in loadBlockedGoods; before pages exist there is nothing to
        // stop.
        if (!pages.isEmpty()) {
            pages.get(0).stopBanner();
        }
    }
}
