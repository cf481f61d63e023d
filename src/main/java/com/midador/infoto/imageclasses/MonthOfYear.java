/*
 * Draws a twelve-bar chart of photo counts per month. Each bar is scaled against the largest count
 * in data.monthOfYear and painted onto the canvas and drawing rectangle set up by InFotoPicture.
 * Each bar gets its count above it and a translucent grey band at its foot that holds the short
 * month name.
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

public class MonthOfYear extends InFotoPicture
{
	public MonthOfYear(RunData runData, Context context, int iWidth, int iHeight, Boolean fPortrait)
	{
		super(runData, context, iWidth, iHeight, fPortrait);
	}
	
	public MonthOfYear(RunData runData, Context context, int iWidth, int iHeight)
	{
		super(runData, context, iWidth, iHeight);
	}
	
	public MonthOfYear(RunData runData, Canvas canvas, Context context, Rect drawingRect)
	{
		super(runData, canvas, context,	drawingRect);
	}

	@Override
	public void CreatePicture(int iLayout) 
	{
		DrawHeaderText("MY MOST ACTIVE MONTHS OF THE YEAR");

		Paint textPaint = Utilities.GetInfographicTextPaint(context, false);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize((int)((topPadding * 0.6)*0.6));
		
		// Splits the width into twelve equal slots and makes each bar 80% of its slot; 600 px of
		// usable width gives 50 px slots and 40 px bars.
		int paddingBetweenBars = (drawingRect.width() - leftPadding - rightPadding)/12;
		int barWidth = (int)(paddingBetweenBars*0.8);
		int overlayExtraHeight = (int)(textPaint.getTextSize()*1.5);
		int barHeight = (int)(((bottomPadding*0.95) - topPadding - overlayExtraHeight)*0.9);
		int iMaxData = 0;
		
		for(int i = 0; i < 12; i++)
		{
			iMaxData = Math.max(iMaxData, data.monthOfYear[i]);
		}

		Paint myPaint = new Paint();
		myPaint.setStyle(Paint.Style.FILL);
		myPaint.setAntiAlias(true);
	
		Paint overlayPaint = new Paint();
		overlayPaint.setStyle(Paint.Style.FILL);
		overlayPaint.setColor(Color.GRAY);
		overlayPaint.setAlpha(80);
		overlayPaint.setAntiAlias(true);
		
		for(int i = 0; i < 12; i++)
		{
			// Every month tied with the maximum gets the highlight colour, and the iMaxData > 0
			// check keeps an all-zero year unhighlighted.
			if(data.monthOfYear[i] == iMaxData && iMaxData > 0)
				myPaint.setColor(Reusable.GetColor(context, 4));
			else
				myPaint.setColor(Reusable.GetColor(context, 3));
			
			// The bar rises count/max times barHeight above the band, so 5 of 20 with barHeight
			// 200 rises 50 px. When every count is zero, 0.0/0.0 is NaN, which the int cast turns
			// into 0.
			Rect barRect = new Rect(drawingRect.left + (int)(rightPadding * 0.5) + leftPadding + (i * paddingBetweenBars),
									drawingRect.top + (int)(bottomPadding * 0.95) - overlayExtraHeight - ((int)(((double)data.monthOfYear[i]/(double)iMaxData) * barHeight)),
				         			drawingRect.left + (int)(rightPadding * 0.5) + leftPadding + (i * paddingBetweenBars) + barWidth, 
				         			drawingRect.top + (int)(bottomPadding * 0.95));
			canvas.drawRect(barRect, myPaint);
			
			// Reads the bar top before the next line reuses barRect as the band.
			float textVertPosition = (float)(barRect.top-(textPaint.getTextSize()*0.25));
			barRect.top = barRect.bottom - overlayExtraHeight;
			canvas.drawRect(barRect, overlayPaint);
			textPaint.setColor(context.getResources().getColor(R.color.TextColor));
			float textStartPosition = (float)(barRect.left + ((barRect.right - barRect.left)/2));
			canvas.drawText(data.monthOfYear[i].toString(), textStartPosition, textVertPosition, textPaint);
			
			textPaint.setColor(Color.WHITE);
			// Centres the month name in the band: a 30 px band with 20 px text puts the baseline 5
			// px above the bottom.
			textVertPosition = (float)(barRect.bottom-((overlayExtraHeight-textPaint.getTextSize())*0.5));
			canvas.drawText(Utilities.getShortMonthName(i), textStartPosition, textVertPosition, textPaint);
		}		
	}
}
