/*
 * Supplies VerticalTabLayout with one tab view per level-1 category, titled with its name.
 */
package com.brarera.shoppingguide.page.index.category.adapter;

import android.app.Activity;

import com.brarera.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.brarera.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabItemView;
import com.brarera.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;

import java.util.List;

/**
 * One tab per level-1 category, titled with its name.
 */
public class CategoryTabAdapter implements VerticalTabLayout.TabAdapter {

    /**
     * Used only as the Context for new tab views.
     */
    private final Activity activity;
    private final List<CategoryLevel1> list;

    public CategoryTabAdapter(Activity activity, List<CategoryLevel1> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VerticalTabItemView getTabView(int position) {
        // Returns a new view on every call; VerticalTabLayout.setTabAdapter asks once per
        // position.
        VerticalTabItemView tab = new VerticalTabItemView(activity);
        tab.setTitle(list.get(position).getName());
        return tab;
    }
}
