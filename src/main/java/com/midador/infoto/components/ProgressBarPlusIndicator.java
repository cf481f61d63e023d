/*
 * A TextView subclass that adds no behaviour. The shorter constructors chain to the three-argument
 * one, passing null attributes and style 0.
 */
package com.midador.infoto.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressBarPlusIndicator extends TextView {
	public ProgressBarPlusIndicator(Context context) {
		this(context, null);
	}

	public ProgressBarPlusIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressBarPlusIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
