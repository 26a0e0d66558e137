/*
 * Fresco SimpleDraweeView that keeps a 2:1 landscape shape: after the normal measure pass it keeps
 * the spec width and replaces the measured height.
 */
package com.app.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageViewHorizol extends SimpleDraweeView {

    public ImageViewHorizol(Context context) {
        super(context);
    }

    public ImageViewHorizol(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewHorizol(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Height is half of the width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division rounds down; for example, a width of 301 px gives a height of 150.
        int height = width / 2;
        setMeasuredDimension(width, height);
    }
}
