/*
 * Drives a goods list's float buttons from its scroll events. Each scroll or state change
 * recomputes visibility. At the top, or with no items, the buttons are hidden. Below the top, a
 * scrolling list shows the count and a resting list shows back to top. Each instance adds a scroll
 * listener that it never removes, so callers that re-bind must clear the recycler's listeners
 * first.
 */
package com.brarera.shoppingguide.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app403695.R;

/**
 * The float buttons of a goods list (relative_float_btn): "current/total" while the list scrolls,
 * back to top when it rests; a tap on back to top scrolls up and runs onTop.
 */
public class GoodsFloatButtons {

    private final RecyclerView recycler;
    private final View floatBtn;
    private final View numBase;
    private final View toTopBase;
    private final TextView tvCurrent;
    private final TextView tvTotal;

    public GoodsFloatButtons(RecyclerView recycler, View floatBtn, final Runnable onTop) {
        this.recycler = recycler;
        this.floatBtn = floatBtn;
        numBase = floatBtn.findViewById(R.id.linear_float_btn_num);
        toTopBase = floatBtn.findViewById(R.id.linear_float_btn_to_top);
        tvCurrent = (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_current);
        tvTotal = (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_total);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than idle, dragging or settling alike, counts as scrolling.
                update(newState != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                update(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        toTopBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row without animation, then hides the buttons, since
                // the list is now at the top.
                GoodsFloatButtons.this.recycler.scrollToPosition(0);
                GoodsFloatButtons.this.floatBtn.setVisibility(View.GONE);
                if (onTop != null) {
                    onTop.run();
                }
            }
        });
    }

    private void update(boolean scrolling) {
        // The cast requires a LinearLayoutManager; any other layout manager throws here on the
        // first scroll.
        LinearLayoutManager manager = (LinearLayoutManager) recycler.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        // First visible 0 means the list is at the top; -1 means no items are laid out. Both hide
        // the buttons.
        if (first <= 0) {
            floatBtn.setVisibility(View.GONE);
            return;
        }
        // The count shows the last visible row, one-based: last visible index 9 in a 40-item list
        // reads "10/40".
        setCurrentPosition(manager.findLastVisibleItemPosition() + 1);
        floatBtn.setVisibility(View.VISIBLE);
        numBase.setVisibility(scrolling ? View.VISIBLE : View.GONE);
        toTopBase.setVisibility(scrolling ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows "position/total", total being the number of goods in the list.
     */
    public void setCurrentPosition(int position) {
        tvCurrent.setText(String.valueOf(position));
        // The total is read from the adapter at each call, so it follows setData; with no adapter
        // it reads 0.
        tvTotal.setText(String.valueOf(recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount()));
    }
}
