/*
 * Start-up order for fragment-hosting activities. It stores the intent in mIntent, sets the
 * layout, binds ButterKnife, then calls initPresenter, onInitView, initData with the saved state,
 * and finally onViewReady, so views exist before data.
 */
package com.brarera.shoppingguide.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseFgActivity extends FragmentActivity implements View.OnClickListener {

    protected Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initPresenter();
        onInitView();
        initData(savedInstanceState);
        onViewReady();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    protected abstract void onInitView();

    public abstract void initData(Bundle savedInstanceState);

    protected abstract void onViewReady();

    @Override
    public void onClick(View v) {
    }
}
