/*
 * Adds nothing to ViewPager. With only the two-argument constructor it can be inflated from layout
 * XML but not built from a Context alone.
 */
package com.brarera.shoppingguide.page.index.category.widget.vertical;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the Category tab's level-2 pages; the vertical tab strip turns it with setCurrentItem.
 */
public class DummyViewPager extends ViewPager {

    public DummyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
