/*
 * Charts, in date order, up to eight dates with the most photos, each labelled with its count, its
 * day of month and, below the bar, a short month with a two-digit year. Entries from
 * data.photoDates are ranked by count, cut to eight, then re-sorted by date before drawing on
 * InFotoPicture's canvas and rectangle. With no dates, a "NO DATA AVAILABLE!" bar is drawn
 * instead.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.midador.infoto.R;
import com.midador.infoto.Utilities;
import com.midador.infoto.dataobjects.RunData;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;

public class PhotoDays extends InFotoPicture 
{
	public PhotoDays(RunData runData, Context context, int iWidth, int iHeight, Boolean fPortrait)
	{
		super(runData, context, iWidth, iHeight, fPortrait);
	}
	
	public PhotoDays(RunData runData, Context context, int iWidth, int iHeight)
	{
		super(runData, context, iWidth, iHeight);
	}
	
	public PhotoDays(RunData runData, Canvas canvas, Context context, Rect drawingRect)
	{
		super(runData, canvas, context,	drawingRect);
	}

	@Override
	public void CreatePicture(int iLayout) 
	{
		DrawHeaderText("MY MOST ACTIVE DAYS");

		LinkedList<java.util.Map.Entry<Date, Integer>> dateList = new LinkedList<java.util.Map.Entry<Date,Integer>>( data.photoDates.entrySet() );
		
		// Sorts by count, highest first. Collections.sort is stable, so equal counts keep their
		// entry-set order, and that order decides which dates survive the cut at eight.
		Collections.sort( dateList, new Comparator<java.util.Map.Entry<Date, Integer>>()
		{
		    public int compare(java.util.Map.Entry<Date, Integer> o1, java.util.Map.Entry<Date, Integer> o2)
		    {
		        return (o2.getValue()).compareTo( o1.getValue() );
		    }
		});
		
		while(dateList.size() > 8)
			dateList.remove(8);
		
		// Re-sorts the kept dates oldest first so the bars read left to right in time.
		Collections.sort(dateList, new Comparator<java.util.Map.Entry<Date, Integer>>()
		{
		    public int compare(java.util.Map.Entry<Date, Integer> o1, java.util.Map.Entry<Date, Integer> o2)
		    {
		        return (o1.getKey()).compareTo( o2.getKey() );
		    }
		});
		
		Paint textPaint = Utilities.GetInfographicTextPaint(context, false);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize((int)((topPadding * 0.6)*0.9));
		
		// dateList holds at most eight entries here, so this is its size.
		int numberOfDays = ((dateList.size() > 8)?8:dateList.size());
		
		if(numberOfDays > 0)
		{			
			// The width is divided by the actual number of bars, so three dates get three wide
			// slots; each bar takes 80% of its slot.
			int paddingBetweenBars = (drawingRect.width() - leftPadding - rightPadding)/numberOfDays;
			int barWidth = (int)(paddingBetweenBars*0.8);
			int overlayExtraHeight = (int)(textPaint.getTextSize()*1.5);
			int barHeight = (int)(((bottomPadding*0.95) - topPadding - overlayExtraHeight)*0.9);
			int iMaxData = 0;
			
			for(int i = 0; i < numberOfDays; i++)
			{
				iMaxData = Math.max(iMaxData, dateList.get(i).getValue());
			}
	
			Paint myPaint = new Paint();
			myPaint.setStyle(Paint.Style.FILL);
			myPaint.setAntiAlias(true);
		
			Paint overlayPaint = new Paint();
			overlayPaint.setStyle(Paint.Style.FILL);
			overlayPaint.setColor(Color.GRAY);
			overlayPaint.setAlpha(60);
			overlayPaint.setAntiAlias(true);
			
			for(int i = 0; i < numberOfDays; i++)
			{				
				// Resets the size on each pass because the month/year label at the end of the loop
				// shrinks the text.
				textPaint.setTextSize((int)((topPadding * 0.6)*0.7));
				
				// Every date tied with the highest count gets the highlight colour.
				if(dateList.get(i).getValue() == iMaxData && iMaxData > 0)
					myPaint.setColor(Reusable.GetColor(context, 2));
				else
					myPaint.setColor(Reusable.GetColor(context, 1));
				
				// The bar rises count/max of barHeight above the grey band; 6 of 12 with barHeight
				// 180 adds 90 px, and the busiest date always reaches full height.
				Rect barRect = new Rect((drawingRect.left + (int)(rightPadding * 0.5) + leftPadding) + (i * paddingBetweenBars),
										drawingRect.top + (int)(bottomPadding * 0.95) - overlayExtraHeight - ((int)(((double)dateList.get(i).getValue()/(double)iMaxData) * barHeight)),
										drawingRect.left + (int)(rightPadding * 0.5) + leftPadding + (i * paddingBetweenBars) + barWidth, 
										drawingRect.top + (int)(bottomPadding * 0.95));
				canvas.drawRect(barRect, myPaint);
				
				// Taken from the bar top before barRect is reused as the band.
				float textVertPosition = (float)(barRect.top-(textPaint.getTextSize()*0.25));
				barRect.top = barRect.bottom - overlayExtraHeight;
				canvas.drawRect(barRect, overlayPaint);
				textPaint.setColor(context.getResources().getColor(R.color.TextColor));
				float textStartPosition = (float)(barRect.left + ((barRect.right - barRect.left)/2));
				canvas.drawText(dateList.get(i).getValue().toString(), textStartPosition, textVertPosition, textPaint);
				
				textPaint.setColor(Color.WHITE);
				textVertPosition = (float)(barRect.bottom-((overlayExtraHeight-textPaint.getTextSize())*0.5));
				// Day of month from Date.getDate, plus the suffix from Utilities.getDateAppend,
				// drawn in white on the band.
				canvas.drawText(Integer.toString(dateList.get(i).getKey().getDate()) + Utilities.getDateAppend(dateList.get(i).getKey().getDate()), textStartPosition, textVertPosition, textPaint);
				textPaint.setColor(context.getResources().getColor(R.color.TextColor));
				
				textPaint.setTextSize((int)((topPadding * 0.6)*0.4));
				// Two-digit year (getYear() is years since 1900)
				String dateAux = String.format("%02d", Math.abs(dateList.get(i).getKey().getYear() % 100));
				// Mirrors the in-band offset below the bar bottom. getMonth is zero-based, the
				// same 0–11 range that MonthOfYear passes to getShortMonthName.
				textVertPosition = (float)(barRect.bottom+((overlayExtraHeight-textPaint.getTextSize())*0.5));
				canvas.drawText(Utilities.getShortMonthName(dateList.get(i).getKey().getMonth()) + " '" + dateAux, textStartPosition, textVertPosition, textPaint);			
			}	
		}
		else
		{
			Reusable.DrawHeaderHorizontalBar(canvas,
											 context, 
											 new Rect(drawingRect.left + leftPadding, drawingRect.top + (int)(topPadding*2.5), drawingRect.right - rightPadding, drawingRect.top + (int)(topPadding*3.5)), 
											 "NO DATA AVAILABLE!", R.raw.camera);
		}
	}
}
