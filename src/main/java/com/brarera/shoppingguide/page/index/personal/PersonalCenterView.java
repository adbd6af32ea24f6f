/*
 * Declares what the personal center presenter may reach on its page: the host activity and the
 * page's views. IndexPersonalCenterFragment implements it by returning its ButterKnife-bound
 * fields, so the view getters can return null outside the span between binding and onDestroyView.
 */
package com.brarera.shoppingguide.page.index.personal;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarera.shoppingguide.ui.widget.MyGridView;
import com.brarera.shoppingguide.ui.widget.pic.UImageView;

/**
 * 个人中心 view
 * 所有显示行为
 */

public interface PersonalCenterView {

    /**
     * In the fragment this returns the activity field of its base class.
     */
    Activity getHostActivity();

    ImageView getImgPersonalUserLogo();

    TextView getTvPersonalLoginRegister();

    RelativeLayout getRelativeSignBase();

    TextView getTvSignRemind();

    LinearLayout getLinearPersonalSignIn();

    LinearLayout getLinearNotSignRemind();

    TextView getTvNotSignRemind();

    LinearLayout getLinearPersonalPointInfo();

    LinearLayout getLinearPersonalModulePointInfoRules();

    TextView getTvPersonalModulePointInfoNum();

    LinearLayout getLinearPersonalModulePointInfoWithdraw();

    LinearLayout getLinearPersonalModulePointInfoStore();

    TextView getTvPersonalModulePointInfoEstimateThisMonth();

    TextView getTvPersonalModulePointInfoEstimateToday();

    LinearLayout getLinearPersonalGoodsStatus();

    LinearLayout getLinearToMyOrder();

    LinearLayout getLinearToCollect();

    LinearLayout getLinearToFootprint();

    LinearLayout getLinearPersonalCenterConfigActBase();

    UImageView getImgPersonalCenterConfigAct();


    /**
     * Each grid getter comes paired with a base LinearLayout getter, in the same order the
     * fragment binds them.
     */
    LinearLayout getLinearPersonalCenterTkToolsBase();

    MyGridView getGridPersonalCenterTkTools();

    LinearLayout getLinearPersonalCenterActivityBase();

    MyGridView getGridPersonalCenterActivity();


    LinearLayout getLinearPersonalCenterToolsBase();

    MyGridView getGridPersonalCenterTools();

}
