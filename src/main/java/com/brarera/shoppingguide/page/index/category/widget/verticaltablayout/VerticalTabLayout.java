/*
 * A ScrollView that holds one vertical LinearLayout of tabs, because a ScrollView takes a single
 * child. setTabAdapter rebuilds the strip and checks the first tab. A user tap goes through
 * onTabClick, which also notifies the listener, while setTabSelected changes only the checked
 * state and the scroll. selectedPosition links the two, so a tap on the tab already checked
 * reports a reselect instead.
 */
package com.brarera.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical, scrolling strip of VerticalTabItemView tabs made by a TabAdapter. A tap selects the
 * tab and tells the listener; setTabSelected only checks the tab (for a pager that follows).
 */
public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(VerticalTabItemView tab, int position);

        void onTabReselected(VerticalTabItemView tab, int position);
    }

    public interface TabAdapter {
        int getCount();

        VerticalTabItemView getTabView(int position);
    }

    private final LinearLayout tabStrip;
    private OnTabSelectedListener listener;
    /**
     * Applies only to tabs added by a later setTabAdapter call.
     */
    private int tabHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * -1 while no tab is checked.
     */
    private int selectedPosition = -1;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets a short strip stretch to the layout's full height.
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTabHeight(int px) {
        tabHeight = px;
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        // Reset so a position left over from the old adapter is not taken as a reselect.
        selectedPosition = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final VerticalTabItemView tab = adapter.getTabView(i);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tab, position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight));
        }
        // Checks the first tab without calling the listener. With no tabs it returns at once and
        // selectedPosition stays -1.
        setTabSelected(0);
    }

    /**
     * Checks the tab at position, unchecks the others and scrolls it into the middle of the strip.
     * The listener is not called.
     */
    public void setTabSelected(int position) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((VerticalTabItemView) tabStrip.getChildAt(i)).setChecked(i == position);
        }
        selectedPosition = position;
        View tab = tabStrip.getChildAt(position);
        // Centers the tab: in a 600 px layout, a 100 px tab at top 1000 scrolls to 1000 − 250 =
        // 750. ScrollView clamps targets before the start or past the end.
        smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
    }

    private void onTabClick(VerticalTabItemView tab, int position) {
        // A tap on the checked tab only reports a reselect; the checked state and scroll stay as
        // they are.
        if (position == selectedPosition) {
            if (listener != null) {
                listener.onTabReselected(tab, position);
            }
            return;
        }
        setTabSelected(position);
        if (listener != null) {
            listener.onTabSelected(tab, position);
        }
    }
}
