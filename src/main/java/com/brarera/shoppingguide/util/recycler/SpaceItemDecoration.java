package com.brarera.shoppingguide.util.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between the items of a vertical list: TYPE_LIST puts the space below each item,
 * TYPE_LIST_TOP_SPACE also above the first one.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int TYPE_LIST = 10016;
    public static final int TYPE_LIST_TOP_SPACE = 10018;

    private final int type;
    private final int space;

    public SpaceItemDecoration(Context context, int type, int spaceDp) {
        this.type = type;
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (type == TYPE_LIST_TOP_SPACE && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
