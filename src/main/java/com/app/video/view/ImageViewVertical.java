/*
 * Fresco SimpleDraweeView that keeps a 2:3 portrait shape by recomputing the height from the spec
 * width after the normal measure pass.
 */
package com.app.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageViewVertical extends SimpleDraweeView {

    public ImageViewVertical(Context context) {
        super(context);
    }

    public ImageViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Height is one and a half times the width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The int cast truncates half the width; for 301 px, h is 150 and the height is 451.
        int h = (int) (width * 1f / 2f);
        int height = width + h;
        setMeasuredDimension(width, height);
    }
}
