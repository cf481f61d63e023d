/*
 * Draws the favourite-orientation panel. It picks whichever of horizontal or vertical photos
 * dominates and states that choice with its share as a percentage. A two-section PieChart of the
 * split shows the matching orientation icon in its centre. Layout 1 puts the pie in the left half
 * with the text beside it, and any other layout centres the text below the pie.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.midador.infoto.R;
import com.midador.infoto.Utilities;
import com.midador.infoto.dataobjects.RunData;

public class Orientation extends InFotoPicture 
{
	public Orientation(RunData runData, Context context, int iWidth, int iHeight, Boolean fPortrait)
	{
		super(runData, context, iWidth, iHeight, fPortrait);
	}
	
	public Orientation(RunData runData, Context context, int iWidth, int iHeight)
	{
		super(runData, context, iWidth, iHeight);
	}
	
	public Orientation(RunData runData, Canvas canvas, Context context, Rect drawingRect)
	{
		super(runData, canvas, context,	drawingRect);
	}

	@Override
	public void CreatePicture(int iLayout) 
	{
		DrawHeaderText("MY FAVORITE ORIENTATION");
		
		Paint txtPaint = Utilities.GetInfographicTextPaint(context, false);
		txtPaint.setColor(context.getResources().getColor(R.color.TextColor));
		txtPaint.setTextSize((int)((topPadding * 0.6)*0.9));
		txtPaint.setTextAlign(Paint.Align.LEFT);
		
		float textStartPosition = 0;
		
		String sOrientation = "HORIZONTAL";
		// A tie counts as vertical, which matches the choice of iPercFirst and of the pie icon
		// below.
		if(data.horizontal <= data.vertical)
		{
			sOrientation = "VERTICAL";
		}
		
		int iPercFirst = 0;
		
		if(data.horizontal > data.vertical)
		{
			iPercFirst = data.horizontal;
		}
		else
		{
			iPercFirst = data.vertical;
		}
		
		// For example, 30 horizontal and 90 vertical out of 120 gives 75%. With no photos, 0.0/0.0
		// is NaN and Math.round turns it into 0.
		double dTotalPercent = ((double)iPercFirst/(double)data.totalPhotos) * 100;
		
		PieChart pieChart = new PieChart(this.context, this.canvas);
		
		// Sections are sweep angles in degrees: 30 of 120 photos horizontal gives 90°, leaving
		// 270° for vertical. With no photos, the whole ring goes to the vertical colour.
		pieChart.AddSection(((data.totalPhotos > 0)? (360 * ((double)data.horizontal/(double)data.totalPhotos)) : 0), Color.parseColor("#4995ac"));
		pieChart.AddSection(((data.totalPhotos > 0)? (360 * ((double)data.vertical/(double)data.totalPhotos)) : 360), Color.parseColor("#55c1dd"));
		
		if(iLayout == 1)
		{	
			// The text is left-aligned from the horizontal midpoint, so it starts just right of
			// the pie, which fills the left half.
			textStartPosition = drawingRect.left + drawingRect.width()/2;
			
			// The two lines sit 0.75 text heights above and below the middle of the band between
			// topPadding and bottomPadding.
			canvas.drawText("I PREFER " + sOrientation, 
					        textStartPosition, (float)(drawingRect.top + (topPadding + (bottomPadding - topPadding)/2 - (txtPaint.getTextSize()*0.75))), txtPaint);
			
			canvas.drawText(Long.toString(Math.round(dTotalPercent)) + "% OF THE TIME", 
					        textStartPosition, (float)(drawingRect.top + (topPadding + (bottomPadding - topPadding)/2 + (txtPaint.getTextSize()*0.75))), txtPaint);

			pieChart.Draw(new RectF((drawingRect.left + leftPadding),
									(drawingRect.top + topPadding),
									(drawingRect.left + drawingRect.width()/2),
									(drawingRect.top + bottomPadding)),
									(data.horizontal > data.vertical)?R.raw.horizontal:R.raw.vertical);
		}
		else
		{
			txtPaint.setTextAlign(Paint.Align.CENTER);
			// Here the text size comes from 6% of the panel height, and both lines go under the
			// pie, whose area ends 20% of the height above bottomPadding.
			txtPaint.setTextSize((float)(drawingRect.height() * 0.06));
			
			canvas.drawText("I PREFER " + sOrientation, 
			        		(drawingRect.left + drawingRect.width()/2), (int)(drawingRect.top + bottomPadding - drawingRect.height()*0.2 + txtPaint.getTextSize()*0.75),
			        		txtPaint);

			canvas.drawText(Long.toString(Math.round(dTotalPercent)) + "% OF THE TIME", 
        		            (drawingRect.left + drawingRect.width()/2), (int)(drawingRect.top + bottomPadding - drawingRect.height()*0.2 + txtPaint.getTextSize()*0.75*3),
        		            txtPaint);
			
			pieChart.Draw(new RectF((drawingRect.left + leftPadding),
					drawingRect.top + topPadding,
					(drawingRect.left + (drawingRect.width() - rightPadding - leftPadding)),
					(int)(drawingRect.top + bottomPadding - drawingRect.height()*0.2)),
					(data.horizontal > data.vertical)?R.raw.horizontal:R.raw.vertical);
		}		
	}
}
