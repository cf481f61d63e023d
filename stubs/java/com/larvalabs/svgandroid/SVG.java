// Stand-in for the svg-android library's SVG (not served by any registry): a parsed document
// rendered by AndroidSVG into a Picture of the document's size.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.RectF;

public class SVG {
	private final Picture picture;
	private final RectF limits;

	SVG(com.caverock.androidsvg.SVG document) {
		RectF viewBox = document.getDocumentViewBox();
		float width = document.getDocumentWidth();
		float height = document.getDocumentHeight();
		// Without a width and height the document takes its viewBox's size
		if (width < 0 || height < 0) {
			width = viewBox.width();
			height = viewBox.height();
		}
		// Limits are the document's size here, while svg-android computes them from the drawn
		// shapes' extent.
		limits = new RectF(0, 0, width, height);
		picture = document.renderToPicture((int) Math.ceil(width), (int) Math.ceil(height));
	}

	public Picture getPicture() {
		return picture;
	}

	public RectF getLimits() {
		return limits;
	}
}
