/*
 * Shows a progress screen while a ProcessImages task builds the infographic, then moves on to the
 * result screen. onCreate sets up the window and the progress bar. onStart measures the usable
 * screen and starts a new task, and onStop cancels it, so every start runs a fresh task. When the
 * task finishes it opens ImagesActivity for premium users, or FreeImageActivity with a trial extra
 * otherwise.
 */
package midaDor.InFotoFree.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.midador.infoto.ProcessImages;
import com.midador.infoto.activities.ImagesActivity;
import com.midador.infoto.components.ProgressBarPlus;
import com.midador.infoto.utilities.DiskAccess;

import java.text.NumberFormat;
import java.util.Locale;

import midaDor.InFotoFree.R;

public class ProcessActivity extends Activity {

	private ProgressBarPlus pbDefaultM;
	private int width;
	private int height;
	private int statusBarHeight;
	private ProcessImages pbTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Looks up the platform's status bar height, and if the resource is missing
		// statusBarHeight stays 0 so that onStart falls back to a fixed value.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android"); 
		if (resourceId > 0) 
		{ 
			statusBarHeight = getResources().getDimensionPixelSize(resourceId); 
		} 
		// Android requires window features to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.process);
		pbDefaultM = (ProgressBarPlus)findViewById(R.id.pbDefault);

		Drawable progressIndicator = getResources().getDrawable(R.drawable.progress_indicator);
		// The bounds are the indicator's intrinsic size plus 15 px on each axis, so a 40x40
		// drawable becomes 55x55.
		Rect bounds = new Rect(0,0,progressIndicator.getIntrinsicWidth()+15, progressIndicator.getIntrinsicHeight()+15);
		progressIndicator.setBounds(bounds);
		pbDefaultM.setProgressIndicator(progressIndicator);
	}

	@Override
	protected void onStart() {
		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// For example, a 1920 px tall display with a 75 px status bar gives height 1845, and with
		// no status bar resource the height is 1920 - 50 = 1870.
		if (statusBarHeight > 0) //Subtract the status bar height
			height = dm.heightPixels-statusBarHeight;
		else
			height = dm.heightPixels-50; 
		width = dm.widthPixels;

		final TextView tv = (TextView) findViewById(R.id.processingLabel);
		tv.setVisibility(View.VISIBLE);

		pbTask = new ProcessImages(pbDefaultM, tv,this,width, height, !MainActivity.mIsPremium)
		{@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress[0]);
			pbM.setProgress(progress[0]);

			// The label is set and faded in over one second only on the first update. Locale.US
			// grouping prints 12345 as 12,345.
			if (!messageShown) {
				TextView label = (TextView)findViewById(R.id.processingLabel);
				label.setText("PROCESSING "+  NumberFormat.getNumberInstance(Locale.US).format(totalImages) +" IMAGES INTO AN AWESOME INFOGRAPHIC!");
				Animation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(1000);
				label.startAnimation(anim);

				messageShown = true;
			}
		}

		protected void onPostExecute(Boolean result)
		{
			if(MainActivity.mIsPremium)
			{
				Intent myIntent = new Intent();
				myIntent.setClass(ProcessActivity.this, ImagesActivity.class);
				// finish removes this progress screen so Back does not return to it, and CLEAR_TOP
				// drops any activities above an existing instance of the target.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				ProcessActivity.this.finish();

			}
			else
			{
				Intent myIntent = new Intent();
				myIntent.setClass(ProcessActivity.this, FreeImageActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				myIntent.putExtra("trial",true);
				startActivity(myIntent);
				ProcessActivity.this.finish();
			}

			overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
		}

		/**
		 * Runs on the UI thread before {@link #doInBackground}.
		 *
		 * @see #onPostExecute
		 * @see #doInBackground
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs DiskAccess.DeleteFromDisk on the UI thread before the background work begins.
			DiskAccess.DeleteFromDisk(ProcessActivity.this);
		}};
		pbTask.execute();
	}

	@Override
	protected void onStop(){
		super.onStop();
		// Because onStart builds a new task each time, returning to this screen restarts
		// processing from the beginning.
		pbTask.cancel(true);
	}
}
