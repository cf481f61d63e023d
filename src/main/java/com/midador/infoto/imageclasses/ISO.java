/*
 * Draws a pie chart of how the photos split by ISO value, using the counts in data.iso and the
 * total in data.totalPhotos. CreatePicture(int) draws the header, sorts the entries by photo
 * count, and gives each of the three largest a slice and a legend row. It then adds one OTHER
 * slice for the share of totalPhotos that those entries leave. Everything goes to the inherited
 * canvas within drawingRect, and the chart is drawn last, after every section is added. Version 1
 * puts the chart in the left half with the legend beside it; any other version puts a two-column
 * legend below the chart.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;

public class ISO extends InFotoPicture
{
    //********************************************************************************
    public ISO(RunData inData, Context inContext, int inWidth, int inHeight, Boolean includeBackground)
    {
        super(inData, inContext, inWidth, inHeight, includeBackground);
    }
    
    //********************************************************************************
    public ISO(RunData inData, Context inContext, int inWidth, int inHeight)
    {
        super(inData, inContext, inWidth, inHeight);
    }
    
    //********************************************************************************
    public ISO(RunData inData, Canvas inCanvas, Context inContext, Rect inDrawingRect)
    {
        // Draws onto the caller's canvas within inDrawingRect; no bitmap is created here, so the
        // base bitmap stays null.
        super(inData, inCanvas, inContext, inDrawingRect);
    }
    
    
    //********************************************************************************
    @Override
    public void CreatePicture(int Version)
    {
        DrawHeaderText("ISO VALUES OF MY PHOTOS");
        
        Paint myTextPaint = Utilities.GetInfographicTextPaint(context, false);
        myTextPaint.setColor(context.getResources().getColor(R.color.TextColor));
        // Legend text is 0.54 of topPadding: with topPadding 96 that is (int)51.84 = 51 pixels,
        // and rows are spaced 1.2 times this.
        myTextPaint.setTextSize((int)(topPadding * 0.6 * 0.9));
        myTextPaint.setTextAlign(Paint.Align.LEFT);
     
        // Each entry pairs an ISO value with its photo count; copying the entries to a list lets
        // them be sorted by count.
        LinkedList<Map.Entry<Integer, Integer>> sortedList = new LinkedList<Map.Entry<Integer, Integer>>(data.iso.entrySet());
        
        // Sort list with comparator, to compare the Map values
        Collections.sort(sortedList, new Comparator<Map.Entry<Integer, Integer>>()
        {
            public int compare(Map.Entry<Integer, Integer> entry1, Map.Entry<Integer, Integer> entry2)
            {
                // The arguments are swapped so larger counts come first; Collections.sort is
                // stable, so equal counts keep the map's iteration order.
                return (entry2.getValue()).compareTo(entry1.getValue());
            }
        });
                     
        // Sections are added in legend order and only appear when Draw is called at the end.
        PieChart myChart = new PieChart(context, canvas);
        int i;
        double currentPercent;
        double percentsAccounted = 0;
        int intCurrentPercent;
        
        
        // At most three entries get their own slice; with fewer entries, each one gets a slice and
        // the rest becomes OTHER.
        for (i = 0; i < (sortedList.size() >= 3 ? 3 : sortedList.size()); i++)
        {
            // The share is of all photos, not of the listed ones, so the leftover becomes OTHER:
            // with 200 photos and counts 80, 50 and 30, the shares are 0.40, 0.25 and 0.15, which
            // give 144, 90 and 54 degrees.
            currentPercent = ((double)(sortedList.get(i).getValue())) / (double)data.totalPhotos;
            // Each label is rounded on its own, so the labels need not total 100: three entries of
            // a third each show 33% apiece, and OTHER shows 0%.
            intCurrentPercent = (int)Math.round(currentPercent * 100);
            myChart.AddSection(360 * currentPercent, Reusable.GetColor(context, i + 1));
            
            if (Version == 1)
            {
                float xLocation =  drawingRect.left + drawingRect.width() / 2;
                // The version 1 legend starts in the horizontal middle, a third of the way down
                // the band between topPadding and bottomPadding, with one row per entry.
                float yLocation =  drawingRect.top + topPadding + (((bottomPadding - topPadding) * 1 /3) + (float)(i * myTextPaint.getTextSize() * 1.2));
                
                // Draw Text and circle to identify section
                Reusable.DrawCircle(canvas, context, new RectF(xLocation, yLocation - (float)(myTextPaint.getTextSize() * 0.7), xLocation + myTextPaint.getTextSize(), yLocation), Reusable.GetColor(context, i + 1));
                canvas.drawText("ISO " + String.valueOf(sortedList.get(i).getKey()) + " " + intCurrentPercent + "% ", (float)(xLocation + myTextPaint.getTextSize() * 1.3), yLocation, myTextPaint);
            }
            else
            {         
                // The smaller size is set on every pass and stays on the paint after the loop, so
                // the OTHER row in the second layout uses it too.
                myTextPaint.setTextSize((int)(topPadding * 0.3));   // Use smaller font size
                float xLocation = drawingRect.left + leftPadding;  
                // The integer division (1 + i - i % 2) / 2 pairs entries into rows: i = 0 and 1
                // give row 0, and i = 2 and 3 give row 1. Row 0 sits 0.75 text heights below the
                // chart's bottom edge, which is bottomPadding minus a fifth of the height.
                float yLocation = (float)(drawingRect.top + bottomPadding 
                                    - drawingRect.height() * 0.2   // bottom of where the chart is
                                    + (float)(myTextPaint.getTextSize() * 0.75)) 
                                    + (float)((1 + i - (i % 2)) / 2 * (myTextPaint.getTextSize() * 1.2)); // line spacing
                // Odd indexes move to the right half, so each row holds two entries.
                if ((1 + i) % 2 == 0)
                    xLocation += (float)(drawingRect.width() / 2);
                    
                // Draw Text and circle to identify section
                Reusable.DrawCircle(canvas, context, new RectF(xLocation, yLocation - (float)(myTextPaint.getTextSize() * 0.7), xLocation + myTextPaint.getTextSize(), yLocation), Reusable.GetColor(context, i + 1));  
                canvas.drawText("ISO " + String.valueOf(sortedList.get(i).getKey()) + " " + intCurrentPercent + "% ", (float)(xLocation + myTextPaint.getTextSize() * 1.3), yLocation, myTextPaint);
                
            }
            percentsAccounted += currentPercent;
        }
        
        // Draw other group
        myChart.AddSection(360 * (1 - percentsAccounted), Reusable.GetColor(context, sortedList.size() >= 3 ? 4 : sortedList.size() + 1)); 
        
        // The OTHER slice added just above takes the remaining share of 360 degrees and the next
        // colour after the listed entries. That is colour 4 with three or more entries and size +
        // 1 otherwise, so two entries give colour 3.
        if (Version == 1)
        {
            float xLocation =  drawingRect.left + drawingRect.width() / 2;
            // OTHER sits one row below the last listed entry, at row index min(size, 3).
            float yLocation =  drawingRect.top + topPadding + (((bottomPadding - topPadding) * 1 /3) + (float)((sortedList.size() >= 3 ? 3 : sortedList.size()) * myTextPaint.getTextSize() * 1.2));
    
            // Draw Text and circle to identify section
            canvas.drawText("OTHER " + Math.round((1 - percentsAccounted) * 100) + "% ", (float)(xLocation + myTextPaint.getTextSize() * 1.3), yLocation, myTextPaint);
            Reusable.DrawCircle(canvas, context, new RectF(xLocation, yLocation - (float)(myTextPaint.getTextSize() * 0.7), xLocation + myTextPaint.getTextSize(), yLocation), Reusable.GetColor(context, (sortedList.size() >= 3 ? 4 : sortedList.size() + 1)));  
        }
        else
        {         
            // OTHER continues the two-column grid at the next index: after three entries it lands
            // at index 3, which is row 1, right column.
            int otherGroupLocation = (sortedList.size() >= 3 ? 3 : sortedList.size());                   
            float xLocation = drawingRect.left + leftPadding;    
            float yLocation = (float)(drawingRect.top + bottomPadding 
                                - drawingRect.height() * 0.2   // bottom of where the chart is
                                + (float)(myTextPaint.getTextSize() * 0.75)) 
                                + (float)((1 + otherGroupLocation -(otherGroupLocation % 2)) / 2 * (myTextPaint.getTextSize() * 1.2)); // line spacing
            if ((1 + otherGroupLocation) % 2 == 0)
                xLocation += (float)(drawingRect.width() / 2);
                    
            // Draw Text and circle to identify section
            Reusable.DrawCircle(canvas, context, new RectF(xLocation, yLocation - (float)(myTextPaint.getTextSize() * 0.7), xLocation + myTextPaint.getTextSize(), yLocation), Reusable.GetColor(context, (sortedList.size() >= 3 ? 4 : sortedList.size() + 1)));  
            // The percentage is rounded from the leftover fraction: with shares 0.40, 0.25 and
            // 0.15 it reads 20%.
            canvas.drawText("OTHER  " + Math.round((1 - percentsAccounted) * 100) + "% ", (float)(xLocation + myTextPaint.getTextSize() * 1.3), yLocation, myTextPaint);
        }
        
        // Draw Chart               
        if (Version == 1)
            myChart.Draw(new RectF(drawingRect.left + leftPadding, drawingRect.top + topPadding, drawingRect.left + drawingRect.width() / 2, drawingRect.top + bottomPadding), R.raw.iso);
        else
            myChart.Draw(new RectF(drawingRect.left + leftPadding, drawingRect.top + topPadding, drawingRect.left + (drawingRect.width() - rightPadding - leftPadding), (int)(drawingRect.top + bottomPadding - drawingRect.height() * 0.2)), R.raw.iso); // Leave space below for the legend
    }    
}
