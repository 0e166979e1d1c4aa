/*
 * Draws outlined text with a second, unattached TextView whose paint is set to stroke, painted
 * under this view's normal text. The outline view is built with the same constructor arguments and
 * kept in step afterwards: onMeasure copies the text and measures with the same specs, onLayout
 * gives it the same bounds, and setLayoutParams forwards the params.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class StrokeTextView extends android.widget.TextView {
    private TextView outlineTextView = null;

    public StrokeTextView(Context context) {
        super(context);
        outlineTextView = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        TextPaint textPaint = outlineTextView.getPaint();
        // The 5-pixel stroke is set on the outline's paint only, so this view's own paint keeps
        // its fill style.
        textPaint.setStrokeWidth(5);  //描边宽度
        textPaint.setStyle(Paint.Style.STROKE);
        //对文字描边颜色
        outlineTextView.setTextColor(getResources().getColor(XxUtils.addRInfo("color", "xinxin_stroke_textview_color")));
        // Gravity is copied only once, here, so a later setGravity on this view does not reach the
        // outline.
        outlineTextView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first, so the filled text from super.onDraw sits on top of it.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence outlineText = outlineTextView.getText();
        // Text is copied during measure, so a text change appears in the outline once a measure
        // pass runs, and postInvalidate then redraws with it.
        if (outlineText == null || !outlineText.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }
}
