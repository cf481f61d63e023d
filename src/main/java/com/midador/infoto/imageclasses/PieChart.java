/*
 * Draws a ring chart. AddSection queues sweep angles and colours, and Draw paints them clockwise
 * from 12 o'clock as wedges. Draw then covers the middle with a white disc to leave a ring and
 * centres an SVG icon from a raw resource in the hole. Sections stay in the lists after Draw, so
 * they must be added first, and a second Draw repaints them.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.util.ArrayList;

public class PieChart 
{
	/**
	 * Sweep angles in degrees, paired with colors by index.
	 */
	ArrayList<Double> values = new ArrayList<Double>();
	ArrayList<Integer> colors = new ArrayList<Integer>();
	
	Canvas canvas;
	Context context;
	
	public PieChart(Context context, Canvas canvas)
	{
		this.canvas = canvas;
		this.context = context;
	}
	
	/**
	 * dValue is a sweep in degrees, not a fraction; callers pass 360 times a share.
	 */
	public void AddSection(double dValue, int iColor)
	{
		values.add(dValue);
		colors.add(iColor);
	}
	
	public void Draw(RectF drawingRect, int iResource)
	{
		double dDrawingPercentage = 0.80;
		double dInnerPercentage = 0.72;
		double dCenterDrawing = 0.55;
		
		int iXCenter = (int)drawingRect.centerX();
		int iYCenter = (int)drawingRect.centerY();
		
		// All circles scale from the shorter side: a 400x300 rect gives 300, so the outer white
		// disc is 240 across, the wedges 216 and the centre disc 165.
		int iMinValue = (int)((drawingRect.height() > drawingRect.width())?drawingRect.width():drawingRect.height());

		RectF drawingRectArc = new RectF((float)(iXCenter - iMinValue*dDrawingPercentage/2), 
				                         (float)(iYCenter - iMinValue*dDrawingPercentage/2), 
				                         (float)(iXCenter + iMinValue*dDrawingPercentage/2),
				                         (float)(iYCenter + iMinValue*dDrawingPercentage/2));

		RectF drawingRectInnerArc = new RectF((float)(iXCenter - iMinValue*dInnerPercentage/2), 
				                              (float)(iYCenter - iMinValue*dInnerPercentage/2), 
				                              (float)(iXCenter + iMinValue*dInnerPercentage/2),
				                              (float)(iYCenter + iMinValue*dInnerPercentage/2));
		
		RectF drawingRectCenterCircle = new RectF((float)(iXCenter - iMinValue*dCenterDrawing/2), 
	                                              (float)(iYCenter - iMinValue*dCenterDrawing/2), 
	                                              (float)(iXCenter + iMinValue*dCenterDrawing/2),
	                                              (float)(iYCenter + iMinValue*dCenterDrawing/2));
		
		Paint myPaint = new Paint();		 
		myPaint.setAntiAlias(true);
		myPaint.setStyle(Paint.Style.FILL);		
		myPaint.setColor(Color.WHITE);
		canvas.drawCircle(drawingRectArc.centerX(), drawingRectArc.centerY(), drawingRectArc.width()/2, myPaint);
		
		// Android angles grow clockwise from 3 o'clock, so -90 starts at 12 o'clock; each wedge
		// then starts where the previous one ended.
		float iStartAngle = -90;
		double dMaxValue = 0;

		for(int i = 0; i < values.size(); i++)
		{
			// Set the paint to the color
			myPaint.setColor(colors.get(i));
				
			float iEndAngle = (float)(iStartAngle + values.get(i));
				
			if(values.get(i) > dMaxValue)
			{
				dMaxValue = values.get(i);
			}
			
			// useCenter true fills wedges meeting at the centre; the white disc drawn next hides
			// their inner part.
			canvas.drawArc(drawingRectInnerArc, iStartAngle, values.get(i).floatValue(), true, myPaint);
			
			iStartAngle = iEndAngle;
		}
		
		myPaint.setStyle(Paint.Style.FILL);		
		myPaint.setColor(Color.WHITE);
		canvas.drawCircle(drawingRectCenterCircle.centerX(), drawingRectCenterCircle.centerY(), drawingRectCenterCircle.width()/2, myPaint);
		
		SVG svgBMP = SVGParser.getSVGFromResource(this.context.getResources(), iResource);
		
		// Scales the icon so its longer side is 80% of the centre disc, for example 132 px for 165
		// px, keeping its aspect ratio.
		double scaleFactor = (svgBMP.getLimits().width() > svgBMP.getLimits().height()) ? iMinValue*dCenterDrawing*0.8/svgBMP.getLimits().width() : iMinValue*dCenterDrawing*0.8/svgBMP.getLimits().height();
		double drawingWidth = svgBMP.getLimits().width() * scaleFactor;
		double drawingHeight = svgBMP.getLimits().height() * scaleFactor;

		Rect destRect = new Rect((int)(iXCenter - drawingWidth/2), 
								 (int)(iYCenter - drawingHeight/2),
								 (int)(iXCenter + drawingWidth/2),
								 (int)(iYCenter + drawingHeight/2));

		canvas.drawPicture(svgBMP.getPicture(), destRect);	
		
	}
}
