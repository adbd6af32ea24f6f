/*
 * Small stand-in written for this project for the SwipeToLoadLayout library
 * (com.aspsine:swipetoloadlayout), which no package registry serves: a FrameLayout around one
 * content child (id swipe_target) where pulling down more than 64dp at the top starts a refresh.
 * No header views or animations beyond moving the content while dragging.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private final int touchSlop;
    private final float refreshDistance;
    private OnRefreshListener onRefreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            moveContent(0);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View getContent() {
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        View content = id != 0 ? findViewById(id) : null;
        return content != null ? content : getChildAt(0);
    }

    private boolean canPull() {
        View content = getContent();
        return refreshEnabled && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    private void moveContent(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dy > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    moveContent(Math.min(Math.max(0, dy / 2), refreshDistance));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                moveContent(0);
                if (dragging && dy > refreshDistance && canPull()) {
                    setRefreshing(true);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                dragging = false;
                return true;
            default:
                return dragging;
        }
    }
}
