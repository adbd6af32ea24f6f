/*
 * Shows a goods list screen whose title and page name come from the launching intent.
 * NineGatherGoodsListPresenterImpl does the loading and fills the widgets that the getters hand
 * it. The presenter must exist before initData or onRefresh runs, since both call it. initData
 * starts the first load only while the list has no adapter; pull-to-refresh reloads through
 * onRefresh. The back row finishes the activity, and the error panel's link opens the network
 * settings.
 */
package com.brarera.shoppingguide.page.index.nine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app403695.R;
import com.brarera.shoppingguide.page.index.nine.presenter.NineGatherGoodsListPresenter;
import com.brarera.shoppingguide.page.index.nine.presenter.NineGatherGoodsListPresenterImpl;
import com.brarera.shoppingguide.ui.activity.base.BaseActivity;
import com.brarera.shoppingguide.util.statusbar.StatusBarUtil;
import com.brarera.shoppingguide.util.intent.NetSettingNavigator;

/**
 * 9.9 商品列表
 * <p/>
 */
public class NineGatherGoodsListActivity extends BaseActivity implements OnRefreshListener, NineGatherGoodsListView {

    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    private NineGatherGoodsListPresenter presenter;

    /**
     * Default title, shown until initView replaces it with the intent_title extra.
     */
    private String title = "Title";

    // 针对浮动按钮
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;

    // 针对部分首页的控件
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;

    @Bind(R.id.ll_title_bar)
    LinearLayout ll_title_bar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nine_gather_goods_list;
    }

    @Override
    public void initPresenter() {
        presenter = new NineGatherGoodsListPresenterImpl(this);
    }

    /**
     * 页面传值初始化
     */
    @Override
    protected void initIntentData() {
        // pageName is an inherited field. The tag is prefixed with an underscore, so by string
        // concatenation a missing extra yields "_null".
        pageName = "_" + intent.getStringExtra("intent_tag");
    }


    /**
     * 即初始化 View 与 Data 的实例化
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        title = intent.getStringExtra("intent_title");

        mSwipeToLoadLayout.setOnRefreshListener(this);
        // onClick below handles this row by finishing the activity.
        linearLeftBack.setOnClickListener(this);

        tvGoodsListTitle.setText(title);

        setNetSettingListener();

        // Passes the bound title bar to StatusBarUtil after the title text has been set.
        StatusBarUtil.adjustTitleBar(this, ll_title_bar, true);
    }

    /**
     * 点击跳转到网络设置
     */
    public void setNetSettingListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingNavigator.openNetSetting(NineGatherGoodsListActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The adapter check keeps a second call from reloading once the list has been filled;
        // prepare always runs before the first loadData.
        if (recyclerGoodsList.getAdapter() == null) {
            presenter.prepare();
            presenter.loadData(70002);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled; every other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.linear_left_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    @Override
    public TextView getTvFloatBtnNumCurrent() {
        return tvFloatBtnNumCurrent;
    }

    @Override
    public TextView getTvFloatBtnNumTotal() {
        return tvFloatBtnNumTotal;
    }

    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public TextView getTvLoadingMessage() {
        return tvLoadingMessage;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes 70001, while the first load in initData passes 70002.
        presenter.loadData(70001);
    }
}
