/*
 * Draws the "top locations" panel: a world map with the most-photographed country marked, a header
 * about that country, and up to three cities ranked by photo count, each with a percentage and a
 * bar. CreatePicture sorts data.countries and data.cities by count, highest first, then lays
 * everything out inside drawingRect. Version 1 puts the map in the left half and starts the text
 * column 60% across; Version 2 puts the map across the top and the city list under it. The Mapper
 * is built and drawn before the top country's point is added to it, and country names come from
 * DatabaseHelper lookups by country code.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.midador.infoto.DatabaseHelper;
import com.midador.infoto.R;
import com.midador.infoto.Utilities;
import com.midador.infoto.dataobjects.RunData;
import com.midador.infoto.dataobjects.RunDataCity;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;

public class CitiesMap extends InFotoPicture {   

	public CitiesMap(RunData passData,
			 		 Context passContext, 
			 		 int passWidth, 
			 		 int passHeight, 
			 		 Boolean passBitmap) {
		//Create the bitmap & Canvas
		super(passData, passContext, passWidth, passHeight, passBitmap);
	}
	
	public CitiesMap(RunData passData,
			 		 Context passContext, 
			 		 int passWidth, 
			 		 int passHeight) {
		//Create the bitmap & Canvas
		super(passData, passContext, passWidth, passHeight);
	}
	
	/**
	 * Draws into an existing canvas inside passDrawingRect, which is how FullImage places this
	 * panel in one cell of its composite.
	 */
	public CitiesMap(RunData passData,
					 Canvas passCanvas,
			 		 Context passContext, 
			 		 Rect passDrawingRect) {
		super(passData, passCanvas, passContext, passDrawingRect);
	}
	
	@Override
	public void CreatePicture(int Version) {
		// Begin drawing the map
		Mapper myMap;
		
		// Find the country with the most images
		LinkedList<Map.Entry<String, Integer>> countryList = new LinkedList<Map.Entry<String, Integer>>( data.countries.entrySet() );		
		// The reversed comparison sorts by photo count, highest first; Collections.sort is stable,
		// so tied countries keep their map iteration order and index 0 is the top country.
		Collections.sort( countryList, new Comparator<Map.Entry<String, Integer>>()
		{
		    public int compare( Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2 )
		    {
		        return (o2.getValue()).compareTo( o1.getValue() );
		    }
		});	
		
		// Band reserved for the header bar; e.g. a 1000 px tall panel reserves 150 px.
		int topMarquee = (int)(drawingRect.height()*0.15);
		if (Version == 1) { // Half page map		
			// Half-page layout: the map takes the left half below the header band, and its bottom
			// is top + bottomPadding, so bottomPadding acts as an offset from the panel top.
			myMap = new Mapper(context, 
							   canvas, 
							   new Rect(drawingRect.left + leftPadding, 
									    drawingRect.top + topPadding + topMarquee, 
									    drawingRect.left + drawingRect.width()/2, 
									    drawingRect.top + bottomPadding));		
			myMap.DrawMap();	
		} else {
			// The map spans the full padded width and stops at 55% of the panel height, leaving
			// the lower part for the header lines and the city list.
			myMap = new Mapper(context, 
					   canvas, 
					   new Rect(drawingRect.left + leftPadding,
							    (int)(drawingRect.top + topPadding*1.3), 
							    drawingRect.right - rightPadding, 
							    (int)(drawingRect.top + drawingRect.height()*0.55)));	
			myMap.DrawMap();	
		}
		
		// Begin drawing the map right hand content
		int rightContentLeftAlign = drawingRect.left + (int)(drawingRect.width()*0.6);
		
		// Version 2 stacks the city list under the map, so it starts at the panel's left padding
		// instead of 60% across.
		if (Version == 2) {
			rightContentLeftAlign = drawingRect.left + leftPadding;
		}
		// Text and percent bars end at 95% of the width; the right-aligned percentages are
		// anchored here.
		int rightContentRightAlign = drawingRect.left + (int)(drawingRect.width()*0.95); 
		
		if (Version == 1) {
			DrawHeaderText("MY TOP PHOTO LOCATIONS");	
		}
		
		// Draw the top cities header text
		Paint paint = Utilities.GetInfographicTextPaint(context, false);		
		paint.setColor(context.getResources().getColor(R.color.TextColor));
		// Text size is 54% of topPadding; e.g. topPadding 100 gives 54 px.
		paint.setTextSize((int)(topPadding*0.6*.9));
		paint.setTextAlign(Paint.Align.LEFT);		
		if (Version == 1) {
			canvas.drawText("TOP CITIES", 
							rightContentLeftAlign, 
							drawingRect.top + (int)(topPadding + topMarquee + topPadding*0.6*1.2), 
							paint);
		} else {
			paint.setTextAlign(Paint.Align.CENTER);	
			// Version 2 uses a smaller centered caption at 60% of the height; the size and LEFT
			// alignment are restored afterwards because the city list derives its size from the
			// paint.
			paint.setTextSize((int)(topPadding*0.3));
			canvas.drawText("TOP CITIES", 
					        (int)(drawingRect.left + drawingRect.width()*0.5), 
					        (int)(drawingRect.top + drawingRect.height()*0.6), 
					        paint);	
			paint.setTextSize((int)(topPadding*0.6*.9));
			paint.setTextAlign(Paint.Align.LEFT);
		}
		
		// Top country, with marquee
		Rect headerLocation = new Rect();
		headerLocation.left = drawingRect.left;
		headerLocation.right = drawingRect.right;
		headerLocation.top = drawingRect.top + topPadding;
		// The header bar sits just under topPadding and fills 70% of the marquee band.
		headerLocation.bottom = (int)(headerLocation.top + topMarquee*0.7);
		
		NumberFormat numFormatter = NumberFormat.getNumberInstance();
		
		if (Version == 1) {
			// Must make sure don't run into null			
			if (data.totalPhotos == 0) {
				// totalPhotos is checked before countryList.get(0) is read.
				Reusable.DrawHeaderHorizontalBar(canvas, context, headerLocation, "YOU DID NOT TAKE ANY PHOTOS", R.raw.camera);
			} else {
				String country = new DatabaseHelper(context).GetCountryName(countryList.get(0).getKey()).toUpperCase();
				// A top country code that resolves to "UNKNOWN" means the largest group of photos
				// had no location, so the header reports that count and no point is drawn.
				if (country.equals("UNKNOWN")) {				
					Reusable.DrawHeaderHorizontalBar(
							canvas,
							context,
							headerLocation,
							"YOU'VE TAKEN " + String.valueOf(countryList.get(0).getValue()) + " PHOTOS WITHOUT ANY LOCATION DATA",
							R.raw.camera);
				} else {
					// The point is drawn only when the code has coordinates; its label is the
					// count formatted for the default locale.
					double[] cityCoords = new DatabaseHelper(context).GetCountryCoords(countryList.get(0).getKey());
					if (cityCoords != null) {
						myMap.DrawPoint(cityCoords[0],
										cityCoords[1],
										numFormatter.format(countryList.get(0).getValue()),
										context.getResources().getColor(R.color.Yellow),
										1.5);
					}
					// Can't set header text as the countryList.get(0).getKey() is the countrycode, not the country
					Reusable.DrawHeaderHorizontalBar(
							canvas,
							context,
							headerLocation,
							"YOU'VE TAKEN " + String.valueOf(countryList.get(0).getValue()) + " PHOTOS IN " + country,
							R.raw.camera);
				}
			}			
		} else {
			// Must make sure don't run into null			
			if (data.totalPhotos == 0) {
				// Version 2 has no header bar; it writes a label line and the country name as two
				// DrawHeaderText lines instead.
				DrawHeaderText("NO TOP COUNTRY", 1, (int)(drawingRect.height()*0.05));
			} else {
				String country = new DatabaseHelper(context).GetCountryName(countryList.get(0).getKey()).toUpperCase();
				if (country.equals("UNKNOWN")) {				
					DrawHeaderText("NO TOP COUNTRY", 1, (int)(drawingRect.height()*0.05));
				} else {
					double[] cityCoords = new DatabaseHelper(context).GetCountryCoords(countryList.get(0).getKey());
					if (cityCoords != null) {
						myMap.DrawPoint(cityCoords[0],
										cityCoords[1],
										numFormatter.format(countryList.get(0).getValue()),
										context.getResources().getColor(R.color.Yellow),
										1.0);
					}
					// Can't set header text as the countryList.get(0).getKey() is the countrycode, not the country
					DrawHeaderText("TOP COUNTRY", 1, (int)(drawingRect.height()*0.05));
					DrawHeaderText(country, 2, (int)(drawingRect.height()*0.05));
				}
			}	
		}
				
		// With no cities, a large "?" sized to 40% of the panel height stands in for the list.
		if (data.cities.isEmpty()) {
			int topAlign = drawingRect.top + (int)(drawingRect.height()*0.6);
			paint.setTextAlign(Paint.Align.CENTER);		
			paint.setTextSize((int)(drawingRect.height()*0.4));
			if (Version == 1) {
				canvas.drawText("?", 
								(int)(rightContentRightAlign - drawingRect.width()*0.2),
								topAlign, 
								paint);	
			} else {
				canvas.drawText("?", 
						drawingRect.centerX(), 
						(int)(drawingRect.top + drawingRect.height()*0.6) + paint.getTextSize(),
						paint);	
			}
		} else {
			// City list
			LinkedList<Map.Entry<RunDataCity, Integer>> cityList = new LinkedList<Map.Entry<RunDataCity, Integer>>( data.cities.entrySet() );					
			// Same descending, stable sort as for countries, applied to cities.
			Collections.sort( cityList, new Comparator<Map.Entry<RunDataCity, Integer>>()
			{
				public int compare( Map.Entry<RunDataCity, Integer> o1, Map.Entry<RunDataCity, Integer> o2 )
				{
					return (o2.getValue()).compareTo( o1.getValue() );
				}
			});		

			// Allocate variables
			String text;
			int topAlign;
			// List text is half the header size; e.g. 54 px becomes 27 px, and each row then
			// advances three text heights (81 px).
			paint.setTextSize((int)(paint.getTextSize()*0.5));

			// Loop through the top 3 lines			
			for (int number=0;number<Math.min(3, cityList.size());number++) {			
				String country = new DatabaseHelper(context).GetCountryName(cityList.get(number).getKey().Country).toUpperCase();
				// Share of all photos taken in this city; e.g. 30 of 120 gives 0.25.
				double percent = (double)cityList.get(number).getValue()/(double)data.totalPhotos;
				
				// Find the top of the sections
				topAlign = (int)(drawingRect.top + topPadding + topMarquee + topPadding*0.6*1*2 + number*(paint.getTextSize()*3));				
				// Version 2 rows start at 65% of the panel height instead of below the header
				// band.
				if (Version == 2) {
					topAlign = (int)(drawingRect.top + (int)(drawingRect.height()*0.65) + number*(paint.getTextSize()*3));
				}
				
				// Draw the city names on the left
				paint.setTextAlign(Paint.Align.LEFT);
				// See if we can draw the country name instead of code
				text = cityList.get(number).getKey().City.toUpperCase() + ", " + country;
				Rect textBounds = new Rect();
				paint.getTextBounds(text, 0, text.length(), textBounds);
				
				// If the text plus a 20% margin would pass the right edge, the raw country code
				// replaces the looked-up name to shorten the line.
				if ((rightContentLeftAlign + textBounds.width()*1.2) > rightContentRightAlign) {
					text = cityList.get(number).getKey().City.toUpperCase() + ", " + cityList.get(number).getKey().Country;
				}
				canvas.drawText(
						text,  
						rightContentLeftAlign, 
						topAlign, 
						paint);
				
				// Draw the percent on the right
				paint.setTextAlign(Paint.Align.RIGHT);				
				// The "#%" pattern multiplies by 100 and shows no decimals, so 0.25 prints as
				// "25%".
				canvas.drawText(
						MessageFormat.format("{0,number,#%}", percent), 
						rightContentRightAlign, 
						topAlign,					
						paint);		
				
				// Draw percent bar below
				Rect leftBar = new Rect();
			    // The bar starts half a text height below the baseline and is 1.2 text heights
			    // tall, so it fits inside the three-height row step.
			    leftBar.top = (int)(topAlign + paint.getTextSize()*.5);
			    leftBar.left = rightContentLeftAlign;
			    leftBar.right = rightContentRightAlign;
			    leftBar.bottom = leftBar.top + (int)(paint.getTextSize()*1.2);
			    // DrawHorizontalBar receives the fraction (0 to 1), not the percentage.
			    Reusable.DrawHorizontalBar(canvas, context, leftBar, percent);	    
			}
		}	    
	}
}
