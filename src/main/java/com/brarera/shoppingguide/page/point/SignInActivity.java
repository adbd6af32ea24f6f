/*
 * Signs the current user in for today. A tap posts the uid, and the main-thread callback writes
 * either the streak and points, or a message, into two text views. No state stops repeated taps
 * from sending repeated requests.
 */
package com.brarera.shoppingguide.page.point;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarera.shoppingguide.model.UserBean;
import com.brarera.shoppingguide.network.ApiClient;
import com.brarera.shoppingguide.network.ApiResponse;
import com.brarera.shoppingguide.ui.activity.base.BaseActivity;
import com.brarera.shoppingguide.util.common.LogUtil;
import com.brarera.shoppingguide.util.common.LoginUtil;
import com.dataoke.shoppingguide.app403695.R;
import com.dtk.lib_net.util.HttpUtil;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs the logged-in user in for today (r=user/sign) and shows the points; already signed
 * today, it shows the server's message.
 */
public class SignInActivity extends BaseActivity {

    /**
     * Written only after a successful sign-in; on any failure it keeps its previous text.
     */
    private TextView tvSignPoints;
    /**
     * Holds the result line: success text, the server's message, or a network error.
     */
    private TextView tvSignMsg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_goods_list_title)).setText("签到");
        findViewById(R.id.linear_left_back).setOnClickListener(this);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
        tvSignPoints = (TextView) findViewById(R.id.tv_sign_points);
        tvSignMsg = (TextView) findViewById(R.id.tv_sign_msg);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_left_back) {
            finish();
        } else if (v.getId() == R.id.btn_sign_in) {
            signIn();
        }
    }

    private void signIn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "user/sign");
        // The uid comes from LoginUtil with no login check on this screen.
        params.put("uid", LoginUtil.getUid(this));
        ApiClient.create(ApiClient.BASE_URL)
                .postUser(HttpUtil.buildRequestParams(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<UserBean>>() {
                    @Override
                    public void accept(ApiResponse<UserBean> response) throws Exception {
                        // A non-zero status or missing data shows the server's message; the points
                        // line is left unchanged.
                        if (response.getStatus() != 0 || response.getData() == null) {
                            tvSignMsg.setText(response.getMsg());
                            return;
                        }
                        // Example: sign_days 3 and points 120 give a success line ending in "3"
                        // plus a unit, and a points line ending in "120".
                        tvSignMsg.setText("签到成功，已连续签到" + response.getData().getSign_days() + "天");
                        tvSignPoints.setText("积分：" + response.getData().getPoints());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("SignInActivity-user/sign-->" + throwable);
                        // Only the message line changes on a network error; the points line keeps
                        // its earlier value.
                        tvSignMsg.setText("网络不给力，请稍后再试");
                    }
                });
    }
}
