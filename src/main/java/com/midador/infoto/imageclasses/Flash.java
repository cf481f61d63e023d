/*
 * Draws the flash-use panel: a two-section pie chart of photos with and without flash, plus a
 * two-line caption giving the rounded flash percentage. Version 1 puts the chart in the left half
 * and starts left-aligned text at the horizontal center. Version 2 centers the text below a chart
 * that stops 20% of the panel height above bottomPadding. In both layouts the sections are added
 * before the chart is drawn.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.midador.infoto.R;
import com.midador.infoto.Utilities;
import com.midador.infoto.dataobjects.RunData;

public class Flash extends InFotoPicture {

	public Flash(RunData passData,
				Context passContext, 
			    int passWidth, 
			    int passHeight, 
			    Boolean passBitmap) {
		//Create the bitmap & Canvas
		super(passData, passContext, passWidth, passHeight, passBitmap);
	}
	
	public Flash(RunData passData,
				 Context passContext, 
			     int passWidth, 
			     int passHeight) {
		//Create the bitmap & Canvas
		super(passData, passContext, passWidth, passHeight);
	}
	
	/**
	 * Canvas-sharing constructor, used when this panel is one cell of a larger picture.
	 */
	public Flash(RunData passData,
				 Canvas passCanvas,
		 		 Context passContext, 
		 		 Rect passDrawingRect) {
		super(passData, passCanvas, passContext, passDrawingRect);
	}
	
	@Override
	public void CreatePicture(int Version) {	
		if (Version == 1) {
			DrawHeaderText("MY USE OF FLASH");
		} else {
			DrawHeaderText("MY USE OF FLASH", 1, (int)(drawingRect.height()*0.05));
		}		
		
		Paint paint = Utilities.GetInfographicTextPaint(context, false);
		paint.setColor(context.getResources().getColor(R.color.TextColor));
		paint.setTextSize((int)(topPadding*.6*.9));
		paint.setTextAlign(Paint.Align.LEFT);
		// Draw the pie chart
		PieChart myChart = new PieChart(context, canvas); 		
		// Sections are angles in degrees that sum to 360; e.g. 30 flash shots out of 120 give 90
		// and 270. With no photos the flash section is 0 and the other fills the circle.
		myChart.AddSection((data.totalPhotos > 0) ? 360.0*((double)data.flash/(double)data.totalPhotos) : 0,
							   Reusable.GetColor(context, 1));
		myChart.AddSection((data.totalPhotos > 0) ? 360.0*((double)(data.totalPhotos-data.flash)/(double)data.totalPhotos) : 360.0,
							   Reusable.GetColor(context, 2));
		
		// The Version 1 caption lines sit 0.75 text heights above and below the middle of the area
		// between topPadding and bottomPadding; the percentage is the rounded ratio times 100, so
		// 30 of 120 reads 25%.
		if (Version == 1) {
			// Print text
			canvas.drawText("I USE FLASH " + Math.round(((double)data.flash/(double)data.totalPhotos)*100) + "% ",
							drawingRect.left + drawingRect.width()/2, 
							(float) (drawingRect.top + topPadding + (bottomPadding-topPadding)/2 - paint.getTextSize()*.75), 
							paint);

			canvas.drawText("OF THE TIME",
							drawingRect.left + drawingRect.width()/2, 
							(float) (drawingRect.top + topPadding + (bottomPadding-topPadding)/2 + paint.getTextSize()*.75), 
							paint);

	
			myChart.Draw(new RectF(drawingRect.left+leftPadding,
							       drawingRect.top+topPadding,
							       drawingRect.left+drawingRect.width()/2, 
							       drawingRect.top+bottomPadding),
							     R.raw.flash);
		} else { // 1/3 page		
			paint.setTextAlign(Paint.Align.CENTER);
			// Caption size follows the panel height (6%) rather than topPadding, so it scales with
			// the cell.
			paint.setTextSize((float) (drawingRect.height()*.06));
			// Print text
			canvas.drawText("I USE FLASH " + Math.round(((double)data.flash/(double)data.totalPhotos)*100) + "% ",
							drawingRect.left + drawingRect.width()/2, 
							(int) (drawingRect.top + bottomPadding - (drawingRect.height()*.2) + paint.getTextSize()*.75), 
							paint);

			// The second line sits 1.5 text heights below the first, because the offsets are 0.75
			// and 2.25 text heights.
			canvas.drawText("OF THE TIME",
							drawingRect.left + drawingRect.width()/2, 
							(int) (drawingRect.top + bottomPadding - drawingRect.height()*.2 + (paint.getTextSize()*.75)*3), 
							paint);

	
			// The chart bottom is 20% of the height above bottomPadding, the same line the caption
			// is placed from.
			myChart.Draw(new RectF(drawingRect.left+leftPadding,
							       drawingRect.top+topPadding,
							       drawingRect.left+(drawingRect.width()-rightPadding-leftPadding), 
							       (int) (drawingRect.top + bottomPadding - drawingRect.height()*.2)),
							     R.raw.flash);	
		}
		
	}
}
