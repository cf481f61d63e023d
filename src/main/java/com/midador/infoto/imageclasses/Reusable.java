/*
 * Static drawing helpers for infographic images: a chart color lookup, header text on a band,
 * split horizontal bars, ringed circles, and several ways of composing images over a tiled
 * background. DrawHeaderHorizontalBar sizes its text and optional SVG icon from the target rect,
 * calls DrawHorizontalBar to paint the band, then draws the icon and text on top of it. Every
 * AddBackground variant creates a new ARGB_8888 bitmap, tiles the background_bg resource across
 * it, and then draws its input over the tiles. The list and disk variants stack their pieces from
 * top to bottom. No state is kept between calls.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;
import com.midador.infoto.R;
import com.midador.infoto.Utilities;
import com.midador.infoto.utilities.DiskAccess;

import java.util.List;

public class Reusable {

	/**
	 * Maps chart numbers 1 to 6 to the Chart1 to Chart6 color resources; any other number,
	 * including 0 or a negative, falls back to Chart1.
	 */
	public static int GetColor(Context ctx, int chartNumber)
	{
		int color;

		switch(chartNumber)
		{
			case 1: color = ctx.getResources().getColor(R.color.Chart1); break;
			case 2: color = ctx.getResources().getColor(R.color.Chart2); break;
			case 3: color = ctx.getResources().getColor(R.color.Chart3); break;
			case 4: color = ctx.getResources().getColor(R.color.Chart4); break;
			case 5: color = ctx.getResources().getColor(R.color.Chart5); break;
			case 6: color = ctx.getResources().getColor(R.color.Chart6); break;
			default: color = ctx.getResources().getColor(R.color.Chart1); 
		}

		return color;
	}
	
	// draws a text with a horizontal band backing it
	public static void DrawHeaderHorizontalBar(Canvas canvas, Context ctx, Rect location, String text){
		// Passes -1 as the icon id, which the full overload treats as no icon.
		DrawHeaderHorizontalBar(canvas, ctx, location, text, -1);
	}
	
	/**
	 * Text starts at 60% of the rect height and is drawn centered, pushed right by half the icon
	 * width (0 without an icon), with its baseline at 45% of the rect height plus half the text
	 * size.
	 */
	public static void DrawHeaderHorizontalBar(Canvas canvas, Context ctx, Rect location, String text, int Icon){
		
		SVG svgIcon = null;
		int svgHeight = 0;
		int svgWidth = 0;
		
		// grab the svg image if there is one to process
		if(Icon != -1){
			svgIcon = SVGParser.getSVGFromResource(ctx.getResources(), Icon);
			// The icon is 70% of the rect height and keeps the SVG's aspect ratio: a 100px rect
			// and a 50 wide by 100 high SVG give a 35 by 70 icon.
			svgHeight = (int)((location.bottom - location.top)*.7);
			svgWidth = (int)(((double)svgIcon.getLimits().width() / svgIcon.getLimits().height())*svgHeight);
		}
		
		Paint paint = Utilities.GetInfographicTextPaint(ctx,  false);
		paint.setStyle(Style.FILL);
		paint.setColor(ctx.getResources().getColor(R.color.TextColorHeaderBar));
		paint.setTextSize((int)((location.bottom-location.top)*.6));
		paint.setTextAlign(Align.CENTER);
		
		// get the rect that the text will hit so we can match its width
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(),textBounds);
		
		// Text wider than 85% of the rect is scaled by the ratio: 680px text in a 400px rect
		// (limit 340) halves the size from 60 to 30. The bounds are then measured again because
		// the band width depends on them.
		if(textBounds.width() > location.width()*.85){
			// text is outside even with a bar. size it to the bar
			paint.setTextSize((int)(paint.getTextSize() * ((location.width()*.85)/(textBounds.width()))));
			paint.getTextBounds(text, 0, text.length(),textBounds);
		}
		
		// draw the band
		Rect barLocation = new Rect();
		barLocation.top = location.top;
		barLocation.bottom = location.bottom;
		// The band is centered on the rect and spans the text plus 0.85 icon widths on each side,
		// or half the text size on each side without an icon; 200px text at size 40 with no icon
		// gives a 240px band.
		if(Icon != -1){
			barLocation.left = (int)(location.left + ((location.width()/2) - (textBounds.width()/2) - (svgWidth *.85)));
			barLocation.right = (int)(location.left + ((location.width()/2) + (textBounds.width()/2) + (svgWidth *.85)));
		}else{
			barLocation.left = (int)(location.left + ((location.width()/2) - (textBounds.width()/2) - ((paint.getTextSize() * .5))));
			barLocation.right = (int)(location.left + ((location.width()/2) + (textBounds.width()/2) + ((paint.getTextSize() * .5))));
		}
		// Percent 1 fills the whole band with the light color and its lower strip. The band is
		// drawn first so the icon and text paint over it.
		DrawHorizontalBar(canvas, ctx, barLocation, 1, true);
		
		//if there is an svg image draw the pic and move the text to the right
		if(Icon != -1){
			
			Rect svgCoords = new Rect();
			svgCoords.top = (location.top + ((location.bottom -  location.top)/2) - (svgHeight/2));
			svgCoords.bottom = svgCoords.top + svgHeight;
			// The icon is vertically centered and inset 0.2 icon widths from the band's left edge.
			svgCoords.left = (int)(barLocation.left + (svgWidth*.2));
			svgCoords.right = svgCoords.left + svgWidth;
			
			canvas.drawPicture(svgIcon.getPicture(), svgCoords);
		}		
		
		// draw the text
		canvas.drawText(text, (int)(location.left + ((location.width()/2)) + svgWidth*.5), 
				(int)(location.top + (((location.height()*.9)) / 2) + (paint.getTextSize() / 2)), paint);
	}
	
	public static void DrawHorizontalBar(Canvas canvas, Context ctx,  Rect location){
		DrawHorizontalBar(canvas, ctx, location,1,true);
	}
	
	// draws a horizontal bar
	public static void DrawHorizontalBar(Canvas canvas, Context ctx,  Rect location, double percent){
		// Defaults to also drawing the lower strip.
		DrawHorizontalBar(canvas, ctx, location,percent,true);
	}
	
	// draws a horizontal split bar
	public static void DrawHorizontalBar(Canvas canvas, Context ctx,  Rect location, double percent, boolean bottomBar){
		
		// Splits location at percent of its width: the left part uses the light colors, and the
		// rest, after a gap of 1% of the width, uses the darker ones.
		Paint leftBarColor = new Paint();
		leftBarColor.setStyle(Style.FILL);
		leftBarColor.setColor(ctx.getResources().getColor(R.color.StatBandLight));
		Paint leftBarColorBottom = new Paint();
		leftBarColorBottom.setStyle(Style.FILL);
		leftBarColorBottom.setColor(ctx.getResources().getColor(R.color.StatBandLightLower));
		
		Paint rightBarColor = new Paint();
		rightBarColor.setStyle(Style.FILL);
		rightBarColor.setColor(ctx.getResources().getColor(R.color.StatBand));
		Paint rightBarColorBottom = new Paint();
		rightBarColorBottom.setStyle(Style.FILL);
		rightBarColorBottom.setColor(ctx.getResources().getColor(R.color.StatBandLower));
		
		Rect leftBar = new Rect();
		leftBar.top = location.top;
		leftBar.left = location.left;
		leftBar.bottom = location.bottom;
		// For example, left 0, right 200 and percent 0.5 give a left part of 0..100 and a right
		// part of 102..200.
		leftBar.right = (int)(location.left + ((location.right-location.left)*percent));
		canvas.drawRect(leftBar, leftBarColor);
		
		Rect leftBarLower = null;
		if(bottomBar){
			leftBarLower = new Rect();
			leftBarLower.left = leftBar.left;
			leftBarLower.top = leftBar.bottom;
			leftBarLower.right = leftBar.right;
			// The lower strip is 20% of the bar height and sits directly below location.bottom, so
			// it draws outside the given rect.
			leftBarLower.bottom = (int)(leftBarLower.top + ((leftBar.bottom-leftBar.top)*0.2));
			canvas.drawRect(leftBarLower, leftBarColorBottom);

		}
		
		// At percent 1 or more, no right part is drawn. The leftBar and leftBarLower objects are
		// reused for the right part, and leftBarLower is only used under the same bottomBar check
		// that created it.
		if(percent < 1){
			leftBar.left = leftBar.right + (int)((location.right-location.left)*.01);
			leftBar.right = location.right;
			canvas.drawRect(leftBar, rightBarColor);
			
			if(bottomBar){
				leftBarLower.left = leftBar.left;
				leftBarLower.right = leftBar.right;
				canvas.drawRect(leftBarLower, rightBarColorBottom);
			}
		}
	}
	
	// draws a colored ring: white outer circle, colored band, white center
	public static void DrawCircle(Canvas canvas, Context ctx, RectF location, int color){
		
		// Diameters are multiples of the smaller side of location, so the outer two circles exceed
		// it. Size 100 gives radii 75, 60 and 30, and drawing white, color, white in that order
		// leaves a colored band from 30 to 60 inside a white rim.
		double innerPercent = .6;
		double anglesPercent = 1.2;
		double outerPercent = 1.5;
		
	   	int centerX = (int)location.centerX();
	   	int centerY = (int)location.centerY();
	   	int size = (int)(location.height()>location.width() ? location.width() : location.height());
	   	
	   	RectF outer = new RectF((float)(centerX-(size*outerPercent/2)), (float)(centerY-(size*outerPercent/2)), (float)(centerX+(size*outerPercent/2)), (float)(centerY+(size*outerPercent/2)));
	   	RectF center = new RectF((float)(centerX-(size*anglesPercent/2)), (float)(centerY-(size*anglesPercent/2)), (float)(centerX+(size*anglesPercent/2)), (float)(centerY+(size*anglesPercent/2)));
	   	RectF inner = new RectF((float)(centerX-(size*innerPercent/2)), (float)(centerY-(size*innerPercent/2)), (float)(centerX+(size*innerPercent/2)), (float)(centerY+(size*innerPercent/2)));
	   	
	   	Paint arcPaint = new Paint();
	   	arcPaint.setAntiAlias(true);
	   	arcPaint.setStyle(Style.FILL);
	   	
	   	arcPaint.setColor(Color.WHITE);
	   	canvas.drawCircle(outer.centerX(), outer.centerY(), outer.width() / 2, arcPaint);
	   	
	    arcPaint.setColor(color);
	   	canvas.drawCircle(center.centerX(), center.centerY(), center.width() / 2, arcPaint);
	   	
	   	arcPaint.setColor(Color.WHITE);
	   	canvas.drawCircle(inner.centerX(), inner.centerY(), inner.width() / 2, arcPaint);
	   	
	}
	
	// add tiled background behind the image / returns a single bmp with background
	public static Bitmap AddBackground(Context ctx, Drawable drawable){
		
		// The output takes the drawable's intrinsic size. The drawable is stretched over the whole
		// canvas after the background, so it appears on top.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		BitmapDrawable bg = new BitmapDrawable(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.background_bg));
		bg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		// REPEAT tiles the background image across the bounds instead of stretching it.
		bg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		bg.draw(canvas);
		
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		
		
		return bitmap;
	}
	
	// add tiled background behind the image / returns a single bmp with background
	public static Bitmap AddBackground(Context ctx, Bitmap incomingBmp){
		
		Bitmap bitmap = Bitmap.createBitmap(incomingBmp.getWidth(), incomingBmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		BitmapDrawable bg = new BitmapDrawable(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.background_bg));
		bg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		bg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		bg.draw(canvas);
		
		// The bitmap is drawn at the origin, unscaled, over the tiles.
		canvas.drawBitmap(incomingBmp, 0, 0, null);
		
		return bitmap;
	}
	
	// add tiled background behind the pieces stored on disk / returns a single bmp with background
	public static Bitmap AddBackground(Context ctx, int index){
		
		// The canvas size comes from the stored width and height for index, and counts.get(index)
		// gives how many pieces are stored for it, so counts needs an entry at index.
		int height = DiskAccess.GetBitmapHeight(index, ctx);
		List<Integer> counts = DiskAccess.GetCountFromDisk(ctx);
		
        Bitmap bitmap = Bitmap.createBitmap(DiskAccess.GetBitmapWidth(index, ctx), height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    
		BitmapDrawable bg = new BitmapDrawable(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.background_bg));
		bg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		bg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		bg.draw(canvas);
		
	    int curY = 0;
	    
	    // Pieces are loaded one at a time, each starting where the previous one ended.
	    for(int x = 0; x < counts.get(index); x++){
	    	Bitmap curbmp = DiskAccess.LoadFromDiskSingle(ctx, index, x);
	    	canvas.drawBitmap(curbmp, 0, curY, null);
	    	curY += curbmp.getHeight();
	    }
	    
	    return bitmap;
	}
	
	// add tiled background behind the stacked images / returns a single bmp with background
	public static Bitmap AddBackground(Context ctx, List<Bitmap> bitmapList){
		
		int totalHeight = 0;
		
		// grab total height of all pics to create the bitmap
		for(Bitmap bitmap: bitmapList){
			totalHeight += bitmap.getHeight();
		}
		
		Bitmap bitmap = Bitmap.createBitmap(bitmapList.get(0).getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		BitmapDrawable bg = new BitmapDrawable(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.background_bg));
		bg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		bg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		bg.draw(canvas);
		
		int curY = 0;
		
		for(Bitmap bmp: bitmapList){
	    	canvas.drawBitmap(bmp, 0, curY, null);
	    	curY += bmp.getHeight();
	    }
		
		return bitmap;
	}
	
	// add tiled background behind the stacked images / returns a single bmp with background
	public static Bitmap AddBackgroundD(Context ctx, List<Drawable> drawableList){
		
		// Works like the bitmap list variant but is sized from intrinsic dimensions; it also needs
		// a non-empty list because of get(0).
		int totalHeight = 0;
		
		// grab total height of all pics to create the bitmap
		for(Drawable d: drawableList){
			totalHeight += d.getIntrinsicHeight();
		}
		
		Bitmap bitmap = Bitmap.createBitmap(drawableList.get(0).getIntrinsicWidth(), totalHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		BitmapDrawable bg = new BitmapDrawable(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.background_bg));
		bg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		bg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		bg.draw(canvas);
		
		int curY = 0;
		
		for(Drawable bmp: drawableList){
			// Each drawable is stretched to the full canvas width within a band of its intrinsic
			// height starting at curY.
			bmp.setBounds(0, curY, canvas.getWidth(), curY + bmp.getIntrinsicHeight());
	    	bmp.draw(canvas);
	    	curY += bmp.getIntrinsicHeight();
	    }
		
		return bitmap;
	}
	
	
}
