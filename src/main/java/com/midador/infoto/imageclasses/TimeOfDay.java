/*
 * Draws a chart of how many photos were taken in each of the 24 hours, read from data.timeOfDay,
 * into the canvas and rect set up by InFotoPicture. CreatePicture splits the usable width into
 * four quarters, places a night, dawn, day or dusk icon over each, separates them with dashed
 * lines, labels the time axis, and plots one point per hour joined by a line. The inherited scale
 * field is overwritten for each SVG, so each placement must read it right after it is set. Each
 * hour at the maximum count also gets a labelled bar from Reusable.DrawHeaderHorizontalBar.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PathEffect;
import android.graphics.Rect;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;
import com.midador.infoto.R;
import com.midador.infoto.Utilities;
import com.midador.infoto.dataobjects.RunData;

public class TimeOfDay extends InFotoPicture {
	
	/**
	 * Each constructor only forwards to the matching InFotoPicture constructor.
	 */
	public TimeOfDay(RunData rd, Context ctx, int width, int height, Boolean bg){
		super(rd,ctx,width,height,bg);
	}
	
	public TimeOfDay(RunData rd, Context ctx, int Width, int Height){
		super(rd,ctx,Width,Height);
	}
	
	public TimeOfDay(RunData rd, Canvas c, Context ctx, Rect r){
		super(rd,c,ctx,r);
	}

	@Override
	public void CreatePicture(int Version){
		
		DrawHeaderText("MY FAVORITE TIME TO TAKE PHOTOS");
		
		SVG svgPoint = SVGParser.getSVGFromResource(context.getResources(), R.raw.chartpoint);
		// Scales the point icon to about a 36th of the usable width; night, dawn, day and dusk
		// below use a scale recomputed from the paddings.
		scale = ((drawingRect.width()-(leftPadding + rightPadding)) / 36) / svgPoint.getLimits().width();
		
		// Point size is fixed here, before scale is reused for the icons.
		double pointWidth = (svgPoint.getLimits().width() * scale);
		double pointHeight = (svgPoint.getLimits().height() * scale);
		
		int topBar = (topPadding + drawingRect.top);
		// Each quarter holds six hours of the usable width.
		double quarter = (((double)drawingRect.width()-leftPadding-rightPadding) / 4);
		int bottomSpacing = (int)(drawingRect.height()*.1);

		// Draw top drawings

		SVG svgNight = SVGParser.getSVGFromResource(context.getResources(), R.raw.night);
		// The height terms cancel, leaving a fifth of bottomPadding minus topPadding as the icon
		// height.
		scale =((drawingRect.height() - topPadding - (drawingRect.height() - bottomPadding))/5)/svgNight.getLimits().height(); 
		Rect nightCoords = new Rect(0,0,(int)(svgNight.getLimits().width() * scale),(int)(svgNight.getLimits().height() * scale));
		nightCoords = Utilities.MoveRectTo(nightCoords, 0, topBar);
		nightCoords = Utilities.RectAlignBetween(nightCoords, leftPadding, (int)(leftPadding+quarter));
		canvas.drawPicture(svgNight.getPicture(), nightCoords);
			
		SVG svgDawn = SVGParser.getSVGFromResource(context.getResources(), R.raw.dawn);
		scale =((drawingRect.height() - topPadding - (drawingRect.height() - bottomPadding))/5)/svgDawn.getLimits().height(); 
		Rect DawnCoords = new Rect(0,0,(int)(svgDawn.getLimits().width() * scale),(int)(svgDawn.getLimits().height() * scale));
		DawnCoords = Utilities.MoveRectTo(DawnCoords, 0, topBar);
		DawnCoords = Utilities.RectAlignBetween(DawnCoords, (int)(leftPadding+quarter), (int)(leftPadding+2*quarter));
		canvas.drawPicture(svgDawn.getPicture(), DawnCoords);
		
		SVG svgDay = SVGParser.getSVGFromResource(context.getResources(), R.raw.day);
		// Day and dusk reuse the scale computed for dawn, so changing the dawn scale also resizes
		// them.
		Rect dayCoords = new Rect(0,0,(int)(svgDay.getLimits().width() * scale),(int)(svgDay.getLimits().height() * scale));
		dayCoords = Utilities.MoveRectTo(dayCoords, 0, topBar);
		dayCoords = Utilities.RectAlignBetween(dayCoords, (int)(leftPadding+2*quarter), (int)(leftPadding+3*quarter));
		canvas.drawPicture(svgDay.getPicture(), dayCoords);
		
		SVG svgDusk = SVGParser.getSVGFromResource(context.getResources(), R.raw.dusk);
		Rect duskCoords = new Rect(0,0,(int)(svgDusk.getLimits().width() * scale),(int)(svgDusk.getLimits().height() * scale));
		duskCoords = Utilities.MoveRectTo(duskCoords, 0, topBar);
		duskCoords = Utilities.RectAlignBetween(duskCoords, (int)(leftPadding+3*quarter), (int)(leftPadding+4*quarter));
		canvas.drawPicture(svgDusk.getPicture(), duskCoords);
		
		// Draw the dashed vertical divider lines
		Paint myPaint = new Paint();
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setStrokeWidth(2f);
		myPaint.setAntiAlias(true);
		myPaint.setPathEffect(new DashPathEffect(new float[]{10,20}, 0));
		myPaint.setColor(context.getResources().getColor(R.color.VerticalLine));
		// Dividers sit on the three inner quarter boundaries, shifted by half a point width to
		// line up with the points.
		for (int aa = 1;aa<4;aa++){
			canvas.drawLine((int)(leftPadding + aa * quarter + (pointWidth/2)), topBar,
					(int)(leftPadding + aa * quarter + (pointWidth/2)), (drawingRect.bottom - (drawingRect.height() - bottomPadding) - bottomSpacing), myPaint);
		}
		
		// Calculate the scale for the vertical axis
		int max = 0;
		double maxDifferenceScale = 0.0;
		int bottom =  (drawingRect.bottom - (drawingRect.height() - bottomPadding) - bottomSpacing);
		
		for(int i=0;i<data.timeOfDay.length;i++){
			max = Math.max(max, data.timeOfDay[i]);
		}
		// This gives pixels per photo. With no photos, max and the scale both stay 0 and every
		// point lands on the baseline.
		if (max>0){maxDifferenceScale = ((drawingRect.height() - (drawingRect.bottom-(double)bottom) - (topPadding*3))/max);}
		
		// Time Labels
		Paint paint = Utilities.GetInfographicTextPaint(context, true);		
		paint.setTextSize((int)(drawingRect.height()*.04));
		paint.setTextAlign(Align.LEFT);

		// Labels sit 1.5 text heights below the baseline, with the text size at 4% of the rect
		// height.
		int textBottom = (int)(bottom+(paint.getTextSize()*1.5));

		canvas.drawText("12:01 AM", (int)(leftPadding*1.5) , textBottom, paint);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText("MORNING", (int)(leftPadding + (quarter*1.5)), textBottom, paint);
		canvas.drawText("AFTERNOON", (int)(leftPadding + (quarter*2.5)), textBottom, paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText("11:59 PM", (int)(drawingRect.width()- (rightPadding*1.5)), textBottom, paint);
		
		SVG svgNoon = SVGParser.getSVGFromResource(context.getResources(), R.raw.noon);
		scale = (paint.getTextSize() *1.5) / svgNoon.getLimits().height();
		Rect noonCoords = new Rect(0,0,(int)(svgNoon.getLimits().width() * scale),(int)(svgNoon.getLimits().height() * scale));
		noonCoords = Utilities.MoveRectTo(noonCoords, drawingRect.width()/2-noonCoords.width()/2, (int)(textBottom-(noonCoords.height()/1.5)));
		canvas.drawPicture(svgNoon.getPicture(), noonCoords);

		
		// Draw the points connected via line
		double pointSpacing = quarter / 6;
		// The baseline is raised by half a point, so a zero-count point rests on the original
		// line.
		bottom -= (int)(pointHeight/2);
		int currentPoint = 0;
		int currentX = 0;
		
		// Replaces the dash effect before the thicker connecting lines are drawn.
		myPaint.setPathEffect(new PathEffect());
		myPaint.setStrokeWidth(4f);

		
		for(int i=0;i<24;i++){
			currentPoint = (int)((bottom - (data.timeOfDay[i] * maxDifferenceScale)));
			currentX = (int)(leftPadding + (i*pointSpacing) + ((pointSpacing*.4)));
			
			// Hour 23 has no following hour, and reading i + 1 up to 23 means timeOfDay needs 24
			// entries.
			if(i<23){
				int nextPoint = (int)((bottom - (data.timeOfDay[i + 1] * maxDifferenceScale)));
				canvas.drawLine(currentX, currentPoint,(int)(currentX+pointSpacing),nextPoint,myPaint);
			}
			
			// Draw the popup text bar
			if(max>0 && data.timeOfDay[i] == max){
				Rect leftBar = new Rect();
				leftBar.top = (int)((currentPoint - (svgPoint.getLimits().height() * 3)));
				leftBar.left = currentX - (drawingRect.width()/5);
				leftBar.right = (drawingRect.width()/5) + currentX;
				leftBar.bottom = (int)(currentPoint - (svgPoint.getLimits().height() * 1.15));
				Reusable.DrawHeaderHorizontalBar(canvas, context, leftBar,Utilities.intToHour(i) + ": " + data.timeOfDay[i] + " PHOTOS");
			}
			
			Rect pointCoords = new Rect(0,0,(int)pointWidth,(int)pointHeight);
			pointCoords = Utilities.MoveRect(pointCoords, (int)(currentX-(pointWidth / 2)), (int)(currentPoint-(pointHeight/2)));
			canvas.drawPicture(svgPoint.getPicture(), pointCoords);
		}


	}

}
