/*
 * Shows a set of saved slides in a ViewFlipper that the user swipes through sideways, with a row
 * of dots marking the current slide and a tap-for-menu hint that fades out. Slides with one image
 * are plain ImageViews; taller slides are ScrollViews holding one ImageView per slice. For those,
 * only a window of slices around the visible area is decoded: BitmapWorkerTask loads slices and
 * clearBitmap recycles them as the user scrolls. onFling keeps the 1-based currentSlide in step
 * with the flipper, preloads the slide beyond the new neighbour and frees the one left behind. The
 * options menu writes slides to PNG files in background tasks and hands them to other apps through
 * intents, and onCreate counts launches in shared preferences to decide when to ask for a rating.
 */
package com.midador.infoto.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;
import com.midador.infoto.R;
import com.midador.infoto.Utilities;
import com.midador.infoto.imageclasses.Reusable;
import com.midador.infoto.utilities.DiskAccess;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImagesActivity extends Activity {

    /**
     * Preference file holding the launch counter and the rated, later and never answers of the
     * rating prompt.
     */
    public static final String PREFS_NAME = "InfotoPrefs";

	/**
	 * Usable screen size in pixels: the display height minus the status bar, set in onCreate and
	 * copied by the indicator and hint views.
	 */
	int width, height;
    /**
     * Number of image slices for each slide, read from disk; a count of 1 makes the slide a plain
     * ImageView, any other count a scrolling column of ImageViews.
     */
    List<Integer> Images;
    ViewFlipper viewFlipper;
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    /**
     * 1-based index of the slide on screen; subtract 1 to index Views or Images. It wraps between
     * 1 and the flipper's child count.
     */
    private int currentSlide = 1;
    /**
     * One view per slide, in the same order as Images and as the flipper's children, so one index
     * addresses all three.
     */
    ArrayList<View> Views = new ArrayList<View>();
    private GestureDetector gestureDetector; 
    View.OnTouchListener gestureListener; 
    /**
     * Fling limits in pixels and pixels per second: a horizontal move of over 120 px at over 200
     * px/s changes slide, unless the finger drifted over 250 px vertically.
     */
    private static final int SWIPE_MIN_DISTANCE = 120; 
    private static final int SWIPE_MAX_OFF_PATH = 250; 
    private static final int SWIPE_THRESHOLD_VELOCITY = 200; 
    protected View rect;
    /**
     * Makes the scroll hint toast appear only the first time a scrolling slide is reached.
     */
    private Boolean showedScrollDown = false; 
    private Boolean trial = false; 
    /**
     * Guards the initial preload in onStart so it runs once for this instance, not on every return
     * to the foreground.
     */
    private Boolean loaded = false; 
    /**
     * Height of the first slice bitmap that finishes loading into any scrolling slide; it stays 0
     * until then, and every scroll window measures its slices with it.
     */
    int imageHeight = 0; 
    /**
     * How many slices from the top a scrolling slide keeps loaded when its window is set up or
     * reset; raised to 3 in onPostExecute when two slices don't fill the screen.
     */
    int maxLoadedImages = 2; 
    
    /**
     * Builds one view per slide and adds them to the flipper, then stacks the dot indicator and
     * the fading hint on top, and finally updates the launch counter. The overlays are added after
     * setUp so they sit over the flipper.
     */
    @Override 
    public void onCreate(Bundle savedInstanceState) {

        /** Hide the title bar */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.images); 
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // resourceId is 0 when the platform has no status bar dimension, and then 50 px is taken
        // off instead.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    	if (resourceId > 0) {
    	    height = getResources().getDimensionPixelSize(resourceId);
    	}
	    if (height > 0)
	    {
	    	height = displaymetrics.heightPixels-height;
	    }else{
	    	height = displaymetrics.heightPixels-50;
	    }
        width = displaymetrics.widthPixels;		        
        viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper01);

    
    	/**  Read how many images each slide has */
        Images = DiskAccess.GetCountFromDisk(this);
        if (Images.size() == 0)
        {
        	this.finish();
        }
        /**Check if it is the Pro version or the trial version */
    	trial = getIntent().getBooleanExtra("trial", false);  
    	
    	/**  Set up the views for the images */
        for (int idx = 0; idx < Images.size(); idx++) 
        {
        	if (Images.get(idx) != 1)
        	{
    			// A final copy so the anonymous ScrollView keeps the slide number it belongs to.
    			final int index = idx;
        		// Each scrolling slide keeps its own load window: slices minLoaded-1 through
        		// maxLoaded-1 should hold bitmaps, and minLoadedY and maxLoadedY are the pixel
        		// edges at which the window shifts.
        		ScrollView myView  = new ScrollView(this) {
    				
            		int viewCount = Images.get(index);
            		int minLoaded = 1; //0 is preloaded
            		int maxLoaded = maxLoadedImages;
            		int minLoadedY = 0;
            		int maxLoadedY = 0;
            		// Half a slice of slack; it stays 0 until imageHeight is known, which is what
            		// triggers the set-up below.
            		int halfImage = 0;
            		
            	    @Override 
            	      public boolean onTouchEvent(MotionEvent event) {
            	        // Every touch goes to the shared gesture detector first, so taps and
            	        // sideways flings work on scrolling slides too; only unhandled events
            	        // reach normal scrolling.
            	        if (gestureDetector.onTouchEvent(event)) 
            	          return true; 
            	        else 
            	          return super.onTouchEvent(event); 
            	    }
            	    
            		@Override
                	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY); 
                		
                		// Only the slide on screen moves its window. Scroll events on other slides
                		// take the else branch, such as the reset to the top in onFling, which
                		// happens after currentSlide has already moved on.
                		if ((currentSlide-1) == index) //only check if it is the active slide
                		{
                			// First scroll after imageHeight is known sets the window edges from
                			// it; while imageHeight is still 0 this runs again on each event.
                			if (halfImage == 0)
	            			{
	            				halfImage = imageHeight / 2;
	            				maxLoadedY = maxLoaded * imageHeight;
		            			minLoadedY = imageHeight;
		            			maxLoaded = maxLoadedImages;
	            			}
                			
                			int top = scrollY;
                			int bottom = scrollY + this.getHeight();
	            			// Bottom edge plus half a slice passed the last loaded slice, so the
	            			// next one is loaded. Example: imageHeight 800, halfImage 400, view
	            			// height 1200 and maxLoadedY 1600; at scrollY 100, 1300 + 400 > 1600,
	            			// so slice 2 loads and maxLoadedY becomes 2400. At most one slice is
	            			// added per scroll event.
	            			if ((bottom + halfImage) > maxLoadedY && (maxLoaded < viewCount))
	            			{
	            				loadBitmap(currentSlide-1, maxLoaded);
	            				maxLoaded++;
	            				maxLoadedY = maxLoaded * imageHeight;
	            			}
	            			
	            			//Don't load offscreen    
	            			if ((bottom + halfImage) < (maxLoadedY - imageHeight))
	            			{
	            				// Reached when the bottom plus half a slice sits more than a whole
	            				// slice above maxLoadedY; the lowest loaded slice is recycled.
	            				// With maxLoadedY 2400 and imageHeight 800 this needs bottom + 400
	            				// under 1600.
	            				clearBitmap(currentSlide-1, maxLoaded-1);
	            				maxLoaded--;    
	                			maxLoadedY = maxLoaded * imageHeight;
	            			}
	                		
	            			// Top edge minus half a slice moved above the first loaded slice while
	            			// slices above it were dropped, so the slice just above (minLoaded-2)
	            			// is reloaded and the edge moves up.
	            			if ((top - halfImage) < minLoadedY && minLoaded > 1)
	            			{
	            				loadBitmap(currentSlide-1, minLoaded-2);
	            				minLoaded--;
	                			minLoadedY = (minLoaded-1) * imageHeight;
	            			}
	            			
	            			// Top edge minus half a slice is more than a slice below minLoadedY,
	            			// so the first loaded slice (minLoaded-1) is recycled and the window
	            			// moves down.
	            			if ((top - halfImage) > (minLoadedY + imageHeight))
	            			{
	            				clearBitmap(currentSlide-1, minLoaded-1);
	            				minLoadedY = minLoaded * imageHeight;
	            				minLoaded++;
	            			}
	            			 
            			}else{
            				minLoaded = 1; //0 means image is preloaded
	            			// Resets the window to the top slices so a later visit starts from the
	            			// top; halfImage is kept, so the set-up block does not run again.
	            			maxLoaded = maxLoadedImages; 	
	            			minLoadedY = 0;
	            			maxLoadedY = 0;
	            			Log.d("midaDor.InFoto", "Skipping");
            			}
                		
                	}
            	};
        		LinearLayout myLayout1 = new LinearLayout(this);
        		int totalHeight = 0;
        		// Reserves the height DiskAccess reports for this slide, so the column can be
        		// scrolled before its slices are decoded.
        		totalHeight = DiskAccess.GetBitmapHeight(idx, this);
        		myLayout1.setMinimumHeight(totalHeight);
        		//Split up the image into multiple views 
        		myLayout1.setOrientation(LinearLayout.VERTICAL); //Set a vertical orientation
                // Empty placeholders, one per slice; loadBitmap and clearBitmap address them by
                // position.
                for (int i = 0; i < Images.get(idx); i++){
                	ImageView iv = new ImageView(this);
                    iv.setBackgroundColor(Color.TRANSPARENT);
                	myLayout1.addView(iv);
                }      
                //Inside the scroll view, add layout
                myView.addView(myLayout1);
                Views.add(myView);
            }else{
                ImageView iv = new ImageView(this);  
                iv.setBackgroundColor(Color.TRANSPARENT);
                Views.add(iv);
            }
        }
        
        // Adds the views to the flipper in list order, so flipper child i is slide i.
        setUp();

        /** add the indicator that shows the current shown image */
		rect = new SelectedRect(this,height);
		// The dot indicator covers the whole window; its constructor also stores itself in rect.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT); 		
		ImagesActivity.this.addContentView(rect, params);

		/** create a ConfigMenu instructions hint that fades out after a few seconds */
		final ConfigMenu configHint = new ConfigMenu(this);  		
		configHint.bringToFront();
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT); 		
		ImagesActivity.this.addContentView(configHint, params);		
	    // Hint timeline: fade in over 1 s, hold, then fade out from 3 s to 4 s.
	    // AnimationSet(false) lets each part keep its own interpolator, and setFillAfter holds the
	    // final alpha of 0.
	    Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
	    fadeIn.setInterpolator(new AccelerateInterpolator());
	    fadeIn.setDuration(1000);
	    Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
	    fadeOut.setInterpolator(new DecelerateInterpolator());
	    fadeOut.setStartOffset(3000);
	    fadeOut.setDuration(1000);
	    AnimationSet animation = new AnimationSet(false);
	    animation.addAnimation(fadeIn);
	    animation.addAnimation(fadeOut);
	    animation.setFillAfter(true);
	    animation.setRepeatCount(0);
	    animation.setAnimationListener(new Animation.AnimationListener() {
	    	@SuppressLint("NewApi")
			@Override
	    	public void onAnimationEnd(Animation arg0) {
	    		configHint.setEnabled(false);
	    		// Removing the hint also ends its redraw loop, since its onDraw calls invalidate
	    		// every frame while attached.
	    		configHint.setAlpha(0);
	    		// Detached after this frame is drawn, so it no longer covers the slides
	    		configHint.post(new Runnable() {
	    			public void run() { ((ViewGroup) configHint.getParent()).removeView(configHint); }
	    		});
      		}
	    	@Override
	    	public void onAnimationRepeat(Animation arg0) {}
	    	@Override
	    	public void onAnimationStart(Animation arg0) {}		        	
	    });
	    
		configHint.setAnimation(animation);				
        
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Every onCreate adds one to the counter. The prompt shows on run 2 if no answer was
		// given, and on every run divisible by 3 until the user taps Rate or Never; Later only
		// stops the run-2 case. For example, after Later, runs 3, 6 and 9 still prompt.
		int numRuns = settings.getInt("numRuns", 0);
		Boolean rated = settings.getBoolean("rated", false);
		Boolean later = settings.getBoolean("later", false);
		Boolean never = settings.getBoolean("never", false);
		// One editor serves the counter and the button handlers; the counter is committed at the
		// end of onCreate, and Later and Never commit their answer when tapped.
		SharedPreferences.Editor editor = settings.edit();
		numRuns++;
		editor.putInt("numRuns",numRuns);
		
		if (((numRuns == 2) && !rated && !never && !later)  || (!rated && !never && ((numRuns%3)==0)))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("If you like Infoto please rate it!")
				   .setNeutralButton("Later",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						editor.putBoolean("later", true);
						editor.commit();
					}
				})
	      	       .setPositiveButton("Rate",new DialogInterface.OnClickListener() {
	      	    	public void onClick(DialogInterface dialog, int id) {
	    				editor.putBoolean("rated", true);
	    				editor.commit();
	    		        Intent intent = new Intent(Intent.ACTION_VIEW);
	    		        // Opens this app's store page through a market: URI built from the package
	    		        // name.
	    		        intent.setData(Uri.parse("market://details?id="+ImagesActivity.this.getPackageName()));
	    				ImagesActivity.this.startActivity(intent);	
	    				editor.putBoolean("rated", true);
	    			}
	    			})
	    	       .setNegativeButton("Never",new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int id) {
	    				editor.putBoolean("never", true);
	    				editor.commit();
	    	            dialog.cancel();
	    			}
	    	    })
	    		;
			AlertDialog ad = builder.create();
			ad.show();
			    	
		}

		// Commit the edits!
		editor.commit();
	}
    
    /**
     * Runs the initial preload once: slice 0 of the current slide and of its neighbours on each
     * side, plus slice 1 of the previous slide. Neighbours wrap, so on slide 1 of 4 the previous
     * is index 3 and the next index 1; with a single slide both resolve to 0.
     */
    @Override
     protected void onStart()
    {
    	super.onStart();
    	if (!loaded)
    	{
			int next, previous;
			int slideCurrent = currentSlide-1;
	        if((slideCurrent-1) < 0)
	        {
	        	previous = Images.size()-1;
	        }else{
	        	previous = slideCurrent -  1;
	        }
	        if((slideCurrent+1)>(Images.size()-1))
	        {
	        	next = 0;
	        }else{
	        	next = slideCurrent +  1;
	        }
	        /** Pretend current slide changed so that resources are loaded for the active frame */		    
	   		loadBitmap(slideCurrent, 0);	    	
	   		loadBitmap(next, 0);
	   		loadBitmap(previous, 0);
	   		loadBitmap(previous, 1); //LOAD SECOND EXTRA IMAGE
	   		loaded =true;
    	}
    }
    
    /** Called after the shown slide changes; does nothing here */
    public void ViewChanged(Boolean MapSlide)
	{
		
	}

    /**
     * Starts a background load of one slice; the slide index travels as the task parameter and the
     * slice position inside the task. The target view is picked here, on the UI thread.
     */
    private void loadBitmap(int num, int ordinal) {
    	Log.d("midaDor.InFoto","Loading image for View "+num+" ordinal "+ordinal);
    	BitmapWorkerTask task = new BitmapWorkerTask(Views.get(num),ordinal);
        task.execute(num);
    }
    
    /**
     * Recycles the bitmap in slice ordinal of a scrolling slide, or the single bitmap of a plain
     * slide (ordinal is then ignored), and empties the ImageView. A view with no drawable or no
     * bitmap is left alone.
     */
    private void clearBitmap(int num, int ordinal) {
    	Log.d("midaDor.InFoto","Erasing image for View "+num+" at "+ordinal);
    	View myView = Views.get(num);
    	if (myView instanceof ScrollView) 
    	{
			LinearLayout layoutChild = (LinearLayout) ((ScrollView) myView).getChildAt(0);
			BitmapDrawable bd=(BitmapDrawable) ((ImageView)layoutChild.getChildAt(ordinal)).getDrawable();
			if (bd != null)
			{
				if (bd.getBitmap() != null)
				{
					bd.getBitmap().recycle();
					((ImageView)layoutChild.getChildAt(ordinal)).setImageBitmap(null);				}
			}
		}else{	
		    BitmapDrawable bd=(BitmapDrawable) ((ImageView) myView).getDrawable();
		    if (bd != null)
		    {
		    	if (bd.getBitmap() != null)
		    	{
					bd.getBitmap().recycle();
					((ImageView) myView).setImageBitmap(null);
				}
		    }
		}
		
    }
    
    /**
     * Frees a whole slide: its ImageView, or every slice of a scrolling slide one by one through
     * the two-argument overload.
     */
    private void clearBitmap(int num) 
    {
    	Log.d("midaDor.InFoto","Erasing image for View "+num);
		View myView = Views.get(num);
		if (myView instanceof ImageView) 
		{
			BitmapDrawable bd=(BitmapDrawable) ((ImageView)myView).getDrawable();
			if (bd != null)
			{
				if (bd.getBitmap() != null)
				{
					bd.getBitmap().recycle();
					((ImageView)myView).setImageBitmap(null);
				}
			}
		}else if (myView instanceof ScrollView)
		{
			LinearLayout layoutChild = (LinearLayout) ((ScrollView) myView).getChildAt(0);
			for (int i=0; i<layoutChild.getChildCount(); i++)
			{
				clearBitmap(num,i);
			}
		}
	}
    
    /** Loads a single image from disk into a slide's view */
    private class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
            /**
             * Held weakly so a pending load does not keep a slide's view reachable; if the view
             * has been collected, get() returns null and the result is dropped.
             */
            private final WeakReference<View> imageViewReference;
            /**
             * Position of the slice this task fills within a scrolling slide.
             */
            private int ImageCount = 0;
    
            public BitmapWorkerTask(View imageView, int Image) {
                imageViewReference = new WeakReference<View>(imageView);
                ImageCount = Image;
            }

    		@Override
            protected Bitmap doInBackground(Integer... params) {
    			Bitmap Result = null;
    			// Any failure while reading yields null, which onPostExecute ignores, so the slot
    			// stays empty.
    			try
    			{
    				Result = DiskAccess.LoadFromDiskSingle(ImagesActivity.this, params[0], ImageCount);
    			}catch (Exception ex){
    			}
                return Result;
            }
    
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (imageViewReference != null && bitmap != null && imageViewReference.get() instanceof ImageView ) {
                    ImageView iv = (ImageView)imageViewReference.get();
                    if (iv != null) 
                    {
                                    iv.setImageBitmap(bitmap);
                    }
                }else if (imageViewReference != null && bitmap != null && imageViewReference.get() instanceof ScrollView ){
					ScrollView iv=  (ScrollView) imageViewReference.get();
                    if (iv != null) 
                    {
                    	// The slice's minimum height is set to its bitmap height so the column
                    	// grows to the real slice size.
                    	LinearLayout layoutChild = (LinearLayout) iv.getChildAt(0);
	        			((ImageView)layoutChild.getChildAt(ImageCount)).setImageBitmap(bitmap);
	        			((ImageView)layoutChild.getChildAt(ImageCount)).setMinimumHeight(bitmap.getHeight());
	        			// imageHeight is shared by all scrolling slides and set once, from
	        			// whichever slice bitmap finishes first.
	        			if (imageHeight == 0)
            			{
            				imageHeight = bitmap.getHeight();
            			}    
	        			else{
	        				// If two slices are shorter than the usable height, a third slice is
	        				// fetched for this slide. maxLoadedImages is raised to 3 for
	        				// windows that initialise or reset after this.
	        				if ((ImageCount == 1) && ((imageHeight*2) < height)) //If the second image has loaded and two images don't fill the screen
	        				{
	        					// Example: imageHeight 500 and height 1200 give 1000 < 1200, so
	        					// slice 2 loads; Views.indexOf finds the slide number from the
	        					// view.
	        					loadBitmap(Views.indexOf(iv), 2); //Load more image views on larger screens
	        					maxLoadedImages = 3;
	        				}
	        			}
        			}				
				}
            }
    }
    
    /**
     * Touches not consumed by a slide view, such as those on plain image slides, reach the
     * activity and go to the gesture detector.
     */
    @Override 
    public boolean onTouchEvent(MotionEvent event) { 
        return gestureDetector.onTouchEvent(event); 
    } 

	/** Set up walkthrough animations and gestures */
    private void setUp()
    { 
        slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        // Gesture detection 
        gestureDetector = new GestureDetector(new MyGestureDetector()); 
        gestureListener = new View.OnTouchListener() { 
                public boolean onTouch(View v, MotionEvent event) { 
                return gestureDetector.onTouchEvent(event); 
            } 
        };
    	
        // Insertion by explicit index keeps flipper child order equal to Views order.
        int idx = 0;
        for (View myView : Views)
        {
        	viewFlipper.addView(myView, idx);
        	idx++;
        }
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// The purchase entry stays visible only when the activity was started with the trial extra
    	// set.
    	if (!trial) {menu.findItem(R.id.mainmenu_purchase).setVisible(false);}
    	return true; 
    } 
    
    @Override 
    public boolean onCreateOptionsMenu(Menu menu) { 
        MenuInflater inflater = getMenuInflater(); 
        inflater.inflate(R.menu.mainmenu, menu);
		return true;
    }
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) { 
		if(item.getItemId() == R.id.mainmenu_email) {
			EmailCopy();
		}
		if(item.getItemId() == R.id.mainmenu_share) {
			Share();
		}
		if(item.getItemId() == R.id.mainmenu_purchase) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        // Opens the store page of a fixed package id rather than one built from this app's
	        // package name.
	        intent.setData(Uri.parse("market://details?id=midaDor.InFoto"));
			startActivity(intent);
		}
		return true; 
    }
    
    /**
     * Both export actions need mounted external storage because their tasks write PNG files before
     * handing them on.
     */
    private void EmailCopy() {
    	// check for storage mount
    	if( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	        Toast.makeText(this,"Please wait, preparing images for email!", Toast.LENGTH_LONG).show();
	    	ProcessEmailsToSend processTask = new ProcessEmailsToSend();
		    processTask.execute();
    	}else{
            Toast.makeText(this, "No storage found to process images!", Toast.LENGTH_SHORT).show();
    	}
    }
    
    private void Share() {
    
    	// check for storage mount
    	if( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    	{
	            Toast.makeText(this,"Please wait, preparing image for sharing!", Toast.LENGTH_LONG).show();
	    		ShareTask processTask = new ShareTask();
			    processTask.execute();
    	}else{
    		Toast.makeText(this, "No storage found to process images!", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Writes every slide with its background added, naming each file by its slide index, and
     * collects a file URI for each. onPostExecute then offers them all in one ACTION_SEND_MULTIPLE
     * intent.
     */
    public class ProcessEmailsToSend extends AsyncTask<Void, Void, Void> {
    	ArrayList<Uri> uris = new ArrayList<Uri>();

		@Override
		protected void onPostExecute(Void v) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			emailIntent.setType("plain/text");
			emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "InFoto - Photo Infographic Creator");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out my Android Photo Infographic!");
			emailIntent.putExtra(Intent.EXTRA_STREAM, uris);
			startActivity(emailIntent);
		}

		@Override
		protected Void doInBackground(Void... params) {
	    	Bitmap tmp; 
			File pngDir = DiskAccess.getImageDirectoryFile(ImagesActivity.this);
	    	for (int i = 0; i < Views.size(); i++)
	    	{
	    		View currentView = Views.get(i);
	    		// Plain slides export their first decoded image; scrolling slides pass the full
	    		// list of slices to the AddBackground overload that takes a list.
	    		if (currentView instanceof ImageView)
	    		{
	    			tmp = DiskAccess.LoadFromDisk(ImagesActivity.this, i).get(0);
	    			tmp = Reusable.AddBackground(ImagesActivity.this,tmp);
	    			DiskAccess.SaveToDisk(tmp, "InFoto-"+i, ImagesActivity.this);
	    		}else{
	    			tmp = Reusable.AddBackground(ImagesActivity.this,DiskAccess.LoadFromDisk(ImagesActivity.this, i));
	    			DiskAccess.SaveToDisk(tmp, "InFoto-"+i, ImagesActivity.this);
	    		}  	
	    		// The URI is built from the image directory and the same name plus .png, matching
	    		// the name just given to SaveToDisk.
	    		uris.add(Uri.fromFile(new File(pngDir,"InFoto-"+i+".png")));
	    	}
			
			return null;
		} 
	}
    
    /**
     * Exports only the slide on screen under one fixed name, then shares it through a chooser
     * using the URI DiskAccess returns for that name.
     */
    public class ShareTask extends AsyncTask<Void, Void, Void> {
        ArrayList<Uri> uris = new ArrayList<Uri>();

 		@Override
 		protected void onPostExecute(Void v) { 
 			Intent shareCaptionIntent = new Intent(Intent.ACTION_SEND);
 			shareCaptionIntent.setType("image/png");
 			shareCaptionIntent.putExtra(Intent.EXTRA_STREAM , DiskAccess.GetURIFromDisk("InFoto",ImagesActivity.this));
 			String shareBody = "Check out the cool infographic about my Android photos I made!";
 			shareCaptionIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
 			shareCaptionIntent.putExtra(Intent.EXTRA_TITLE,shareBody);
 			shareCaptionIntent.putExtra(Intent.EXTRA_SUBJECT,shareBody);
 			startActivity(Intent.createChooser(shareCaptionIntent, getString(R.string.menu_share)));
 		}

 		@Override
 		protected Void doInBackground(Void... params) {
 	    	Bitmap tmp; 
 			View currentView = Views.get(currentSlide-1);
 			if (currentView instanceof ImageView)
    		{
    			// A plain slide is exported from the drawable currently in its ImageView; a
    			// scrolling slide is rebuilt from its slide index.
    			tmp = Reusable.AddBackground(ImagesActivity.this,((ImageView) Views.get(currentSlide-1)).getDrawable());
    			DiskAccess.SaveToDisk(tmp, "InFoto", ImagesActivity.this);
 			}else{
    			tmp = Reusable.AddBackground(ImagesActivity.this,currentSlide-1);
    			DiskAccess.SaveToDisk(tmp, "InFoto", ImagesActivity.this);
    		}	

 			
 			return null;
 		} 
    }


    /**
     * A confirmed single tap opens the options menu, as the hint says; a horizontal fling changes
     * slide.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener { 
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
        	openOptionsMenu();
        	return true;
        }
         
        @SuppressLint("NewApi")
        @Override 
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        	// lastSlide becomes the 0-based index of the slide being left, fixed before
        	// currentSlide changes.
        	int lastSlide = currentSlide; 
            try {         	
            	lastSlide = lastSlide-1; 
                // Mostly vertical drags are left to scrolling.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false; 
                }
                Boolean changeSlide = false;
                // Finger moved left, so the next slide is shown. previous is the slide before the
                // current one and next the slide two ahead, both wrapping; with 4 slides on index
                // 3, previous is 2 and next is 3 + 2 - 4 = 1.
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { 
                	
        			int next, previous, oldnext;
        			int slideCurrent = currentSlide-1;
			        if((slideCurrent-1) < 0)
			        {
			        	previous = Images.size()-1;
			        }else{
			        	previous = slideCurrent -  1;
			        }
			        if((slideCurrent+2)>(Images.size()-1))
			        {
			        	oldnext = 0;
			        	next = ((slideCurrent + 2 - Images.size()) + oldnext); 
			        }else{
			        	next = slideCurrent +  2;
			        }
			        /** Pretend current slide changed so that resources are loaded for the next frame */		    
	    			// With two slides the previous one is the one about to be shown
	    			if (Images.size() > 2) clearBitmap(previous);
	    			// The slide two ahead becomes the new slide's right neighbour, so its first
	    			// slice is loaded now, plus the second if it scrolls. previous ends up two
	    			// behind and is freed.
	    			loadBitmap(next, 0);
	    			if (Views.get(next) instanceof ScrollView) {	    		    	
		    			loadBitmap(next, 1);
	    			}
	                viewFlipper.setInAnimation(slideLeftIn); 
	                viewFlipper.setOutAnimation(slideLeftOut); 
	                viewFlipper.showNext();
	                // Wraps exactly as showNext does, so currentSlide stays equal to the shown
	                // child's position plus one.
	                if ((currentSlide + 1) > viewFlipper.getChildCount()) currentSlide = 1;
	                else currentSlide ++;
	                changeSlide = true;
                }else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { 
                	
                	
        			// Finger moved right, the mirror case: previous is two behind and next one
        			// ahead, both wrapping. With 4 slides on index 0, previous is 4 - 2 = 2 and
        			// next is 1. previous becomes the new left neighbour and is loaded; next ends
        			// two ahead and is freed.
        			int next, previous;
        			int slideCurrent = currentSlide-1;
			        if((slideCurrent-2) < 0)
			        {
			        	previous = Images.size()-Math.abs((slideCurrent - 2));
			        }else{
			        	previous = slideCurrent -  2;
			        }
			        if((slideCurrent+1)>(Images.size()-1))
			        {
			        	next = 0;
			        }else{
			        	next = slideCurrent +  1;
			        }
			        /** Pretend current slide changed so that resources are loaded for the next frame */		    
    	   			if (Images.size() > 2) clearBitmap(next);
    	   			loadBitmap(previous, 0);
    	   			if (Views.get(previous) instanceof ScrollView) 
      		        {
    	   				loadBitmap(previous, 1);
    	   			}
	    			
	                viewFlipper.setInAnimation(slideRightIn); 
	                viewFlipper.setOutAnimation(slideRightOut);
	                viewFlipper.showPrevious();
	                if ((currentSlide - 1) < 1) currentSlide = viewFlipper.getChildCount();
	                else currentSlide --;
	                changeSlide = true;
                }
                if (changeSlide)
                {
                	rect.invalidate();
                	// The slide left behind is scrolled to the top, which resets its load window.
                	// It is then emptied and given back its first two slices, so a return visit
                	// starts from the top.
                	if (Views.get(lastSlide) instanceof ScrollView)
                	{
	                	((ScrollView)Views.get(lastSlide)).setScrollY(0); //scroll up on last slide
	                	clearBitmap(lastSlide);
	        			loadBitmap(lastSlide, 0);
	        			loadBitmap(lastSlide, 1); //LOAD SECOND EXTRA IMAGE
                	}
                	if (Views.get(currentSlide-1) instanceof ScrollView)
                	{
                		// The scroll hint toast appears once per activity instance.
                		if (!showedScrollDown)
                		{
                			showedScrollDown = true;
                			Toast.makeText(ImagesActivity.this, "Sroll Down To See More!", Toast.LENGTH_SHORT).show();
                		}
                		ViewChanged(true);
                	}else{
                		ViewChanged(false);
                	}
                }
            }catch (Exception ex){
            	Log.d("midaDor.InFoto",ex.toString());
            }
            // Always reports the fling unhandled, even after a slide change; any exception during
            // the handling is only logged.
            return false; 
        }
    }
    
    /**
     * Row of dots centred at the bottom, one per slide, with the dot for currentSlide in the dark
     * colour. Sizes scale with width: width 1080 and 4 slides give radius 10, spacing 60, row
     * width 40 + 180 = 220 and posX 430. The dot centres then fall at x 445, 505, 565 and 625, at
     * y height - 20.
     */
    public class SelectedRect extends View
    {
    	int width;
    	int height;
    	Paint paint;
    	Paint paintSelected;
    	int circleRadius;
    	int circleSpacing;
    	int circlesWidth;
    	int posX;
    	public SelectedRect(Context context, int heightGiven) {
			super(context);	
			// Also stores itself in the activity's rect field, which onFling invalidates to redraw
			// the dots.
			rect = this;
			width = ImagesActivity.this.width;
			if (heightGiven > 0)
			{
				height = heightGiven;
			}else{
				height = ImagesActivity.this.height;
			}
    	    paint = new Paint();
    	    paint.setStyle(Paint.Style.FILL);
    	    paint.setColor(getResources().getColor(R.color.NavigatorLight));
    	    paint.setAntiAlias(true);
    	    paintSelected = new Paint();
    	    paintSelected.setStyle(Paint.Style.FILL);
    	    paintSelected.setColor(getResources().getColor(R.color.NavigatorDark));
    	    paintSelected.setAntiAlias(true);
    	    circleRadius = width/100;
    		circleSpacing = circleRadius * 6;
    		circlesWidth = circleRadius*Images.size() + circleSpacing*(Images.size()-1);
    		posX = width/2 - circlesWidth/2;
    	    bringToFront();
		}
	    @Override
	    protected void onDraw(Canvas canvas) {
	    	super.onDraw(canvas);
		   	 for (int number = 1; number <= Images.size(); number++)
		   	 {
		   		 if (number == currentSlide)
		   		 {
		   			canvas.drawCircle((int) (circleSpacing*.25 + posX+((number-1)*circleSpacing)), height-(circleRadius*2), circleRadius, paintSelected);
		   		 }else{
		   			canvas.drawCircle((int) (circleSpacing*.25 + posX+((number-1)*circleSpacing)), height-(circleRadius*2), circleRadius, paint);
		   		 }
		   	 }
	    }
    }
    
    /**
     * Hint overlay: a translucent circle of radius height/3 at the screen centre, the tap icon
     * drawn once from SVG into a bitmap a quarter of the height tall, and two lines of text under
     * it.
     */
    public class ConfigMenu extends View
    {
    	int width;
    	int height;
    	Paint paint;
    	Paint picPaint;
    	Paint textPaint;
    	SVG gestureIcon;
    	Bitmap gestureIconBitmap;	
    	Canvas canvas1;   	
    	Point loc;
    	Rect picO;
    	Rect picLoc;
    	
    	public ConfigMenu(Context context) {
			super(context);	
    	    Resources res = context.getResources();
    	    gestureIcon = SVGParser.getSVGFromResource(res, R.raw.gesturetap);

    		width = ImagesActivity.this.width;
			height = ImagesActivity.this.height;
    	    paint = new Paint();
    	    paint.setStyle(Paint.Style.FILL);
    	    paint.setColor(context.getResources().getColor(R.color.NavigatorDark));
    	    paint.setAntiAlias(true);
    	    paint.setAlpha(95);
    	    loc = new Point(width/2, height/2);
    	    int iheight = height/4;
    	    // The icon width keeps the width-to-height ratio of the SVG's limits at the chosen
    	    // height.
    	    int iwidth = (int) (iheight*((gestureIcon.getLimits().width()/gestureIcon.getLimits().height())));
    	    gestureIconBitmap = Bitmap.createBitmap(iwidth, iheight, Bitmap.Config.ARGB_8888);
    	    canvas1 = new Canvas(gestureIconBitmap);	    
    	    // Places the icon with three quarters of it above the centre point and one quarter
    	    // below, leaving room for the text.
    	    picLoc = new Rect(loc.x-iwidth/2,(int) (loc.y-(iheight*.75)), loc.x+iwidth/2, (int) (loc.y+(iheight*.25)));
    	    picO= new Rect(0,0,iwidth,iheight);
    	    
    	    canvas1.drawPicture(gestureIcon.getPicture(),picO);
    	    picPaint = new Paint();
    	    picPaint.setAntiAlias(true);
    	    textPaint = new Paint();
    	    textPaint.setAntiAlias(true);
    	    textPaint.setColor(Color.WHITE);
    	    textPaint.setTextAlign(Paint.Align.CENTER);
    	    // Text size is a fifth of the icon height.
    	    textPaint.setTextSize((float) (iheight*.20));
    	    textPaint.setTypeface(Utilities.GetTypeface(context,true));

    	    this.bringToFront();
		}
	    @Override
	    protected void onDraw(Canvas canvas) {
	    	super.onDraw(canvas);
    	    canvas.drawCircle(loc.x, loc.y, height/3, paint);
    	    canvas.drawBitmap(gestureIconBitmap, picO, picLoc, picPaint);
    	    // The first line's baseline is half the icon height below centre; the second sits
    	    // another 1.5 text sizes lower.
    	    canvas.drawText("TAP ANYWHERE TO",loc.x, (int) (loc.y+(picLoc.height()*.5)), textPaint);
    	    canvas.drawText("ACCESS THE MENU",loc.x, (int) (loc.y+(picLoc.height()*.5)+(textPaint.getTextSize()*1.5)), textPaint);
	    	// Requests another draw every frame while the view is attached; the animation listener
	    	// removes the hint from its parent once the fade ends.
	    	this.invalidate();
	    }
    }
    
  }
