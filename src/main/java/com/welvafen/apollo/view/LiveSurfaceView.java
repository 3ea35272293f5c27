package com.welvafen.apollo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview surface. Once setPreviewSize has given the capture size, it measures itself
 * to that aspect ratio within the space it is offered, the preview's long side along the view's.
 */
public class LiveSurfaceView extends SurfaceView {

    private int mPreviewWidth;
    private int mPreviewHeight;

    public LiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mPreviewWidth <= 0 || mPreviewHeight <= 0 || width == 0 || height == 0) {
            return;
        }
        int longSide = Math.max(mPreviewWidth, mPreviewHeight);
        int shortSide = Math.min(mPreviewWidth, mPreviewHeight);
        // Preview size as it shows in this view: portrait view, portrait preview.
        int pw = width < height ? shortSide : longSide;
        int ph = width < height ? longSide : shortSide;
        if ((long) width * ph > (long) height * pw) {
            width = height * pw / ph;
        } else {
            height = width * ph / pw;
        }
        setMeasuredDimension(width, height);
    }
}
