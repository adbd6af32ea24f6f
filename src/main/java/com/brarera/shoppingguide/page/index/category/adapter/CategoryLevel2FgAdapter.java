/*
 * Pager adapter that maps each level-1 category to a CategoryLevel2Fragment. updateData swaps the
 * list and, since every page is reported as gone, the pager rebuilds them all.
 */
package com.brarera.shoppingguide.page.index.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brarera.shoppingguide.page.index.category.CategoryLevel2Fragment;
import com.brarera.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.brarera.shoppingguide.page.index.category.widget.vertical.DummyViewPager;

import java.util.List;

/**
 * One CategoryLevel2Fragment page per level-1 category.
 */
public class CategoryLevel2FgAdapter extends FragmentStatePagerAdapter {

    private List<CategoryLevel1> list;

    public CategoryLevel2FgAdapter(FragmentManager fm, List<CategoryLevel1> list, DummyViewPager viewPager, String fromStat) {
        super(fm);
        // The list is held by reference, not copied.
        this.list = list;
    }

    public void updateData(List<CategoryLevel1> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for pages it does not hold, and each call builds a fresh fragment
        // from the category at that position.
        return CategoryLevel2Fragment.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt whenever the data changes.
        return POSITION_NONE;
    }
}
