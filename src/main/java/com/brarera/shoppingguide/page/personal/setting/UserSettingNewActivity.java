/*
 * Settings screen with a back control and a logout button. Logout is shown only for a logged-in
 * user, and every click closes the screen.
 */
package com.brarera.shoppingguide.page.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarera.shoppingguide.ui.activity.base.BaseActivity;
import com.brarera.shoppingguide.util.common.LoginUtil;
import com.dataoke.shoppingguide.app403695.R;

/**
 * Settings: back, and log out when logged in.
 */
public class UserSettingNewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting_new;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_goods_list_title)).setText("设置");
        findViewById(R.id.linear_left_back).setOnClickListener(this);
        View logout = findViewById(R.id.btn_user_setting_logout);
        // Login state is read once, when the view is built; it is not re-checked while the screen
        // is open.
        logout.setVisibility(LoginUtil.isLogin(this) ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_user_setting_logout) {
            LoginUtil.logout(this);
        }
        // Reached for every click, so back and logout both close the screen; logout first clears
        // the login.
        finish();
    }
}
