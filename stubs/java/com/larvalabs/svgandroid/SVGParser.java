// Stand-in for the svg-android library's parser (not served by any registry): hands the parsing
// and rendering on to AndroidSVG.
package com.larvalabs.svgandroid;

import android.content.res.Resources;

import com.caverock.androidsvg.SVGParseException;

public class SVGParser {

	public static SVG getSVGFromResource(Resources resources, int resId) {
		try {
			return new SVG(com.caverock.androidsvg.SVG.getFromResource(resources, resId));
		} catch (SVGParseException e) {
			// Throws IllegalArgumentException here, while svg-android throws its own
			// SVGParseException.
			throw new IllegalArgumentException("Bad SVG in resource " + resId, e);
		}
	}

	public static SVG getSVGFromString(String svgData) {
		try {
			return new SVG(com.caverock.androidsvg.SVG.getFromString(svgData));
		} catch (SVGParseException e) {
			throw new IllegalArgumentException("Bad SVG string", e);
		}
	}
}
