/*
 * Shows the personal center page and hands its views to a presenter that fills them. inflateView
 * inflates the layout and sizes two top background views to the top bar height, and onCreateView
 * then binds the annotated fields. initView wires the settings click, starts the presenter, adds
 * the scroll effect and marks the page prepared. Each time the page becomes visible, onVisible
 * asks the presenter to refresh user, point and module data. The presenter is made in
 * initPresenter with this fragment as its PersonalCenterView and reaches the views through the
 * getters below.
 */
package com.brarera.shoppingguide.page.index.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app403695.R;
import com.brarera.shoppingguide.page.index.personal.presenter.PersonalCenterPresenter;
import com.brarera.shoppingguide.page.index.personal.presenter.PersonalCenterPresenterImpl;
import com.brarera.shoppingguide.page.personal.setting.UserSettingNewActivity;
import com.brarera.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.brarera.shoppingguide.ui.widget.MyGridView;
import com.brarera.shoppingguide.ui.widget.NotifyingScrollView;
import com.brarera.shoppingguide.ui.widget.pic.UImageView;
import com.brarera.shoppingguide.util.ScrollEffectHelper;
import com.brarera.shoppingguide.util.common.ScreenUtil;
import com.brarera.shoppingguide.util.analytics.AnalyticsUtil;

public class IndexPersonalCenterFragment extends BaseChildFragment implements View.OnClickListener,PersonalCenterView {




    // 页面背景样式
    View topBase;
    View topBaseSecond;

    // top_base 背景色高度
    private void setTopBaseHeight(int height) {
        // Both views are given this one LayoutParams object, so they share it. Width fills the
        // parent and height is the passed value; passing 150, for example, makes both backgrounds
        // 150 tall. The params are of the RelativeLayout type.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        topBase.setLayoutParams(layoutParams);
        topBaseSecond.setLayoutParams(layoutParams);
    }

    // 不拦截返回键
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        // Only the back key code yields false; the event argument is never read.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    // 页面标题、状态栏
    @Bind(R.id.linear_personal_title_base)
    LinearLayout linear_personal_title_base;
    @Bind(R.id.linear_personal_to_setting)
    LinearLayout linear_personal_to_setting;

    // 滑动布局监听
    @Bind(R.id.scroll_personal)
    NotifyingScrollView scrollPersonal;

    /**
     * 滑动效果监听
     */
    private void initScrollListener() {
        // Needs scrollPersonal bound and topBase found, which is why initView calls this after
        // binding. On every scroll change, the new and previous vertical offsets go to
        // ScrollEffectHelper twice: once for the top background and once for the title bar, so
        // both react to the same movement. Horizontal offsets are ignored.
        scrollPersonal.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                ScrollEffectHelper.applyScrollEffect(getContext(), y, oldY, topBase);
                ScrollEffectHelper.applyScrollEffect(getContext(), y, oldY, linear_personal_title_base);
            }
        });
    }

    /**
     * 设置
     */
    private void openSettings() {
        // Starts the settings screen from the host activity; it is reached only through onClick on
        // the settings row.
        Intent intent = new Intent(getActivity(), UserSettingNewActivity.class);
        getActivity().startActivity(intent);
    }


    // Fragment 初始化及创建
    public static IndexPersonalCenterFragment newInstance(String tag) {
        // The tag is stored in the fragment arguments under the key "tag"; Android keeps arguments
        // when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexPersonalCenterFragment fragment = new IndexPersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 便于 Fragment 中的控制器调用的可访问 view 空间
    @Bind(R.id.img_personal_user_logo)
    ImageView img_personal_user_logo;
    @Bind(R.id.tv_personal_login_register)
    TextView tv_personal_login_register;

    @Bind(R.id.relative_sign_base)
    RelativeLayout relative_sign_base;

    @Bind(R.id.tv_sign_remind)
    TextView tv_sign_remind;

    @Bind(R.id.linear_personal_sign_in)
    LinearLayout linear_personal_sign_in;
    @Bind(R.id.linear_not_sign_remind)
    LinearLayout linear_not_sign_remind;
    @Bind(R.id.tv_not_sign_remind)
    TextView tv_not_sign_remind;

    @Bind(R.id.linear_personal_point_info)
    LinearLayout linear_personal_point_info;
    @Bind(R.id.linear_personal_module_point_info_rules)
    LinearLayout linear_personal_module_point_info_rules;
    @Bind(R.id.tv_personal_module_point_info_num)
    TextView tv_personal_module_point_info_num;
    @Bind(R.id.linear_personal_module_point_info_withdraw)
    LinearLayout linear_personal_module_point_info_withdraw;
    @Bind(R.id.linear_personal_module_point_info_store)
    LinearLayout linear_personal_module_point_info_store;
    @Bind(R.id.tv_personal_module_point_info_estimate_this_month)
    TextView tv_personal_module_point_info_estimate_this_month;
    @Bind(R.id.tv_personal_module_point_info_estimate_today)
    TextView tv_personal_module_point_info_estimate_today;


    @Bind(R.id.linear_personal_goods_status)
    LinearLayout linear_personal_goods_status;
    @Bind(R.id.linear_to_my_order)
    LinearLayout linear_to_my_order;
    @Bind(R.id.linear_to_collect)
    LinearLayout linear_to_collect;
    @Bind(R.id.linear_to_footprint)
    LinearLayout linear_to_footprint;
    @Bind(R.id.linear_personal_center_config_act_base)
    LinearLayout linear_personal_center_config_act_base;
    @Bind(R.id.img_personal_center_config_act)
    UImageView img_personal_center_config_act;

    @Bind(R.id.linear_personal_center_tk_tools_base)
    LinearLayout linear_personal_center_tk_tools_base;
    @Bind(R.id.grid_personal_center_tk_tools)
    MyGridView grid_personal_center_tk_tools;


    @Bind(R.id.linear_personal_center_activity_base)
    LinearLayout linear_personal_center_activity_base;
    @Bind(R.id.grid_personal_center_activity)
    MyGridView grid_personal_center_activity;



    @Bind(R.id.linear_personal_center_tools_base)
    LinearLayout linear_personal_center_tools_base;
    @Bind(R.id.grid_personal_center_tools)
    MyGridView grid_personal_center_tools;

    /**
     * Each getter returns its bound field as it is, so it gives null before bind and after
     * onDestroyView has unbound the fields.
     */
    @Override
    public LinearLayout getLinearPersonalCenterActivityBase() {
        return linear_personal_center_activity_base;
    }

    @Override
    public MyGridView getGridPersonalCenterActivity() {
        return grid_personal_center_activity;
    }



    @Override
    public LinearLayout getLinearPersonalCenterToolsBase() {
        return linear_personal_center_tools_base;
    }

    @Override
    public MyGridView getGridPersonalCenterTools() {
        return grid_personal_center_tools;
    }

    @Override
    public LinearLayout getLinearPersonalCenterTkToolsBase() {
        return linear_personal_center_tk_tools_base;
    }

    @Override
    public MyGridView getGridPersonalCenterTkTools() {
        return grid_personal_center_tk_tools;
    }

    @Override
    public ImageView getImgPersonalUserLogo() {
        return img_personal_user_logo;
    }

    @Override
    public TextView getTvPersonalLoginRegister() {
        return tv_personal_login_register;
    }

    @Override
    public RelativeLayout getRelativeSignBase() {
        return relative_sign_base;
    }

    @Override
    public TextView getTvSignRemind() {
        return tv_sign_remind;
    }

    @Override
    public LinearLayout getLinearPersonalSignIn() {
        return linear_personal_sign_in;
    }

    @Override
    public LinearLayout getLinearNotSignRemind() {
        return linear_not_sign_remind;
    }

    @Override
    public TextView getTvNotSignRemind() {
        return tv_not_sign_remind;
    }

    @Override
    public LinearLayout getLinearPersonalPointInfo() {
        return linear_personal_point_info;
    }

    @Override
    public LinearLayout getLinearPersonalModulePointInfoRules() {
        return linear_personal_module_point_info_rules;
    }

    @Override
    public TextView getTvPersonalModulePointInfoNum() {
        return tv_personal_module_point_info_num;
    }

    @Override
    public LinearLayout getLinearPersonalModulePointInfoWithdraw() {
        return linear_personal_module_point_info_withdraw;
    }

    @Override
    public LinearLayout getLinearPersonalModulePointInfoStore() {
        return linear_personal_module_point_info_store;
    }

    @Override
    public TextView getTvPersonalModulePointInfoEstimateThisMonth() {
        return tv_personal_module_point_info_estimate_this_month;
    }

    @Override
    public TextView getTvPersonalModulePointInfoEstimateToday() {
        return tv_personal_module_point_info_estimate_today;
    }

    @Override
    public LinearLayout getLinearPersonalGoodsStatus() {
        return linear_personal_goods_status;
    }

    @Override
    public LinearLayout getLinearToMyOrder() {
        return linear_to_my_order;
    }

    @Override
    public LinearLayout getLinearToCollect() {
        return linear_to_collect;
    }

    @Override
    public LinearLayout getLinearToFootprint() {
        return linear_to_footprint;
    }
    @Override
    public LinearLayout getLinearPersonalCenterConfigActBase() {
        return linear_personal_center_config_act_base;
    }

    @Override
    public UImageView getImgPersonalCenterConfigAct() {
        return img_personal_center_config_act;
    }





    /**
     * Left empty, so a new intent delivered to this page changes nothing.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Uses bound fields and the presenter, so both binding and initPresenter must have happened
     * first. isPrepared is set only after all the wiring, so lazyLoad, called last, sees a ready
     * page.
     */
    @Override
    protected void initView() {
        // 设置
        linear_personal_to_setting.setOnClickListener(this);
        // 业务数据及绑定等
        presenter.init();
        // 初始化滑动监听
        initScrollListener();
        // 初始化已标识为 true
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Proceeds only when the page is both visible and prepared; prepared stays false until
        // initView has finished.
        if (isVisibleToUser && isPrepared) {
            try {
                isVisibleToUser = true;
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding after super.onDestroyView nulls every bound field, so anything that reads
        // views through the getters after this point gets null.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs each time the page becomes visible, so the data is refreshed on every return to it, in
     * the order user info, points, then modules. The null check skips the refresh while no
     * presenter has been created.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if(isVisibleToUser) {
            if (presenter != null) {
                presenter.refreshUserInfo();
                presenter.refreshPointInfo();
                presenter.refreshModules();
            }
            AnalyticsUtil.trackPage(getContext(), "");
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isVisibleToUser){}
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisibleToUser){}
    }

    @Override
    public Activity getHostActivity() {
        // Returns the activity field kept by the base class rather than calling getActivity.
        return activity;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container is used only for layout params and the view is
        // not added to it here. rootView is a field of the base class.
        rootView = inflater.inflate(R.layout.fragment_index_personal_center, container, false);
        // 顶栏背景
        int topBarHeight = ScreenUtil.getTopBarHeight();
        topBase = rootView.findViewById(R.id.index_personal_top_base);
        topBaseSecond = rootView.findViewById(R.id.index_personal_top_base1);
        setTopBaseHeight(topBarHeight);
    }

    /**
     * Created in initPresenter with this fragment as its view; it stays null until then.
     */
    private PersonalCenterPresenter presenter;

    @Override
    public void initPresenter() {
        presenter = new PersonalCenterPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens only after super.onCreateView has returned the view, so the annotated
        // fields are unset until then; onDestroyView clears them again.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the settings row is registered with this listener in initView; any other id falls
        // through without action.
        switch (v.getId()) {
            // 设置
            case R.id.linear_personal_to_setting:
                openSettings();
                break;
        }
    }
}
