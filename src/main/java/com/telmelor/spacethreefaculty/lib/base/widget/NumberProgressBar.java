/*
 * Draws a horizontal bar made of a thick reached segment, then the percentage text, then a thin
 * unreached segment that fills the rest of the width. setProgress clamps the value and triggers a
 * redraw. onMeasure sizes the height to fit the text or the thick bar, whichever is taller. onDraw
 * lays the three parts out from left to right using the stored progress.
 */
package com.telmelor.spacethreefaculty.lib.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written at the head of the reached part:
 * "━━━━ 42% ────". Progress runs from 0 to 100.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float reachedHeight;
    private final float unreachedHeight;
    private final float textOffset;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and sp and converted to pixels here, so the bars scale with screen
        // density and the text also scales with the user's font size.
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        reachedHeight = 2.5f * density;
        unreachedHeight = 1f * density;
        textOffset = 3f * density;
        reachedPaint.setColor(Color.parseColor("#29A9FB"));
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setColor(Color.parseColor("#29A9FB"));
        textPaint.setTextSize(10f * scaledDensity);
    }

    /**
     * Values below 0 or above 100 are clamped.
     */
    public void setProgress(int progress) {
        // The value is clamped before it is compared, so 150 stores 100 and redraws only if
        // progress was not already 100.
        int clamped = Math.max(0, Math.min(MAX, progress));
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the taller of the text's line height (descent minus the negative ascent)
        // and the thick bar, rounded up, plus vertical padding. resolveSize lets an exact or
        // smaller parent size win.
        int wanted = (int) Math.ceil(Math.max(textPaint.descent() - textPaint.ascent(), reachedHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float width = right - left;
        if (width <= 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);

        // The reached bar gets its share of the width left over after the text and its two gaps.
        // With a width of 300, text 30 wide and a gap of 6 pixels, progress 50 ends the bar at
        // left + 129.
        float reachedEnd = left + (width - textWidth - 2 * textOffset) * progress / MAX;
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - reachedHeight / 2f, reachedEnd, centerY + reachedHeight / 2f, reachedPaint);
        }
        // At 0 there is no reached bar, so the text starts at the left edge with no gap before it.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, textStart, baseline, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100 the text ends one gap before right, and unreachedStart lands exactly on right, so
        // no thin bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedHeight / 2f, right, centerY + unreachedHeight / 2f, unreachedPaint);
        }
    }
}
