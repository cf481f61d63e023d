/*
 * Draws a horizontal progress bar with an indicator drawable riding above it at the current
 * progress point, and the whole-number percentage written inside the indicator. The constructor
 * reads text size, color, style, alignment, a vertical offset and the indicator from styled
 * attributes. setProgressIndicator then sets the padding: room above the bar for the indicator,
 * and half its width at each side. onDraw uses that padding to find the bar's width and to place
 * the indicator over it.
 */
package com.midador.infoto.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.midador.infoto.R;

/**
 * A horizontal progress bar that draws its indicator drawable above the bar at the progress point,
 * with the percentage written inside it.
 */
public class ProgressBarPlus extends ProgressBar {
	private Drawable progressIndicator;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Extra pixels between the indicator and the bar, added to the top padding; it only takes
	 * effect when an indicator is set.
	 */
	private int offset;

	public ProgressBarPlus(Context context) {
		this(context, null);
	}

	public ProgressBarPlus(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public ProgressBarPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarPlus, defStyle, 0);
		textPaint.setTextSize(a.getDimension(R.styleable.ProgressBarPlus_textSize, 14));
		textPaint.setColor(a.getColor(R.styleable.ProgressBarPlus_textColor, Color.WHITE));
		// The enums' values are Typeface styles and Paint.Align ordinals
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, a.getInt(R.styleable.ProgressBarPlus_textStyle, Typeface.NORMAL)));
		// The attribute's integer indexes Paint.Align.values(), so it must be 0, 1 or 2 (LEFT,
		// CENTER, RIGHT); with no attribute it is CENTER.
		textPaint.setTextAlign(Paint.Align.values()[a.getInt(R.styleable.ProgressBarPlus_textAlign, Paint.Align.CENTER.ordinal())]);
		offset = a.getDimensionPixelOffset(R.styleable.ProgressBarPlus_offset, 0);
		setProgressIndicator(a.getDrawable(R.styleable.ProgressBarPlus_progressIndicator));
		a.recycle();
	}

	public void setProgressIndicator(Drawable indicator) {
		progressIndicator = indicator;
		if (indicator == null)
			return;
		// A drawable with no bounds gets its intrinsic size, so a 40x30 bitmap gets bounds
		// 0,0,40,30; bounds set beforehand are kept.
		if (indicator.getBounds().isEmpty())
			indicator.setBounds(0, 0, indicator.getIntrinsicWidth(), indicator.getIntrinsicHeight());
		// Room above the bar for the indicator, and at the sides for its half width at 0 and 100%
		Rect bounds = indicator.getBounds();
		// Bottom padding is left as it is; for a 40x30 indicator and an offset of 4, left and
		// right padding become 20 and top padding 34.
		setPadding(bounds.width() / 2, bounds.height() + offset, bounds.width() / 2, getPaddingBottom());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progressIndicator == null)
			return;
		Rect bounds = progressIndicator.getBounds();
		int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Integer division: progress 37 of max 200 gives 3700 / 200 = 18; a max of 0 shows 0%
		// instead of dividing by zero.
		int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
		canvas.save();
		// Moves the indicator's center onto the progress point: left padding 20, bar width 400 and
		// 18% give 20 + 72 - 20 = 72. The indicator is drawn from y 0, inside the top padding.
		canvas.translate(getPaddingLeft() + barWidth * percent / 100 - bounds.width() / 2, 0);
		progressIndicator.draw(canvas);
		String text = percent + "%";
		Rect textBounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// x is in indicator coordinates and matches the paint's alignment: left edge, right edge
		// or the middle.
		float x = textPaint.getTextAlign() == Paint.Align.LEFT ? 0
				: textPaint.getTextAlign() == Paint.Align.RIGHT ? bounds.width() : bounds.width() / 2f;
		// The baseline puts the text's center on the indicator's center: an indicator center of 15
		// and text bounds from -10 to 0 (center -5) give a baseline of 20.
		canvas.drawText(text, x, bounds.exactCenterY() - textBounds.exactCenterY(), textPaint);
		canvas.restore();
	}
}
