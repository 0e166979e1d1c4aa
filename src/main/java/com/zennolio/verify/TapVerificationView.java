/*
 * Draws each character of the target text at a random spot with a random tilt and colour, and
 * records the player's taps in order. Placement waits until it is needed: setVerifyText, reDrew
 * and size changes only set needPlace, and the next onDraw or tap calls placeChars once the view
 * has a size. Each ACTION_UP picks the nearest untapped character and marks it with its tap
 * number. When as many characters are tapped as the text has, the order is checked and the
 * listener hears the result 300 ms later.
 */
package com.zennolio.verify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennolio.verify.listener.OnVerifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点选验证码：把目标文字打散画在随机位置（随机倾斜），用户按目标文字的顺序依次点选。
 * 点满目标字数后回调一次 OnVerifyListener.onResult；换新的目标文字或 reDrew() 时重新打散并清空已点选。
 */
public class TapVerificationView extends View {

    private static final int[] TEXT_COLORS = {0xFF1E3A8A, 0xFF7C2D12, 0xFF14532D, 0xFF581C87, 0xFF111827};

    private final Random random = new Random();
    /**
     * Centre of each character, indexed like verifyText once placed; rotations and colors are
     * parallel arrays of the same length.
     */
    private final List<PointF> charPoints = new ArrayList<>();
    /**
     * Indexes into charPoints in tap order; an index never appears twice, since onTap skips
     * characters already tapped.
     */
    private final List<Integer> tappedIndexes = new ArrayList<>();
    private float[] rotations = new float[0];
    private int[] colors = new int[0];
    private String verifyText = "";
    /**
     * True until placeChars has run for the current text and size; both onDraw and onTap check it.
     */
    private boolean needPlace = true;
    /**
     * Serves both as the hit radius of a character and as half the minimum distance placeChars
     * aims for between centres.
     */
    private float charRadius;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnVerifyListener verifyListener;

    public TapVerificationView(Context context) {
        this(context, null);
    }

    public TapVerificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TapVerificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        markPaint.setColor(0xFFFF6600);
        markTextPaint.setColor(Color.WHITE);
        markTextPaint.setTextAlign(Paint.Align.CENTER);
        markTextPaint.setFakeBoldText(true);
        setBackgroundColor(0xFFF3EEDD);
    }

    public void setVerifyListener(OnVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    /**
     * 设置需要按顺序点选的文字，并重新打散
     */
    public void setVerifyText(String verifyText) {
        // Null becomes empty text, which draws nothing and ignores taps.
        this.verifyText = verifyText == null ? "" : verifyText;
        reDrew();
    }

    /**
     * 重新打散文字并清空已点选
     */
    public void reDrew() {
        tappedIndexes.clear();
        needPlace = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Old positions may lie outside the new bounds, so the characters are placed again on the
        // next draw or tap.
        needPlace = true;
    }

    private void placeChars() {
        int width = getWidth();
        int height = getHeight();
        int count = verifyText.length();
        charPoints.clear();
        rotations = new float[count];
        colors = new int[count];
        // Example: a 400 x 200 view gives text size 50, mark digits of about 16.7 and charRadius
        // 35, so centres fall between x 35 and 365 and between y 35 and 165.
        float textSize = Math.min(width, height) / 4f;
        textPaint.setTextSize(textSize);
        markTextPaint.setTextSize(textSize / 3f);
        charRadius = textSize * 0.7f;
        for (int i = 0; i < count; i++) {
            PointF point = null;
            // Tries up to 60 random centres that keep a whole character inside the view; if every
            // one overlaps, the last candidate is used anyway. Math.max(1, ...) keeps the range
            // positive when the view is smaller than one character.
            for (int tryTimes = 0; tryTimes < 60; tryTimes++) {
                PointF candidate = new PointF(
                        charRadius + random.nextFloat() * Math.max(1, width - 2 * charRadius),
                        charRadius + random.nextFloat() * Math.max(1, height - 2 * charRadius));
                if (!overlaps(candidate)) {
                    point = candidate;
                    break;
                }
                point = candidate;
            }
            charPoints.add(point);
            // Tilt in whole degrees from -30 to 30 inclusive.
            rotations[i] = random.nextInt(61) - 30;
            colors[i] = TEXT_COLORS[random.nextInt(TEXT_COLORS.length)];
        }
        needPlace = false;
    }

    private boolean overlaps(PointF candidate) {
        for (PointF point : charPoints) {
            // Centres closer than two radii mean the two character circles would intersect.
            if (distance(point, candidate.x, candidate.y) < charRadius * 2) {
                return true;
            }
        }
        return false;
    }

    private static float distance(PointF point, float x, float y) {
        float dx = point.x - x;
        float dy = point.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At zero size placeChars would set a text size of 0, so placement and drawing wait for a
        // real size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (needPlace) {
            placeChars();
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // This offset puts the vertical middle of the glyph on point.y, so the drawn character is
        // centred where the hit test looks for it.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < charPoints.size(); i++) {
            PointF point = charPoints.get(i);
            textPaint.setColor(colors[i]);
            // save and restore keep each rotation, made about the character's own centre, from
            // carrying over to the next character.
            canvas.save();
            canvas.rotate(rotations[i], point.x, point.y);
            canvas.drawText(String.valueOf(verifyText.charAt(i)), point.x, point.y + baseline, textPaint);
            canvas.restore();
        }
        Paint.FontMetrics markFm = markTextPaint.getFontMetrics();
        float markBaseline = -(markFm.ascent + markFm.descent) / 2;
        for (int k = 0; k < tappedIndexes.size(); k++) {
            PointF point = charPoints.get(tappedIndexes.get(k));
            canvas.drawCircle(point.x, point.y, charRadius / 2, markPaint);
            canvas.drawText(String.valueOf(k + 1), point.x, point.y + markBaseline, markTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTap(event.getX(), event.getY());
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }

    private void onTap(float x, float y) {
        // A tap can arrive before the first draw; placing here lets it hit the characters the next
        // draw will show.
        if (needPlace && getWidth() > 0 && getHeight() > 0) {
            placeChars();
        }
        // Once every character is tapped, further taps are ignored until reDrew clears the taps.
        if (needPlace || verifyText.length() == 0 || tappedIndexes.size() >= verifyText.length()) {
            return;
        }
        int hit = -1;
        float nearest = Float.MAX_VALUE;
        // Picks the nearest untapped character whose centre lies within charRadius of the touch. A
        // tap between characters or on one already tapped does nothing.
        for (int i = 0; i < charPoints.size(); i++) {
            if (tappedIndexes.contains(i)) {
                continue;
            }
            float d = distance(charPoints.get(i), x, y);
            if (d <= charRadius && d < nearest) {
                nearest = d;
                hit = i;
            }
        }
        if (hit == -1) {
            return;
        }
        tappedIndexes.add(hit);
        invalidate();
        if (tappedIndexes.size() == verifyText.length()) {
            boolean pass = true;
            for (int k = 0; k < tappedIndexes.size(); k++) {
                // Compares characters, not positions. With target "天地", tapping 地 and then 天 gives
                // indexes [1, 0], and charAt(1) differs from charAt(0), so the check fails.
                // Repeated characters may be tapped in either order.
                if (verifyText.charAt(tappedIndexes.get(k)) != verifyText.charAt(k)) {
                    pass = false;
                    break;
                }
            }
            final boolean result = pass;
            // 稍等片刻，让最后一个点选标记先显示出来
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the delay ends, so one set during the delay still
                    // gets the result; with none set the result is dropped.
                    if (verifyListener != null) {
                        verifyListener.onResult(result);
                    }
                }
            }, 300);
        }
    }
}
