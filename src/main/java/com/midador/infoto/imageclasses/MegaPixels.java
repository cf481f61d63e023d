/*
 * Draws a pie chart of photo sizes in megapixels, using data.megaPixels, which maps each size to a
 * photo count, and data.totalPhotos. CreatePicture(int) writes the header, sorts the sizes by
 * count, and gives each of the three most common sizes a slice and a legend row. It then adds an
 * OTHER slice for whatever share of all photos is left. The slices are collected in a PieChart and
 * drawn last onto the inherited canvas: in the left half for version 1, or above a two-column
 * legend for any other version.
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

public class MegaPixels extends InFotoPicture
{
    //********************************************************************************
    public MegaPixels(RunData inData, Context inContext, int inWidth, int inHeight, Boolean includeBackground)
    {
        super(inData, inContext, inWidth, inHeight, includeBackground);
    }
    
    //********************************************************************************
    public MegaPixels(RunData inData, Context inContext, int inWidth, int inHeight)
    {
        super(inData, inContext, inWidth, inHeight);
    }
    
    //********************************************************************************
    public MegaPixels(RunData inData, Canvas inCanvas, Context inContext, Rect inDrawingRect)
    {
        // Renders into the caller's canvas within inDrawingRect, with no bitmap of its own.
        super(inData, inCanvas, inContext, inDrawingRect);
    }
    
    
    //********************************************************************************
    @Override
    public void CreatePicture(int Version)
    {
        DrawHeaderText("MY FAVORITE PHOTO SIZES");
        
        Paint myTextPaint = Utilities.GetInfographicTextPaint(context, false);
        myTextPaint.setColor(context.getResources().getColor(R.color.TextColor));
        // The legend size is 0.54 of topPadding, so a topPadding of 150 gives 81 pixels.
        myTextPaint.setTextSize((int)(topPadding * 0.6 * 0.9));
        myTextPaint.setTextAlign(Paint.Align.LEFT);
     
        // Keys are megapixel sizes held as Double and values are photo counts; the labels print
        // the key with String.valueOf, so 12.0 shows as "12.0 MP".
        LinkedList<Map.Entry<Double, Integer>> sortedList = new LinkedList<Map.Entry<Double, Integer>>(data.megaPixels.entrySet());
        
        // Sort list with comparator, to compare the Map values
        Collections.sort(sortedList, new Comparator<Map.Entry<Double, Integer>>()
        {
            public int compare(Map.Entry<Double, Integer> entry1, Map.Entry<Double, Integer> entry2)
            {
                // Comparing entry2 to entry1 puts the most common size first; the stable sort
                // keeps ties in the map's order.
                return (entry2.getValue()).compareTo(entry1.getValue());
            }
        });
                     
        // Slices are added in legend order and are only drawn by the Draw call at the end.
        PieChart myChart = new PieChart(context, canvas);
        int i;
        double currentPercent;
        double percentsAccounted = 0;
        int intCurrentPercent;
        
        
        // Only the first min(size, 3) sizes get their own slice and legend row.
        for (i = 0; i < (sortedList.size() >= 3 ? 3 : sortedList.size()); i++)
        {
            // The share is of all photos: with 120 photos and just two sizes counted 60 and 30,
            // the shares are 0.5 and 0.25, giving 180 and 90 degrees and leaving 90 for OTHER.
            currentPercent = ((double)(sortedList.get(i).getValue())) / (double)data.totalPhotos;
            // Rounding is per label, so a third shows as 33%.
            intCurrentPercent = (int)Math.round(currentPercent * 100);
            myChart.AddSection(360 * currentPercent, Reusable.GetColor(context, i + 1));
            
            if (Version == 1)
            {
                float xLocation =  drawingRect.left + drawingRect.width() / 2;
                // Version 1 rows run down from the middle of the width, starting a third of the
                // way into the band between topPadding and bottomPadding.
                float yLocation =  drawingRect.top + topPadding + (((bottomPadding - topPadding) * 1 /3) + (float)(i * myTextPaint.getTextSize() * 1.2));
                
                // Draw Text and circle to identify section
                Reusable.DrawCircle(canvas, context, new RectF(xLocation, yLocation - (float)(myTextPaint.getTextSize() * 0.7), xLocation + myTextPaint.getTextSize(), yLocation), Reusable.GetColor(context, i + 1));
                canvas.drawText(String.valueOf(sortedList.get(i).getKey()) + " MP " + intCurrentPercent + "% ", (float)(xLocation + myTextPaint.getTextSize() * 1.3), yLocation, myTextPaint);
            }
            else
            {         
                // This size remains on the paint after the loop and is also used for the OTHER row
                // in the second layout.
                myTextPaint.setTextSize((int)(topPadding * 0.3));   // Use smaller font size
                float xLocation = drawingRect.left + leftPadding;  
                // Rows hold pairs of entries: (1 + i - i % 2) / 2 is 0 for i = 0 and 1, and 1 for
                // i = 2, starting just below the chart's bottom edge.
                float yLocation = (float)(drawingRect.top + bottomPadding 
                                    - drawingRect.height() * 0.2   // bottom of where the chart is
                                    + (float)(myTextPaint.getTextSize() * 0.75)) 
                                    + (float)((1 + i - (i % 2)) / 2 * (myTextPaint.getTextSize() * 1.2)); // line spacing
                // Odd indexes shift to the right half of the width.
                if ((1 + i) % 2 == 0)
                    xLocation += (float)(drawingRect.width() / 2);
                    
                // Draw Text and circle to identify section
                Reusable.DrawCircle(canvas, context, new RectF(xLocation, yLocation - (float)(myTextPaint.getTextSize() * 0.7), xLocation + myTextPaint.getTextSize(), yLocation), Reusable.GetColor(context, i + 1));  
                canvas.drawText(String.valueOf(sortedList.get(i).getKey()) + " MP " + intCurrentPercent + "% ", (float)(xLocation + myTextPaint.getTextSize() * 1.3), yLocation, myTextPaint);
                
            }
            // The running total of shares decides the size of the OTHER slice.
            percentsAccounted += currentPercent;
        }
        
        // Draw other group
        myChart.AddSection(360 * (1 - percentsAccounted), Reusable.GetColor(context, sortedList.size() >= 3 ? 4 : sortedList.size() + 1)); 
    
        // The OTHER slice added above uses colour 4 after three sizes, or size + 1 with fewer, so
        // two sizes give colour 3, the next after the listed ones.
        if (Version == 1)
        {
            float xLocation =  drawingRect.left + drawingRect.width() / 2;
            // The OTHER row goes directly under the last listed size.
            float yLocation =  drawingRect.top + topPadding + (((bottomPadding - topPadding) * 1 /3) + (float)((sortedList.size() >= 3 ? 3 : sortedList.size()) * myTextPaint.getTextSize() * 1.2));
    
            // Draw Text and circle to identify section
            canvas.drawText("OTHER SIZES " + Math.round((1 - percentsAccounted) * 100) + "% ", (float)(xLocation + myTextPaint.getTextSize() * 1.3), yLocation, myTextPaint);
            Reusable.DrawCircle(canvas, context, new RectF(xLocation, yLocation - (float)(myTextPaint.getTextSize() * 0.7), xLocation + myTextPaint.getTextSize(), yLocation), Reusable.GetColor(context, (sortedList.size() >= 3 ? 4 : sortedList.size() + 1)));  
        }
        else
        {         
            // OTHER takes the next grid index: after two sizes it is index 2, which is row 1, left
            // column.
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
            // The leftover share is rounded separately: 0.25 reads 25%.
            canvas.drawText("OTHER " + Math.round((1 - percentsAccounted) * 100) + "% ", (float)(xLocation + myTextPaint.getTextSize() * 1.3), yLocation, myTextPaint);
        }
        
        // Draw Chart               
        if (Version == 1)
            myChart.Draw(new RectF(drawingRect.left + leftPadding, drawingRect.top + topPadding, drawingRect.left + drawingRect.width() / 2, drawingRect.top + bottomPadding), R.raw.megapixels);
        else
            myChart.Draw(new RectF(drawingRect.left+leftPadding, drawingRect.top + topPadding, drawingRect.left + (drawingRect.width() - rightPadding - leftPadding), (int)(drawingRect.top + bottomPadding - drawingRect.height() * 0.2)), R.raw.megapixels); // Leave space below for the legend
    }    
}
