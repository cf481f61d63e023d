package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.midador.infoto.R;
import com.midador.infoto.Utilities;
import com.midador.infoto.dataobjects.RunData;

/**
 * Draws a bar chart with seven bars, one per day. The day or days with the most photos are drawn
 * in the highlight colour.
 */
public class DayOfWeek extends InFotoPicture  {

	public DayOfWeek(RunData passData,
			 Context passContext, 
			 int passWidth, 
			 int passHeight, 
			 Boolean passBitmap) {
		//Create the bitmap & Canvas
		super(passData, passContext, passWidth, passHeight, passBitmap);
	}
	
	public DayOfWeek(RunData passData,
			 Context passContext, 
			 int passWidth, 
			 int passHeight) {
		//Create the bitmap & Canvas
		super(passData, passContext, passWidth, passHeight);
	}
	
	public DayOfWeek(RunData passData,
					 Canvas passCanvas,
			 		 Context passContext, 
			 		 Rect passDrawingRect) {
		super(passData, passCanvas, passContext, passDrawingRect);
	}
	
	@Override
	public void CreatePicture(int Version) {
		DrawHeaderText("MY MOST ACTIVE DAY OF THE WEEK");
		
		Paint paint = Utilities.GetInfographicTextPaint(context, false);
		paint.setTextAlign(Paint.Align.CENTER);	
		paint.setTextSize((int)(topPadding*0.6*.9));
		
		// Work out the bar widths, heights, etc
		// Width available between the side paddings, split into 7 sections
		int totalSize = (drawingRect.width() - leftPadding - rightPadding)/7;
		int barSize = (int)(totalSize*.8);
		int overlaySize = (int) (paint.getTextSize()*1.5);
		// Max height is 90% of the space between the header and the day name overlay
		int maxHeight = (int) ((bottomPadding*.95-topPadding-overlaySize)*0.9);
		
		// Find the day with the greatest number of images
		int max = 0;
		for (int i=0;i<7;i++) {
			max = Math.max(max, data.dayOfWeek[i]);
		}
		
		// Initialize the Paint for the bars and the overlay		
		Paint paintBar = new Paint();
		paintBar.setStyle(Paint.Style.FILL);
		paintBar.setAntiAlias(true);
		Paint paintBarOverlay = new Paint();
		paintBarOverlay.setStyle(Paint.Style.FILL);
		paintBarOverlay.setColor(Color.GRAY);
		paintBarOverlay.setAlpha(60);
		paintBarOverlay.setAntiAlias(true);
		// Draw 7 bars
		for (int i=0;i<7;i++) {
			// The max > 0 check keeps every bar unhighlighted when all counts are zero. In that
			// case 0/(double)0 is NaN, and the int cast turns it into a zero-height bar.
			if (data.dayOfWeek[i] == max && max > 0) {
				paintBar.setColor(Reusable.GetColor(context, 2));
			} else {
				paintBar.setColor(Reusable.GetColor(context, 1));
			}
			Rect myRect = new Rect(drawingRect.left + (int) (rightPadding*0.5) + leftPadding + i*totalSize,
								   drawingRect.top + (int) (bottomPadding*.95) - overlaySize - (int)(data.dayOfWeek[i]/(double)max*maxHeight),
								   drawingRect.left + (int) (rightPadding*0.5) + leftPadding + i*totalSize + barSize, 
								   drawingRect.top + (int) (bottomPadding*.95));			
			canvas.drawRect(myRect, paintBar);
			// Draw the number on the bar
			float textY = (float)(myRect.top - paint.getTextSize()*0.25);				
			// The overlay is the bottom overlaySize strip of the same bar, and the day name is
			// drawn on it.
			myRect.top = myRect.bottom - overlaySize;
			canvas.drawRect(myRect, paintBarOverlay);
			// Sets the text color for drawing
			paint.setColor(context.getResources().getColor(R.color.TextColor));
			float textX = myRect.left + (myRect.right-myRect.left)/2;
			canvas.drawText(data.dayOfWeek[i].toString(), textX, textY, paint);
			// Change text color to white to draw on the overlay
			paint.setColor(Color.WHITE);
			textY = (float) (myRect.bottom - (overlaySize - paint.getTextSize())*0.5);	
			canvas.drawText(Utilities.getShortDayName(i-2), textX, textY, paint);
		}		
	}
}
