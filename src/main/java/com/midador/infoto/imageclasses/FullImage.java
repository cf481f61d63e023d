/*
 * Builds the full composite infographic on one tall canvas by placing each panel class in a
 * sub-rectangle and calling its Version 2 layout. curY walks down the canvas: a world map row 0.6
 * × width tall, then five rows each 0.4 × width tall. The rows are split into full-, two-thirds-
 * or one-third-width cells. Since 0.6 + 5 × 0.4 = 2.6, the canvas height is set to 2.6 × width so
 * the last row ends at the bottom edge.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Rect;

import com.midador.infoto.dataobjects.RunData;

public class FullImage extends InFotoPicture {
	
	/**
	 * passHeight is ignored; e.g. a width of 1000 gives a 2600 px tall canvas.
	 */
	public FullImage(RunData passData,
			 	     Context passContext, 
			 	     int passWidth, 
			 	     int passHeight) {
		//Create the bitmap & Canvas; the height is derived from the width
		super(passData, passContext, passWidth, (int)(passWidth*2.6));
	}
	
	@Override
	public void CreatePicture(int Version) {
		// Draw world map
		WorldMap worldMap = new WorldMap(data, canvas, context, new Rect(0, 
													 					 0, 
													 					 drawingRect.width(), 
													 					 (int) (drawingRect.width()*.6)));
		worldMap.CreatePicture(2);
		int curY = 0;
		// Row tops for a width of 1000 are 600, 1000, 1400, 1800 and 2200, and the last row ends
		// at 2600.
		curY += (int) (drawingRect.width()*.6);
		
		// Top cities
		CitiesMap citiesMap = new CitiesMap(data, canvas, context, new Rect(0, 
									 										 curY, 
									 										 drawingRect.width()/3, 
									 										 (int) (drawingRect.width()*.4)+curY));		
		citiesMap.CreatePicture(2);
		
		// Flash
		Flash flash = new Flash(data, canvas, context, new Rect(drawingRect.width()/3, 
				 												 curY, 
				 												 drawingRect.width()/3*2, 
				 												 (int) (drawingRect.width()*.4)+curY));		
		flash.CreatePicture(2);		

		// ISO Speeds
		ISO isoSpeeds = new ISO(data, canvas, context, new Rect(drawingRect.width()/3*2, 
				 											    curY, 
				 											    drawingRect.width(), 
				 											    (int) (drawingRect.width()*.4)+curY));		
		isoSpeeds.CreatePicture(2);
		
		curY += (int) (drawingRect.width()*.4);
		
		// Time of day
		TimeOfDay myTimeOfDay = new TimeOfDay(data, canvas, context, new Rect(0, 
				 	 													 	  curY, 
				 	 													 	  drawingRect.width(), 
				 	 													 	  (int) (drawingRect.width()*.4)+curY));		
		myTimeOfDay.CreatePicture(2);
		
		curY += (int) (drawingRect.width()*.4);
		
		// Orientation
		Orientation orientation = new Orientation(data, canvas, context, new Rect(0, 
												   curY, 
												   drawingRect.width()/3, 
												   (int) (drawingRect.width()*.4)+curY));		
		orientation.CreatePicture(2);
		
		// Day of week
		DayOfWeek dayOfWeek = new DayOfWeek(data, canvas, context, new Rect(drawingRect.width()/3, 
				 															 curY, 
				 															 drawingRect.width(), 
				 															 (int) (drawingRect.width()*.4)+curY));		
		dayOfWeek.CreatePicture(2);
		
		curY += (int) (drawingRect.width()*.4);
		
		// Month of year
		MonthOfYear monthOfYear = new MonthOfYear(data, canvas, context, new Rect(0, 
				   															   curY, 
				   															   drawingRect.width()/3*2, 
				   															   (int) (drawingRect.width()*.4)+curY));		
		monthOfYear.CreatePicture(2);
		
		// Megapixels
		MegaPixels megaPixels = new MegaPixels(data, canvas, context, new Rect(drawingRect.width()/3*2, 
				 															curY, 
				 															drawingRect.width(), 
				 															(int) (drawingRect.width()*.4)+curY));		
		megaPixels.CreatePicture(2);
		
		curY += (int) (drawingRect.width()*.4);
		
		// Photo days
		PhotoDays photoDays = new PhotoDays(data, canvas, context, new Rect(0, 
				 															curY, 
				 															drawingRect.width(), 
				 															(int) (drawingRect.width()*.4)+curY));		
		photoDays.CreatePicture(2);	
	}
}
