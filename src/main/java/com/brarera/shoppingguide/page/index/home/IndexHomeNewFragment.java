/*
 * Drives the home screen: a ViewPager of pages with a tab strip, a category popup grid, search,
 * message and sign-in entry points, and floating buttons. inflateView inflates the layout and
 * stores most views in static fields. onCreateView then lets ButterKnife fill the annotated
 * instance fields. initView, which needs both sets of fields, adds the tab strip, installs
 * listeners and asks the presenter to load data. The presenter is created in initPresenter and,
 * like the views, is held in a static field. This lets static members such as onBackKey,
 * refreshData and the getters work without an instance. The popup's open or closed state lives in
 * categoryState and categoryOpen and changes only through toggleCategoryPop. onDestroyView nulls
 * the static references, so static calls need a live view.
 */
package com.brarera.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.dataoke.shoppingguide.app403695.R;
import com.brarera.shoppingguide.storage.home.HomeTabStore;
import com.brarera.shoppingguide.page.index.home.presenter.HotSearchPresenter;
import com.brarera.shoppingguide.page.personal.login.UserLoginActivity;
import com.brarera.shoppingguide.page.personal.msg.MessageActivity;
import com.brarera.shoppingguide.page.point.SignInActivity;
import com.brarera.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.MyGridView;
import com.brarera.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.brarera.shoppingguide.util.common.LoginUtil;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.common.ScreenUtil;
import com.brarera.shoppingguide.util.intent.JumpNavigator;
import com.brarera.shoppingguide.util.intent.NetSettingNavigator;
import com.brarera.shoppingguide.util.analytics.AnalyticsUtil;
import com.brarera.shoppingguide.util.statistics.page.click.PageStatIdBuilder;
import com.brarera.shoppingguide.util.statistics.page.click.StatsEventBuilder;
import com.dtk.lib_base.entity.IntentDataBean;

/**
 * 首页
 */
public class IndexHomeNewFragment extends BaseChildFragment implements View.OnClickListener, IndexHomeView {

    /**
     * Static and public so other classes can read it; selectPage, onNewIntent and the page-change
     * listener all act on it. It is null before inflateView and after onDestroyView.
     */
    public static HackyViewPager viewPager;
    private static LinearLayout categoryPopBase;
    public static LinearLayout pickFixationBase2, pickFixationBase3, pickFixationBase4;
    private static MyGridView categoryGrid;
    private static View categoryPopClose;
    private static HotSearchPresenter presenter;
    public static boolean isViewAlive = false;
    /**
     * Set to the argument of every toggleCategoryPop call, even a close that finds the popup
     * already hidden and does nothing else.
     */
    public static boolean categoryOpen = false;
    // 0: category pop closed, 1: category pop open
    private static int categoryState;
    /**
     * Replaced on every open and close with a freshly loaded show or dismiss animation, so each
     * listener attached to it belongs to a single transition.
     */
    private static Animation categoryAnimation;
    private static TextView floatNumCurrent, floatNumTotal;
    private static LinearLayout floatNumBase, floatToTopBase;
    private static RelativeLayout floatBtnBase;
    private static View lineSnapTop, lineSnapBottom;
    private static LinearLayout strategyBase;
    //广告浮窗体
    static LinearLayout dragFloatViewAd;

    /**
     * The only view from inflateView kept as an instance field; it is used just to add the status
     * bar padding.
     */
    private LinearLayout topBase;
    private static LinearLayout categoryRemindBase;
    private static ImageView categoryPickPic;
    public static LinearLayout pickFixationBase1;
    public static View bannerBackground, norBackground, bacNor1, bacNor2;
    /**
     * Called with true from onVisible and false from onInvisible, and only when it is non-null.
     */
    private VisibilityListener visibilityListener;

    @Bind(R.id.linear_index_home_search_base)
    LinearLayout linear_index_home_search_base;

    @Bind(R.id.tv_index_home_search_recommend)
    TextView tv_index_home_search_recommend;

    @Bind(R.id.relative_index_home_sign_base)
    RelativeLayout relative_index_home_sign_base;

    @Bind(R.id.linear_index_home_not_sign_base)
    LinearLayout linear_index_home_not_sign_base;

    @Bind(R.id.img_index_home_not_sign_pic)
    ImageView img_index_home_not_sign_pic;

    @Bind(R.id.tv_index_home_not_sign_remind)
    TextView tv_index_home_not_sign_remind;

    @Bind(R.id.linear_index_home_sign_base)
    LinearLayout linear_index_home_sign_base;

    @Bind(R.id.gf_index_home_sign_pic)
    GifView gf_index_home_sign_pic;

    @Bind(R.id.v_p_holder)
    View v_p_holder;

    @Bind(R.id.linear_index_home_msg_base)
    LinearLayout linear_index_home_msg_base;

    @Bind(R.id.v_index_home_msg_point)
    View v_index_home_msg_point;

    @Bind(R.id.index_home_strategy_base)
    LinearLayout index_home_strategy_base;

    @Bind(R.id.linear_index_home_strategy_btn)
    LinearLayout linear_index_home_strategy_btn;

    @Bind(R.id.frame_index_home_tab_base)
    FrameLayout frame_index_home_tab_base;
    /**
     * Not bound by ButterKnife: the tab strip is inflated into frame_index_home_tab_base and
     * looked up in initView, so it is null until then.
     */
    private CustomTabLayout tabLayout;

    @Bind(R.id.tv_index_home_pick_fixation1)
    TextView tv_index_home_pick_fixation1;
    @Bind(R.id.tv_index_home_pick_fixation2)
    TextView tv_index_home_pick_fixation2;

    @Bind(R.id.tv_index_home_pick_fixation)
    TextView tv_index_home_pick_fixation;

    @Bind(R.id.linear_index_home_pick_fixation_base)
    LinearLayout linear_index_home_pick_fixation_base;

    @Bind(R.id.linear_index_home_category_pick_open)
    LinearLayout linear_index_home_category_pick_open;


    @Bind(R.id.linear_float_close)
    LinearLayout linearFloatClose;
    @Bind(R.id.image_float_index_ad)
    ImageView imageFloatContent;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * Returns the static ad float captured in inflateView. The close button and image returned
     * next are ButterKnife fields instead.
     */
    @Override
    public LinearLayout getDragFloatView() {
        return dragFloatViewAd;
    }

    @Override
    public LinearLayout getFloatCloseBase() {
        return linearFloatClose;
    }

    @Override
    public ImageView getFloatImage() {
        return imageFloatContent;
    }

    /**
     * Closes the category popup before switching pages, so a grid tap both dismisses the grid and
     * moves the pager. The switch is animated (smooth scroll).
     */
    private void selectPage(int toPosition) {
        toggleCategoryPop(false);
        viewPager.setCurrentItem(toPosition, true);
    }

    /**
     * With the back key, returns true when the open popup was closed and the event consumed, and
     * false to let the caller handle back. For example, back with the popup showing closes it and
     * returns true. Any other key code returns true. isShown needs categoryPopBase to be set, so
     * this only works between inflateView and onDestroyView.
     */
    public static boolean onBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (categoryPopBase.isShown()) {
                toggleCategoryPop(false);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs each time the popup opens (see the toggle listener in initView). It reloads the grid
     * and reinstalls the item listener. Grid position n selects pager page n, so the grid order
     * must match the page order.
     */
    private void initCategoryGrid() {
        presenter.loadCategoryGrid();
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPage(position);
                // Hides the floating buttons after a jump. Closing the popup brings back only the
                // ad float, not these buttons.
                floatBtnBase.setVisibility(View.GONE);
            }
        });
    }


    private void onSearchClick() {
        toggleCategoryPop(false);
        presenter.toSearch();
    }

    /**
     * Reports a "click" event in "normal" mode with empty name and position. It then opens
     * messages for a logged-in user, or the login screen otherwise. getActivity() must be non-null
     * here.
     */
    private void onMsgClick() {
        toggleCategoryPop(false);
        StatsEventBuilder statsEventBuilder = new StatsEventBuilder();
        statsEventBuilder.setEventType("click");
        statsEventBuilder.setEventName("");
        statsEventBuilder.setEventPosition("");
        statsEventBuilder.setEventMode("normal");
        PageStatIdBuilder.reportEvent(getActivity().getApplicationContext(),
                statsEventBuilder.getEventType(),
                statsEventBuilder.getEventName(),
                statsEventBuilder.getEventPosition(),
                statsEventBuilder.getEventMode(),
                statsEventBuilder.getEventParams());
        PageStatIdBuilder.build(false, statsEventBuilder.getEventPosition(), statsEventBuilder.getEventName());
        if (LoginUtil.isLogin(getContext())) {
            Intent intent = new Intent(getContext(), MessageActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Same stats report and login gate as onMsgClick, but a logged-in user goes to sign-in instead
     * of messages.
     */
    private void onSignClick() {
        toggleCategoryPop(false);
        StatsEventBuilder statsEventBuilder = new StatsEventBuilder();
        statsEventBuilder.setEventType("click");
        statsEventBuilder.setEventName("");
        statsEventBuilder.setEventPosition("");
        statsEventBuilder.setEventMode("normal");
        PageStatIdBuilder.reportEvent(getActivity().getApplicationContext(),
                statsEventBuilder.getEventType(),
                statsEventBuilder.getEventName(),
                statsEventBuilder.getEventPosition(),
                statsEventBuilder.getEventMode(),
                statsEventBuilder.getEventParams());
        PageStatIdBuilder.build(false, statsEventBuilder.getEventPosition(), statsEventBuilder.getEventName());
        if (LoginUtil.isLogin(getContext())) {
            Intent intent = new Intent(getContext(), SignInActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The static accessors below hand out views captured in inflateView. Each returns null before
     * inflation and after onDestroyView.
     */
    public static View getBannerBackground() {
        return bannerBackground;
    }

    public static View getNorBackground() {
        return norBackground;
    }

    public static View getPickFixationBase1() {
        return pickFixationBase1;
    }


    public static View getPickFixationBase2() {
        return pickFixationBase2;
    }

    public static View getLineSnapTop() {
        return lineSnapTop;
    }

    public static View getLineSnapBottom() {
        return lineSnapBottom;
    }

    public static View getStrategyBase() {
        return strategyBase;
    }

    public static LinearLayout getDragFloatViewAd() {
        return dragFloatViewAd;
    }

    public static RelativeLayout getFloatBtnBase() {
        return floatBtnBase;
    }

    public static LinearLayout getFloatNumBase() {
        return floatNumBase;
    }

    public static TextView getFloatNumCurrent() {
        return floatNumCurrent;
    }

    public static TextView getFloatNumTotal() {
        return floatNumTotal;
    }

    public static LinearLayout getFloatToTopBase() {
        return floatToTopBase;
    }

    /**
     * 首页刷新
     */
    public static void refreshData() {
        // Uses the static presenter, so it works only after initPresenter and before onDestroyView
        // nulls it.
        presenter.loadCategory();
    }

    /**
     * Puts the given string into the arguments under "tag" before returning the new fragment.
     */
    public static IndexHomeNewFragment newInstance(String indexTodayNewsIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", indexTodayNewsIndex);
        IndexHomeNewFragment fragment = new IndexHomeNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Exactly 1 shows, and exactly 0 hides, both bacNor1 and pickFixationBase3. Any other value
     * only changes the alpha, so 0.5 on a GONE view stays invisible. Any exception, for example
     * from views nulled in onDestroyView, is swallowed, and the call then has no further effect.
     */
    private static void setBacNor1Alpha(float alpha) {
        try {
            if (alpha == 1.0f) {
                bacNor1.setVisibility(View.VISIBLE);
                pickFixationBase3.setVisibility(View.VISIBLE);
            } else if (alpha == 0f) {
                bacNor1.setVisibility(View.GONE);
                pickFixationBase3.setVisibility(View.GONE);
            }
            bacNor1.setAlpha(alpha);
            pickFixationBase3.setAlpha(alpha);
        } catch (Exception e) {
        }
    }

    /**
     * Same rules as setBacNor1Alpha, applied to bacNor2 and pickFixationBase4.
     */
    private static void setBacNor2Alpha(float alpha) {
        try {
            if (alpha == 1.0f) {
                bacNor2.setVisibility(View.VISIBLE);
                pickFixationBase4.setVisibility(View.VISIBLE);
            } else if (alpha == 0f) {
                bacNor2.setVisibility(View.GONE);
                pickFixationBase4.setVisibility(View.GONE);
            }
            bacNor2.setAlpha(alpha);
            pickFixationBase4.setAlpha(alpha);
        } catch (Exception e) {
        }
    }

    /**
     * Opening shows the popup and plays the show animation on the grid. It also sets categoryState
     * to 1 and hides both the floating buttons and the ad float. Closing always resets the icon,
     * but only animates when the popup is actually shown. It is static, so the animations load
     * through the base class's activity field, which must therefore be static as well.
     */
    private static void toggleCategoryPop(boolean open) {
        categoryOpen = open;
        if (open) {
            setBacNor2Alpha(1.0f);
            categoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_close);
            categoryPopBase.setVisibility(View.VISIBLE);
            categoryAnimation
                    = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);
            categoryGrid.startAnimation(categoryAnimation);
            categoryRemindBase.setVisibility(View.VISIBLE);
            categoryState = 1;
            floatBtnBase.setVisibility(View.GONE);
            //去掉用户的广告界面
            dragFloatViewAd.setVisibility(View.GONE);
        } else {
            categoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_btn);
            // When the popup is already hidden, categoryState is left unchanged and nothing is
            // animated.
            if (categoryPopBase.isShown()) {
                setBacNor2Alpha(0f);
                //出现用户的广告界面
                dragFloatViewAd.setVisibility(View.VISIBLE);
                categoryAnimation
                        = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
                categoryGrid.startAnimation(categoryAnimation);
                // The popup itself becomes GONE only when the dismiss animation ends; until then
                // it stays VISIBLE while the grid animates out.
                categoryAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        categoryRemindBase.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Makes the close view clickable again once the popup is hidden.
                        categoryPopClose.setClickable(true);
                        categoryPopBase.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                categoryState = 0;
            }
        }
    }

    /**
     * IndexHomeView accessors. The presenter is built with this fragment as its view in
     * initPresenter.
     */
    @Override
    public View getPlaceholderView() {
        return v_p_holder;
    }

    @Override
    public View getMsgPointView() {
        return v_index_home_msg_point;
    }

    @Override
    public LinearLayout getStrategyBtn() {
        return linear_index_home_strategy_btn;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The base class supplies the root view. Binding has to follow, because ButterKnife
        // searches that view for the @Bind ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        LogUtil.log("IndexTodayNewsFragment_onCreateView---->");
        return view;
    }

    @Override
    public TextView getSearchRecommendView() {
        return tv_index_home_search_recommend;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Callback for visibility changes; it is informed only through the visibilityListener field.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    /**
     * Acts only when both the "INTENT_FROM_TYPE" extra and the "intentBean" extra are present.
     * TYPE_URL closes the popup and lets the presenter open the URL. TYPE_HOME jumps to page 0
     * without animation and forwards the intent to the presenter's page-0 fragment. Any other type
     * is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.log("IndexHomeNewFragment---onNewIntent--push--intent-->" + intent);
        String fromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("IndexHomeNewFragment--onNewIntent-push-intent_from_type-->" + fromType);
        if (fromType != null && intentBean != null) {
            int type = intentBean.getType();
            if (type == JumpNavigator.TYPE_URL) {
                String url = intentBean.getUrl();
                toggleCategoryPop(false);
                presenter.openPushUrl(url);
            } else if (type == JumpNavigator.TYPE_HOME) {
                viewPager.setCurrentItem(0, false);
                presenter.getFragment(0).onNewIntent(intent);
            }
        }
    }

    @Override
    public MyGridView getCategoryGrid() {
        return categoryGrid;
    }

    @Override
    public LinearLayout getErrorReloadBase() {
        return linearErrorReload;
    }

    @Override
    protected void initView() {

        // Inflated without attaching, then added with addView, so the layout params come from the
        // frame but the view is added only once.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View tabLayoutView = layoutInflater.inflate(R.layout.layout_index_home_indicator_tab, frame_index_home_tab_base, false);
        frame_index_home_tab_base.addView(tabLayoutView);
        tabLayout = (CustomTabLayout) frame_index_home_tab_base.findViewById(R.id.index_home_custom_tab);
        tabLayout.setTextSize(14.0f, 14.0f);
        // A negative offset of 28 dp is passed to the tab strip's scroll offset setting.
        int scrollOffset = -ScreenUtil.dp2px(28.0);
        tabLayout.setScrollOffset(scrollOffset);
        // Starts the four data loads. The presenter must already exist, so initPresenter has to
        // run before initView.
        presenter.loadCategory();
        presenter.loadSearchRecommend();
        presenter.loadSignInfo();
        presenter.loadTodayMessage();
        // These three views share this fragment's onClick, which dispatches on the view id.
        linear_index_home_search_base.setOnClickListener(this);
        relative_index_home_sign_base.setOnClickListener(this);
        linear_index_home_msg_base.setOnClickListener(this);
        // Resets the icon and state so that the first tap on the category toggle opens the popup.
        categoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_btn);
        categoryState = 0;
        categoryPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCategoryPop(false);
            }
        });
        // Tapping the popup's background also closes it, just like the dedicated close view.
        categoryPopBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCategoryPop(false);
            }
        });
        linear_index_home_category_pick_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 0 refreshes the grid and then opens the popup. State 1 closes it and also
                // makes the pager unfocusable.
                if (categoryState == 0) {
                    initCategoryGrid();
                    toggleCategoryPop(true);
                } else if (categoryState == 1) {
                    toggleCategoryPop(false);
                    viewPager.setFocusable(false);

                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page 0 gets white text and hides bacNor1 with pickFixationBase3. Any other page gets
            // the color_white_70 text and shows them. For example, selecting page 2 calls
            // setBacNor1Alpha(1f).
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white));
                    setBacNor1Alpha(0f);
                } else {
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white_70));
                    setBacNor1Alpha(1f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Scrolls the tab strip back to its start and returns to page 0, closing the popup on the
        // way.
        linear_index_home_pick_fixation_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.scrollTo(0, 0);
                selectPage(0);
            }
        });
        gf_index_home_sign_pic.setGifResource(R.drawable.icon_index_home_sign_gif);
        setNetErrorListener();
    }

    @Override
    public void initPresenter() {
        // Stored statically so that refreshData and the other static methods can reach it. Each
        // call replaces the previous presenter.
        presenter = new HotSearchPresenter(this);
    }

    /**
     * 设置网络出错监听
     */
    public void setNetErrorListener() {
        // Opens the system network settings through NetSettingNavigator when the hint text is
        // tapped.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetSettingNavigator.openNetSetting(getActivity());
            }
        });
    }

    @Override
    public RelativeLayout getSignBase() {
        return relative_index_home_sign_base;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Pads the top bar by the status bar height so its content sits below the status bar.
        rootView = inflater.inflate(R.layout.fragment_index_home_new, container, false);
        topBase = (LinearLayout) rootView.findViewById(R.id.index_home_new_top_base);
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        topBase.setPadding(0, statusBarHeight, 0, 0);
        // All views found from here on are stored in static fields and cleared in onDestroyView.
        bannerBackground = rootView.findViewById(R.id.v_home_all_bac_banner);
        norBackground = rootView.findViewById(R.id.v_home_all_bac_nor);
        bacNor1 = rootView.findViewById(R.id.v_home_all_bac_nor1);
        bacNor2 = rootView.findViewById(R.id.v_home_all_bac_nor2);
        pickFixationBase1 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base1);
        pickFixationBase2 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base2);
        pickFixationBase3 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base3);
        pickFixationBase4 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base4);
        // Both overlays and their pick bases start hidden at alpha 0. Page selection and the popup
        // later reveal them.
        setBacNor1Alpha(0f);
        setBacNor2Alpha(0f);
        lineSnapTop = rootView.findViewById(R.id.index_home_line_snap_top);
        lineSnapBottom = rootView.findViewById(R.id.index_home_line_snap_bottom);
        strategyBase = (LinearLayout) rootView.findViewById(R.id.index_home_strategy_base);
        categoryPopBase = (LinearLayout) rootView.findViewById(R.id.index_home_category_pop_base);
        categoryGrid = (MyGridView) rootView.findViewById(R.id.index_home_grid_pop_category);
        categoryPopClose = rootView.findViewById(R.id.index_home_v_pop_close);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.viewpager);
        categoryRemindBase = (LinearLayout) rootView.findViewById(R.id.linear_index_home_category_pick_remind);
        categoryPickPic = (ImageView) rootView.findViewById(R.id.img_index_home_category_pick_pic);
        //浮几个提示
        floatNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        floatNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatNumBase = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopBase = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnBase = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        dragFloatViewAd = (LinearLayout) rootView.findViewById(R.id.drag_float_view_index_ad);
    }

    /**
     * Records the page view with an empty page name. The presenter calls are wrapped so that a
     * failure, such as a null presenter, does not stop the listener from being notified.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        AnalyticsUtil.trackPage(getContext(), "");
        try {
            presenter.checkActivation();
            presenter.loadBlockedGoods();
        } catch (Exception e) {
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    /**
     * Notifies the listener first, then stops the banner, swallowing any failure. It logs only
     * once the base class marks the fragment as prepared.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        try {
            presenter.stopBanner();
        } catch (Exception e) {
        }
        if (isPrepared) {
            LogUtil.log("IndexTodayNewsFragment_onInvisible--END-->tab_today");
        }
    }

    @Override
    public LinearLayout getNotSignBase() {
        return linear_index_home_not_sign_base;
    }

    @Override
    public LinearLayout getSignLayout() {
        return linear_index_home_sign_base;
    }

    /**
     * Unbinds the ButterKnife fields, writes "-1" to HomeTabStore and nulls the static views and
     * the presenter. After this the static getters return null, and static methods that
     * dereference these fields must not be called.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        HomeTabStore.save("-1");
        isViewAlive = false;
        viewPager = null;
        presenter = null;
        categoryPopBase = categoryRemindBase = strategyBase = dragFloatViewAd = floatNumBase = floatToTopBase = null;
        pickFixationBase1 = pickFixationBase2 = pickFixationBase3 = pickFixationBase4 = null;
        categoryGrid = null;
        categoryPickPic = null;
        floatBtnBase = null;
        floatNumCurrent = floatNumTotal = null;
        categoryPopClose = lineSnapTop = lineSnapBottom = bannerBackground = norBackground = bacNor1 = bacNor2 = null;
        LogUtil.log("IndexTodayNewsFragment_onDestroyView---->");
    }

    @Override
    public LinearLayout getStrategyLayout() {
        return strategyBase;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public Fragment getSupportFragment() {
        return this;
    }


    /**
     * Handles only the three ids registered in initView; any other id falls through with no
     * effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_index_home_msg_base:
                onMsgClick();
                break;
            case R.id.linear_index_home_search_base:
                onSearchClick();
                break;
            case R.id.relative_index_home_sign_base:
                onSignClick();
                break;
        }
    }


    @Override
    public void onPause() {
        // Adds only a log line after the base pause handling.
        super.onPause();
        LogUtil.log("IndexTodayNewsFragment_onResume---->");
    }
}
