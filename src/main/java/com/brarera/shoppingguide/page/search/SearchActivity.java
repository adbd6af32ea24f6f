/*
 * Shows the search keyword passed in the intent and offers a back button. The caller's page id is
 * stored in the inherited pageName field.
 */
package com.brarera.shoppingguide.page.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarera.shoppingguide.model.db.Goods_Search_Hot_New;
import com.brarera.shoppingguide.ui.activity.base.BaseActivity;
import com.dataoke.shoppingguide.app403695.R;

/**
 * Search screen: shows the keyword it is handed.
 */
public class SearchActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initIntentData() {
        // intent was set in BaseActivity.onCreate before this runs, so it is never null here.
        pageName = intent.getStringExtra("intent_from_page_id");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.linear_left_back).setOnClickListener(this);
        // A missing extra yields null, which the next line shows as an empty keyword instead of
        // throwing.
        Goods_Search_Hot_New keyword = (Goods_Search_Hot_New) intent.getSerializableExtra("intent_search_keyword");
        ((TextView) findViewById(R.id.tv_search_keyword)).setText(keyword == null || keyword.getName() == null ? "" : keyword.getName());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_left_back) {
            finish();
        }
    }
}
