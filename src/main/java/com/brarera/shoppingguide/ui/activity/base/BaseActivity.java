/*
 * Fixes the activity start-up order for all subclasses. It stores the intent, sets the layout,
 * binds ButterKnife, then calls initPresenter, initIntentData, initView and initData in that
 * order. Subclasses can therefore read intent in every hook and build views before loading data.
 */
package com.brarera.shoppingguide.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Intent intent;
    protected String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setContentView(getLayoutId());
        // Binding after setContentView means annotated views can be found in the layout just set.
        ButterKnife.bind(this);
        initPresenter();
        initIntentData();
        initView(savedInstanceState);
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    protected abstract void initIntentData();

    public abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * Default does nothing; subclasses that register themselves as click listener override it.
     */
    @Override
    public void onClick(View v) {
    }
}
