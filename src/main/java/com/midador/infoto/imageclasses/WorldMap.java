/*
 * Draws the continent photo map: a header, a world map from Mapper, and one labelled marker per
 * continent whose size reflects that continent's share of the photo counts. The six counts are
 * reduced to a high and low value, each count is mapped linearly onto a scale from 1.0 to 1.8, and
 * that scale is multiplied by the inherited scale before DrawPoint is called. CreatePicture draws
 * onto the canvas and drawingRect held by InFotoPicture.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.midador.infoto.R;
import com.midador.infoto.dataobjects.MarkerData;
import com.midador.infoto.dataobjects.RunData;

import java.text.NumberFormat;

public class WorldMap extends InFotoPicture {

	public WorldMap(RunData data, Context context, int windowWidth,
			int windowHeight, Boolean bitmap) {
		super(data, context, windowWidth, windowHeight, bitmap);
	}

	public WorldMap(RunData data, Context context, int windowWidth,
			int windowHeight) {
		super(data, context, windowWidth, windowHeight);
	}

	public WorldMap(RunData data, Canvas canvas, Context context,
			Rect drawingRect) {
		super(data, canvas, context, drawingRect);
	}

	/**
	 * Version 1 uses the world-locations header. Any other version uses the general stats header,
	 * but the map and markers are drawn the same way.
	 */
	@Override
	public void CreatePicture(int Version) {
		
        if(Version==1)
        	DrawHeaderText("WORLD PHOTO LOCATIONS");
        else
        	DrawHeaderText("MY ANDROID PHOTO STATS");

        // The map is drawn first so the markers painted by DrawPoint below sit on top of it.
        Mapper myMap = new Mapper(context,canvas,new Rect(leftPadding,topPadding,drawingRect.width()-rightPadding,bottomPadding));
		 
		myMap.DrawMap();

        // low starts at 999999 so the first Math.min always takes a real count unless every count
        // exceeds that value.
        int high = 0;
        int low = 999999;
        
        //Get high / low values
        high = Math.max(high, data.continent.NorthAmerica);
        high = Math.max(high, data.continent.SouthAmerica);
        high = Math.max(high, data.continent.Africa);
        high = Math.max(high, data.continent.Europe);
        high = Math.max(high, data.continent.Asia);
        high = Math.max(high, data.continent.Australia);
        
        low = Math.min(low, data.continent.NorthAmerica);
        low = Math.min(low, data.continent.SouthAmerica);
        low = Math.min(low, data.continent.Africa);
        low = Math.min(low, data.continent.Europe);
        low = Math.min(low, data.continent.Asia);
        low = Math.min(low, data.continent.Australia);
        
        //Scale the values from 1 to 1.8
        double high_temp = 1;
        double low_temp = 1;
        
        
        // With at least one photo, markers span a scale of 1.0 to 1.8. With none, scalePercentage
        // stays 0 and every marker is 1.0.
        if(high>0)
        	high_temp = 1.8;
        
        double scalePercentage = high_temp - low_temp;
        // diff is a double, so the divisions below are floating point and not truncated integer
        // division.
        double diff = high - low;
        
        MarkerData nAmericaData;
        MarkerData sAmericaData;
        MarkerData africaData;
        MarkerData europeData;
        MarkerData asiaData;
        MarkerData australiaData;
        
        // Each scale is 1 + (count - low) / diff * 0.8. With counts ranging from low 2 to high 10,
        // a count of 6 gives 1 + 4/8 * 0.8 = 1.4. When every count is equal, diff is 0 and each
        // marker stays at 1.0.
        nAmericaData = new MarkerData(1 + ((diff>0) ? ((data.continent.NorthAmerica-low)/diff)*scalePercentage : 0), 120, 110);
        sAmericaData = new MarkerData(1 + ((diff>0) ? ((data.continent.SouthAmerica-low)/diff)*scalePercentage : 0), 214, 264);
        africaData = new MarkerData(1 + ((diff>0) ? ((data.continent.Africa-low)/diff)*scalePercentage : 0), 410, 206);
        europeData = new MarkerData(1 + ((diff>0) ? ((data.continent.Europe-low)/diff)*scalePercentage : 0), 386, 82);
        asiaData = new MarkerData(1 + ((diff>0) ? ((data.continent.Asia-low)/diff)*scalePercentage : 0), 550, 90);
        australiaData = new MarkerData(1 + ((diff>0) ? ((data.continent.Australia-low)/diff)*scalePercentage : 0), 670, 290);

        // The default-locale number format adds grouping separators to the labels, for example
        // 12345 becomes 12,345 in an English locale.
        NumberFormat f = NumberFormat.getNumberInstance();
        // Each call passes fixed map coordinates for the continent, its formatted count as the
        // label, a colour resource and the marker size.
        myMap.DrawPoint(-98.789063, 39.368279, f.format(data.continent.NorthAmerica), context.getResources().getColor(R.color.Red), nAmericaData.scale*scale);
        myMap.DrawPoint(-54.501953, -11.943795, f.format(data.continent.SouthAmerica), context.getResources().getColor(R.color.Yellow), sAmericaData.scale*scale);
        myMap.DrawPoint(22.148438, 8.05923, f.format(data.continent.Africa), context.getResources().getColor(R.color.Green), africaData.scale*scale);
        myMap.DrawPoint(20.742188, 48.458352, f.format(data.continent.Europe), context.getResources().getColor(R.color.Blue), europeData.scale*scale);
        myMap.DrawPoint(91.40625, 54.572062, f.format(data.continent.Asia), context.getResources().getColor(R.color.Purple), asiaData.scale*scale);
        myMap.DrawPoint(137.460938, -25.482951, f.format(data.continent.Australia), context.getResources().getColor(R.color.Brown), australiaData.scale*scale);

	}


}
