/*
 * Base for the infographic pictures: it holds the run data, the context, a canvas and a drawing
 * rectangle, derives the paddings from that rectangle, and leaves CreatePicture(int) to
 * subclasses. The size-based constructors create an ARGB_8888 bitmap with a canvas over it,
 * optionally tiled with a background. The canvas constructor draws into a region of a caller's
 * canvas instead. Subclasses draw with DrawHeaderText and the shared paddings; GetPicture runs
 * CreatePicture() and returns the bitmap whole or in strips, SavePicture writes it to disk, and
 * DrawSampleWatermark overlays SAMPLE text.
 */
package com.midador.infoto.imageclasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.midador.infoto.R;
import com.midador.infoto.Utilities;
import com.midador.infoto.dataobjects.RunData;
import com.midador.infoto.utilities.DiskAccess;

import java.util.ArrayList;
import java.util.List;

public abstract  class InFotoPicture 
{
    Context context;
    RunData data;
    /**
     * Only the width-and-height constructors set this; with the canvas constructor it stays null,
     * so SavePicture and GetPicture need the other constructors.
     */
    Bitmap bitmap;
    Canvas canvas;
    Rect drawingRect;
    /**
     * topPadding and bottomPadding are offsets from drawingRect.top, not margins: with a height of
     * 640 they are 96 and 608, and they bound the content band.
     */
    int topPadding;
    int bottomPadding;
    int leftPadding;
    int rightPadding;
    /**
     * Height relative to a 640-pixel reference, so a height of 1280 gives 2.0.
     */
    double scale;
    
    //********************************************************************************
    public InFotoPicture(RunData inData, Context inContext, int inWidth, int inHeight)
    {
        this(inData, inContext, inWidth, inHeight, false);
    }
    
    //********************************************************************************
    public InFotoPicture(RunData inData, Context inContext, int inWidth, int inHeight, Boolean includeBackground)
    {
        data = inData;
        context = inContext;
        
        // The rectangle starts at the origin because it covers the whole new bitmap.
        drawingRect = new Rect(0,0, inWidth, inHeight);
        // Prepare reads only drawingRect, so it can run before the bitmap exists.
        Prepare();

        // Create the bitmap and canvas
        bitmap = Bitmap.createBitmap(drawingRect.width(), drawingRect.height(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        
        if (includeBackground)
        {
            // Fill in the canvas with the background
            BitmapDrawable bmpDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.background_bg));
            bmpDrawable.setBounds(0, 0, drawingRect.width(), drawingRect.height());
            // Repeat tiling in both directions fills the whole bitmap with the background image,
            // whatever the bitmap's size.
            bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bmpDrawable.draw(canvas);
        }
}
    
    //********************************************************************************
    public InFotoPicture(RunData inData, Canvas inCanvas, Context inContext, Rect inDrawingRect)
    {
        data = inData;
        context = inContext;
        
        drawingRect = inDrawingRect;
        canvas = inCanvas;
        // The paddings come from inDrawingRect's size, and subclasses add its top and left to
        // their offsets, so the picture lands inside that region of the shared canvas.
        Prepare();
    }
    
    //********************************************************************************
    private void Prepare()
    {
      // Dividing by 640.0 keeps the fraction; integer division would drop it.
      scale = drawingRect.height() / 640.0;
      topPadding = (int)(drawingRect.height() * .15);
      bottomPadding = (int)(drawingRect.height() * .95);
      // The left padding is 5% of the width passed through Utilities.RoundToEven, and the right
      // padding mirrors it.
      leftPadding = Utilities.RoundToEven(drawingRect.width() * .05);
      rightPadding = leftPadding;
    }
    
    //********************************************************************************
    public abstract void CreatePicture(int Version);
	
    //********************************************************************************
    public void CreatePicture() 
    {
        // Version 1 is the default layout.
        CreatePicture(1);
    }
    
    //********************************************************************************
    // Saves picture to the disk
    public void SavePicture(int Index)
    {
        // Tall pictures are saved as strips of at most 400 pixels
        if (bitmap.getHeight() < 1400)
                DiskAccess.SaveToDisk(bitmap, Index, context);
            else
            {
                // SavePicture does not draw, so CreatePicture must run first. Pictures 1400 pixels
                // tall or more are cut into strips named Index-0, Index-1 and so on: a 1500-pixel
                // picture gives strips starting at 0, 400, 800 and 1200, and the last one is 300
                // tall.
                int count = 0;
                for (int i = 0; i < bitmap.getHeight(); i += 400)
                {
                    int Height = (bitmap.getHeight() - i);
                    // The last strip takes only the rows that remain, so createBitmap never reads
                    // past the bottom.
                    Height = Math.min(400, Height);
                    
                    Bitmap holder = Bitmap.createBitmap(bitmap, 0, i, bitmap.getWidth(), Height);
                    DiskAccess.SaveToDisk(holder, Index + "-" + count, context);
                    count ++;
                }
            }    
    }
    
    //********************************************************************************
    // Returns the picture as a list of bitmaps
    public List<Bitmap> GetPicture()
    {
        // The default version is drawn on each call, onto the same bitmap, so a second call draws
        // over the first.
        CreatePicture();
        List<Bitmap> myBitmap = new ArrayList<Bitmap>();
        
        // Tall pictures are split into strips of at most 300 pixels
        if (bitmap.getHeight() < 1400)
            myBitmap.add(bitmap);
        else
            for (int i = 0; i < bitmap.getHeight(); i += 300)
            {
            	// These strips are 300 tall: a 1500-pixel picture gives five strips starting at 0,
            	// 300, 600, 900 and 1200. Below 1400 pixels the bitmap is returned as a single
            	// item.
            	int Height = (bitmap.getHeight() - i);
                Height = Math.min(300, Height);
                myBitmap.add(Bitmap.createBitmap(bitmap, 0, i, bitmap.getWidth(), Height));
            }
        
        return myBitmap;
    }

    //********************************************************************************
    protected void DrawHeaderText(String headerText)
    {
       // A first header row, with the size taken from the picture height.
       DrawHeaderText(headerText, 1, 0);
    }
    
    //********************************************************************************
    protected void DrawHeaderText(String headerText, int line, int specificFontSize)
    {
        Paint myTextPaint = Utilities.GetInfographicTextPaint(context, true);
        
        // A positive specificFontSize overrides the default of 10% of the drawing height; zero or
        // less keeps the default.
        if (specificFontSize > 0)
        {
            myTextPaint.setTextSize((int)(drawingRect.height() * .10));
            myTextPaint.setTextSize(specificFontSize);
        }
        else
            myTextPaint.setTextSize((int)(drawingRect.height() * .10));
        
        myTextPaint.setTextAlign(Paint.Align.CENTER);
        myTextPaint.setColor(context.getResources().getColor(R.color.TextColor));
        myTextPaint.setShadowLayer(2, 0, 2, context.getResources().getColor(R.color.NonGraphicTextColorShadow));
        Rect Limits = Utilities.GetTextSize(myTextPaint, headerText);
        // Text wider than 90% of the rectangle is scaled down in proportion: at a width of 600 the
        // limit is 540, so a header measuring 720 wide at size 64 becomes size 48.
        if (Limits.width() > (drawingRect.width() * .90))
        {
            myTextPaint.setTextSize((int)(myTextPaint.getTextSize() * ((drawingRect.width() * .90) / Limits.width())));
            myTextPaint.getTextBounds(headerText, 0, headerText.length(), Limits);
        }
        
        // The baseline sits 0.7 of topPadding below the top, and each later row adds 1.2 text
        // heights: with topPadding 96, the first row lands at (int)67.2 = 67.
        canvas.drawText(headerText, drawingRect.centerX(), drawingRect.top + (int)(topPadding * .7 + ((line - 1) * (myTextPaint.getTextSize() * 1.2))), myTextPaint);   
    }
   
    //********************************************************************************
    public void DrawSampleWatermark()
    {
        // ****************************  draw smaller watermark **********************
        Paint mySmallPaint = Utilities.GetInfographicTextPaint(context, true);   
        // These fixed pixel sizes do not scale with the picture.
        mySmallPaint.setTextSize(30);
        mySmallPaint.setTextAlign(Paint.Align.LEFT);
        mySmallPaint.setStyle(Paint.Style.FILL);
        
        // An alpha of 60 out of 255 keeps the text faint.
        mySmallPaint.setAlpha(60);
        String myText = "SAMPLE";
        Rect smallTextSize = Utilities.GetTextSize(mySmallPaint, myText);
        double xOffset = 1.5;
        double yOffset = 1.5;
        // SAMPLE is tiled over the whole canvas, spaced at 1.5 times its measured width and height
        // so the copies do not touch; each loop stops once the next position would start past the
        // canvas edge.
        for (int i = 0; i < canvas.getWidth()/(smallTextSize.width() * xOffset); i ++)
            for (int j = 0; j < canvas.getHeight()/(smallTextSize.height() * yOffset); j++)
                canvas.drawText(myText, (float)(smallTextSize.width() * i * xOffset), (float)(smallTextSize.height() * j * yOffset), mySmallPaint); 
        
        // *********************************** draw large watermark *****************
        Paint myPaint = Utilities.GetInfographicTextPaint(context, true);   
        myPaint.setColor(0xFFFF0000);        
        myPaint.setTextSize(100);
        myPaint.setTextAlign(Paint.Align.CENTER);
        myPaint.setStyle(Paint.Style.FILL);
        
        // The alpha must be set after setColor, because setColor replaces the alpha with the
        // colour's own, which here is fully opaque.
        myPaint.setAlpha(60);
        myText = "SAMPLE DATA ONLY";
        Rect textSize = Utilities.GetTextSize(myPaint, myText);
        // The large text shrinks to fit 80% of the drawing width; the second message below reuses
        // this size without being measured.
        if (textSize.width() > (drawingRect.width() * .80))
        {
            myPaint.setTextSize((int)(myPaint.getTextSize() * ((drawingRect.width() * .80) / textSize.width())));
            myPaint.getTextBounds(myText, 0, myText.length(), textSize);
        }
        
        int myX = canvas.getWidth()/2;
        int myY = canvas.getHeight()/4;
        // Rotating the canvas -45 degrees about the text anchor slants the text; the matching
        // rotate(45) restores the canvas so later drawing is unaffected.
        canvas.rotate(-45, myX, myY);
        canvas.drawText(myText, myX, myY, myPaint);
        canvas.rotate(45, myX, myY);
        
        // The integer division runs first, so the second message sits at twice a quarter of the
        // height: a height of 1001 gives 250 * 2 = 500.
        myY = canvas.getHeight()/4 * 2;
        canvas.rotate(-45, myX, myY);
        canvas.drawText("PLEASE PURCHASE FULL VERSION", myX, myY, myPaint);
        canvas.rotate(45, myX, myY);
    }
}
