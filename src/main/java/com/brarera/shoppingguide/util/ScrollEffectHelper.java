package com.brarera.shoppingguide.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Fades a view in over the first 200dp of scrolling: its background when it has one,
 * else the view itself.
 */
public class ScrollEffectHelper {

    public static void applyScrollEffect(Context context, int y, int oldY, View view) {
        if (view == null) {
            return;
        }
        float range = 200 * context.getResources().getDisplayMetrics().density;
        float alpha = Math.max(0f, Math.min(1f, y / range));
        Drawable background = view.getBackground();
        if (background != null) {
            background.mutate().setAlpha((int) (alpha * 255));
        } else {
            view.setAlpha(alpha);
        }
    }
}
