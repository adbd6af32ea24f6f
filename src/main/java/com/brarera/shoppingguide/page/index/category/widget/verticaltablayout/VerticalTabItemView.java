/*
 * A checkable tab cell that stacks a one-line centred title under a thin bar pinned to its left
 * edge, inside a FrameLayout. setChecked is the only place that applies the look, and both the
 * constructor and toggle go through it. Because of that, the background, text colour, weight and
 * bar visibility always match the stored flag.
 */
package com.brarera.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarera.shoppingguide.util.common.ScreenUtil;

/**
 * One tab of VerticalTabLayout: a centred title; checked = white background, red bold text and a
 * red bar on the left; unchecked = grey background, dark text.
 */
public class VerticalTabItemView extends FrameLayout implements Checkable {

    private final TextView title;
    private final View bar;
    private boolean checked;

    public VerticalTabItemView(Context context) {
        super(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(14);
        title.setMaxLines(1);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar = new View(context);
        bar.setBackgroundColor(Color.parseColor("#FF4A4A"));
        // The bar is 3dp wide converted to pixels, fills the full height and hugs the left edge.
        // It is added after the title, so it draws on top of the title where they overlap.
        addView(bar, new LayoutParams(ScreenUtil.dp2px(3.0), LayoutParams.MATCH_PARENT, Gravity.LEFT));
        // Applies the unchecked styling at once, so a new item is grey with the bar hidden before
        // any caller selects it.
        setChecked(false);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setChecked(boolean checked) {
        // The flag is stored before restyling, so isChecked already returns the new value while
        // the colours below are applied.
        this.checked = checked;
        setBackgroundColor(Color.parseColor(checked ? "#FFFFFF" : "#F5F5F5"));
        title.setTextColor(Color.parseColor(checked ? "#FF4A4A" : "#333333"));
        title.setTypeface(Typeface.DEFAULT, checked ? Typeface.BOLD : Typeface.NORMAL);
        // Only the checked item shows the bar, which gives a single red marker down a column of
        // tabs.
        bar.setVisibility(checked ? VISIBLE : GONE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
