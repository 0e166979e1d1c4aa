/*
 * Draws the image clipped to a rounded rectangle that fills the whole view. The corner radius is
 * converted from dp to pixels once, in the constructor.
 */
package com.zennolio.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片(礼包图标)
 */
public class XxRoundCornerImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public XxRoundCornerImageView(Context context) {
        this(context, null);
    }

    public XxRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XxRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 圆角半径 8dp
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so the clip follows the current size after layout
        // changes.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Restoring to this saved count removes the clip before anything else draws on the canvas.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
