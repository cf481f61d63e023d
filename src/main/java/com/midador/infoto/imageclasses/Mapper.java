package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;
import com.midador.infoto.R;
import com.midador.infoto.Utilities;

/**
 * Draws the world map SVG centred inside bounds and converts longitude and latitude into canvas
 * pixels on it.
 */
public class Mapper 
{
    private Context context;
    private Canvas canvas;
    private Rect bounds;  // The area we have available to draw the map
    private Rect location; // The specific place where we will draw the map
    Point origin;  // The location on the map where lon = 0 and lat = 0
    double xMapCoordsScale;  // converter between longitude and map coordinate
    double yMapCoordsScale; // converter between latitude and map coordinate
    /**
     * Fractions of the drawn map's width and height where the origin point lies.
     */
    double xOrigin = .46758603062481124;
    double yOrigin = .6018303571428572;
    double scale;
    
    //********************************************************************************
    public Mapper(Context inContext, Canvas inCanvas, Rect inBounds)
    {
        canvas = inCanvas;
        bounds = inBounds;
        context = inContext;
    }
    
    //********************************************************************************
    public void DrawMap()
    {
        // Get the map
        SVG map = SVGParser.getSVGFromResource(context.getResources(), R.raw.map);
        
        // The layout is computed only on the first call. origin and the scales are set here, so
        // DrawMap must run before any point is placed.
        if(location == null) // It's the first time in
        {
            // Resize the map to properly fit the allocated bounds
            double xScale = (bounds.width()) / map.getLimits().width();
            double yScale = (bounds.height()) / map.getLimits().height();
            // The smaller factor keeps the map's aspect ratio. Example: 800x400 bounds and a
            // 1000x400 map give 0.8 and 1.0, so 0.8 is used.
            scale = Math.min(xScale, yScale);
            location = new Rect (0, 0, (int)(map.getLimits().width() * scale), (int)(map.getLimits().height() * scale));
            // Centres the scaled map in bounds.
            location = Utilities.MoveRect(location, bounds.left + (bounds.width() - location.width())/2, bounds.top + (bounds.height() - location.height())/2);
            
            // Find the map coordinate equivalent to lat and lon = 0
            origin = new Point((int)(location.left + location.width() * xOrigin), (int)(location.top + location.height() * yOrigin));  
            
            // Scales for longitude and latitude fitted to the map image
            xMapCoordsScale = ((location.width()/360d) * .135);
            yMapCoordsScale = ((location.height()/180d) * 1.29d);
        }
        // The map is parsed again and redrawn on every call.
        canvas.drawPicture(map.getPicture(), location);
    }
    
    //********************************************************************************
    public void DrawDiagnosticPoints()
    {
        // A grid every 15 degrees in all four quadrants. Points on the zero lines are drawn more
        // than once, since -0 equals 0.
        for (int lon = 0; lon < 180; lon += 15)
            for (double lat = 0; lat < 90; lat += 15)
            {
                MarkPoint(lon, lat);
                MarkPoint(-lon, lat);
                MarkPoint(lon, -lat);
                MarkPoint(-lon, -lat);
            }
    }
    
    //********************************************************************************
    public void DrawPoint(double longitude, double latitude, String count, int color, double relativeScale)
    {
        // We need to recolor the map marker so we need to read it as a String first, then change the pin color before parsing it
        String mapMarker = Utilities.readRawTextFile(context, R.raw.mapmarker);
        
        // We do a bit surgery to replace the color
        SVG m = SVGParser.getSVGFromString(mapMarker.replace("#DA4E4E", String.format("#%06X", (0xFFFFFF & color))));
               
        Point Location = getXYCoords(longitude, latitude);
        // Resize to the drawing location specified
        Rect myLocation = new Rect ((int)(Location.x - (m.getLimits().width() * relativeScale)/2), (int)(Location.y - (m.getLimits().height() * relativeScale)), (int)(Location.x + (m.getLimits().width() * relativeScale)/2), Location.y);        
        
        // Draw the marker
        canvas.drawPicture(m.getPicture(), myLocation);
        
        // An empty count or "0" draws no label.
        if (!count.isEmpty() && (!count.equals("0")))
        {
          double scaling = 1;
          // Each character beyond two shrinks the label by 11%; "1234" gives 0.78.
          if (count.length() > 2)
            scaling -= ((count.length() - 2) * .11);
          
          Paint myTextPaint = Utilities.GetInfographicTextPaint(context, true);
           
          myTextPaint.setColor(Color.parseColor("#FCFCFC"));
          myTextPaint.setTextSize((int)(((myLocation.bottom - myLocation.top) / 2.7) * scaling));
          myTextPaint.setTextAlign(Paint.Align.CENTER);
          canvas.drawText(count, Location.x, (float)(Location.y - (m.getLimits().height() * relativeScale) + (m.getLimits().height() * relativeScale)/2.2 - ((1-scaling) * 10)), myTextPaint); 
        }
    }
    
    //********************************************************************************
    // Marks the passed lon, lat on the map and labels it with its coordinates
    public void MarkPoint(double lon, double lat)
    {
        double XTargetProj = MercatorProjectX(lon, lat);
        double xTargetMapCoord = XTargetProj * xMapCoordsScale;
        // Only x goes through the projection; y is linear in latitude.
        double yTargetMapCoord = lat * yMapCoordsScale;
   
        // Screen y grows downward, hence the subtraction for northern latitudes.
        Point Location = new Point((int)(origin.x + xTargetMapCoord), (int)(origin.y - yTargetMapCoord));
        
        Paint mySmallPaint = new Paint();
        mySmallPaint.setStrokeWidth(1.0f);
        mySmallPaint.setColor(0xFFFF0000);
        canvas.drawCircle(Location.x, Location.y, 5.0f, mySmallPaint);
        
        Paint myTextPaint = Utilities.GetInfographicTextPaint(context, false);
        myTextPaint.setColor(0xFFFF0000);
        myTextPaint.setTextSize(14);
        // The label shows the values truncated to whole degrees.
        canvas.drawText((int) lon + "," + (int) lat, Location.x + 10, Location.y, myTextPaint);
    }
    
    //********************************************************************************
    // Returns the x,y coordinates equivalent of the passed lon, lat
    Point getXYCoords(double longitude, double latitude)
    {
        double XTargetProj = MercatorProjectX(longitude, latitude);
        double xTargetMapCoord = XTargetProj * xMapCoordsScale;
        double yTargetMapCoord = latitude * yMapCoordsScale;

        Point Location = new Point((int)(origin.x + xTargetMapCoord), (int)(origin.y - yTargetMapCoord));
        return Location;
    }
    
    //********************************************************************************
    // Projects the passed longitude and latitude onto the x axis
    double MercatorProjectX(double longitude, double latitude)
    {
        // Longitude is used in degrees and latitude in radians. The root stays positive within ±90
        // degrees of latitude: pi²/3 is about 3.29 and (pi/2)² about 2.47. Example: lon 10, lat 0
        // gives 1.5·10·pi·(pi/√3) ≈ 85.5.
        return (3 * longitude/2) * Math.PI * Math.sqrt(Math.pow(Math.PI, 2)/3 - Math.pow(Math.toRadians(latitude), 2));
    }
}
