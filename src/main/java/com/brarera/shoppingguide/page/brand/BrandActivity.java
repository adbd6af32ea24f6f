/*
 * Hosts the brand page: a title bar, a custom tab strip above a swipeable pager, and a
 * network-error panel, with loading handed to a BrandPresenterImpl. The activity implements
 * BrandActivityView, so the presenter reaches its views through the getters at the end, and
 * initData starts the first load with presenter.loadPageData. initData needs presenter already set
 * by initPresenter, and tab and linear_left_back already bound, or it fails with a
 * NullPointerException. onCreate looks up the pager and floating-button views after
 * super.onCreate, then stretches the top bar to make room for the status bar.
 */
package com.brarera.shoppingguide.page.brand;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dataoke.shoppingguide.app403695.R;
import com.brarera.shoppingguide.page.brand.presenter.BrandPresenter;
import com.brarera.shoppingguide.page.brand.presenter.BrandPresenterImpl;
import com.brarera.shoppingguide.ui.activity.base.BaseFgActivity;
import com.brarera.shoppingguide.ui.widget.HackyViewPager;
import com.brarera.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.brarera.shoppingguide.util.common.ScreenUtil;
import com.brarera.shoppingguide.util.intent.NetSettingNavigator;
import com.brarera.shoppingguide.util.analytics.AnalyticsUtil;
import com.brarera.shoppingguide.util.statusbar.StatusBarUtil;

public class BrandActivity extends BaseFgActivity implements BrandActivityView {
    @Bind(R.id.linear_left_back)
    LinearLayout linear_left_back;
    @Bind(R.id.linear_brand_top_base)
    LinearLayout linear_brand_top_base;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.img_top_bar)
    ImageView img_top_bar;
    public HackyViewPager viewPager;
    private TextView currentNumText;
    private TextView totalNumText;
    private LinearLayout floatNumLayout;
    private LinearLayout floatToTopLayout;
    private RelativeLayout floatButtonLayout;
    private CustomTabLayout tabLayout;
    private BrandPresenter presenter;
    /**
     * initData replaces this with the intent_title extra; getStringExtra yields null when the
     * extra is absent, so the default does not survive that case.
     */
    private String title = "Title";

    @Override
    protected void onInitView()
    {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The tab layout is inflated into the tab frame with attachToRoot false and then added
        // explicitly, so the findViewById on the frame below can reach custom_smart_text_tab.
        tab.addView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_indicator_custom_tab_snap_up, tab, false));
        tabLayout = (CustomTabLayout) tab.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTextSize(15.0F, 15.0F);
        title = mIntent.getStringExtra("intent_title");
        presenter.loadPageData();
        linear_left_back.setOnClickListener(this);
        setNetErrorListener();
    }


    @Override
    public void onClick(View v) {
        // Only the back area is handled; clicks from any other view routed here are ignored.
        switch (v.getId()) {
            case R.id.linear_left_back:
                goBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups run after super.onCreate and depend on the layout already being set by
        // then; a missing id leaves the field null.
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        currentNumText = (TextView) findViewById(R.id.tv_float_btn_num_current);
        totalNumText = (TextView) findViewById(R.id.tv_float_btn_num_total);
        floatNumLayout = (LinearLayout) findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) findViewById(R.id.linear_float_btn_to_top);
        floatButtonLayout = (RelativeLayout) findViewById(R.id.relative_float_btn);
        // 设置顶部高度（添加状态栏高度）
        StatusBarUtil.adjustTitleBar(BrandActivity.this, llTitleBar, true);
         // Before API 21 the bars keep their layout heights. From API 21 the top background and
         // the top image each grow by the status bar height, so their part below the status bar
         // keeps its original size; with a 200 px base and a 75 px status bar, each height becomes
         // 275 px.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             int statusBarHeight = ScreenUtil.getStatusBarHeight();
             // The cast requires linear_brand_top_base's parent to be a RelativeLayout, and the
             // same holds for img_top_bar below.
             RelativeLayout.LayoutParams titleBarLayoutParams = (RelativeLayout.LayoutParams) linear_brand_top_base
                     .getLayoutParams();
             titleBarLayoutParams.height += statusBarHeight;
             linear_brand_top_base.setLayoutParams(titleBarLayoutParams);
             RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) img_top_bar
                     .getLayoutParams();
             imageLayoutParams.height += statusBarHeight;
             img_top_bar.setLayoutParams(imageLayoutParams);
         }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view to analytics on every resume, including the first one after
        // onCreate.
        AnalyticsUtil.trackPage(getApplicationContext(), "");
    }

    /**
     * 网络未连接情况点击事件：跳转系统网络设置界面
     */

    public void setNetErrorListener() {
        // Only the settings link gets a listener here; the reload button is exposed through
        // getErrorButton instead.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NetSettingNavigator.openNetSetting(BrandActivity.this);
            }
        });
    }

    /**
     * 点击事件监听返回上页面
     */
    public void goBack() {
        // finish closes only this activity and returns to whatever launched it.
        finish();
    }


    @Override
    protected void onViewReady() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand;
    }

    @Override
    public void initPresenter() {
        presenter = new BrandPresenterImpl(this);
    }

    @Override
    public BaseFgActivity getHostActivity() {
        return this;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorButton() {
        return btnErrorReload;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        // Returns null until initData has run, because tabLayout is set there rather than by the
        // binder.
        return tabLayout;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public TextView getTitleView() {
        return tv_title;
    }

    @Override
    public ImageView getTopBarImage() {
        return img_top_bar;
    }
}
