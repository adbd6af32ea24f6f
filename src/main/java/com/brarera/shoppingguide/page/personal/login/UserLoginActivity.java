/*
 * Logs a user in by phone number. Both buttons route through the shared onClick. login checks the
 * trimmed input locally, posts it, and on the main thread either stores the returned user and
 * closes, or stays open with a message.
 */
package com.brarera.shoppingguide.page.personal.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * Login with a phone number (r=user/login); LoginUtil keeps the user and the screen closes.
 */
public class UserLoginActivity extends BaseActivity {

    /**
     * Bound in initView, which BaseActivity runs before any click can reach login.
     */
    private EditText etLoginPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_goods_list_title)).setText("登录");
        findViewById(R.id.linear_left_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        etLoginPhone = (EditText) findViewById(R.id.et_login_phone);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_left_back) {
            finish();
        } else if (v.getId() == R.id.btn_login) {
            login();
        }
    }

    private void login() {
        // Trimming makes an input of only spaces count as empty, so it is stopped here with a
        // prompt and no request is sent.
        String phone = etLoginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "user/login");
        params.put("phone", phone);
        // The request runs on an io thread; both callbacks run on the main thread, so they may
        // show toasts and call finish.
        ApiClient.create(ApiClient.BASE_URL)
                .postUser(HttpUtil.buildRequestParams(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<UserBean>>() {
                    @Override
                    public void accept(ApiResponse<UserBean> response) throws Exception {
                        // A non-zero status or a missing user shows the server's own message and
                        // leaves the screen open for another try.
                        if (response.getStatus() != 0 || response.getData() == null) {
                            Toast.makeText(UserLoginActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The user is saved before finish, so the screen that reappears can
                        // already see the login.
                        LoginUtil.saveUser(UserLoginActivity.this, response.getData());
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error("UserLoginActivity-user/login-->" + throwable);
                        // Network or parsing failures show a fixed message rather than the
                        // server's, and the screen stays open.
                        Toast.makeText(UserLoginActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
