package com.brarera.shoppingguide.ui.widget.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain ImageView used for the app's pictures.
 */
public class UImageView extends ImageView {

    public UImageView(Context context) {
        super(context);
    }

    public UImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
