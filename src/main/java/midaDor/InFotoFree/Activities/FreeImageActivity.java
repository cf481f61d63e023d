/*
 * Adds an upgrade button on top of the inherited image screen and handles the in-app purchase of
 * the full page item. onCreate builds a BuyMenu, whose constructor creates the shared button and
 * places it in the bottom-right corner, then hides it. ViewChanged shows the button only while the
 * map slide is active. A click starts the purchase flow, and mPurchaseFinishedListener reports the
 * outcome.
 */
package midaDor.InFotoFree.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.midador.infoto.activities.ImagesActivity;

import midaDor.InFotoFree.R;
import midaDor.InFotoFree.utils.IabHelper;
import midaDor.InFotoFree.utils.IabResult;
import midaDor.InFotoFree.utils.Purchase;

public class FreeImageActivity extends ImagesActivity {

	private static String TAG = "FreeImageActivity";
	/**
	 * Set at the end of onCreate and passed by the click handler to the purchase flow, so it
	 * refers to the most recently created instance.
	 */
	public static FreeImageActivity Context;
	ImageButton btn;

	//Called when the page loads
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View configHint = new BuyMenu(this);
		configHint.bringToFront();
		addContentView(configHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// btn is non-null here only because the BuyMenu constructor above assigned it, and the
		// button stays hidden until ViewChanged reports the map slide.
		btn.setVisibility(View.GONE);
		Context = this;
	}

	
	//When the view changes 
	@Override
	public void ViewChanged(Boolean MapSlide) {
		if(MapSlide)
		{
			btn.setVisibility(View.VISIBLE);
		}
		else
		{
			btn.setVisibility(View.GONE);
		}
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
		new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			// purchase is only dereferenced in the success branch below.
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
			}
			

			else {
				Log.d(TAG, "Purchase successful.");

				if (purchase.getSku().equals("fullpageinfographic")) {
					Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
					alert("Thank you for purchasing the full page infographic, please create a new infographic to access your full page view!");
					// Only this SKU sets the shared premium flag, which ProcessActivity reads to
					// choose between ImagesActivity and this activity.
					MainActivity.mIsPremium = true;
				}

			}
		}
	};


	void complain(String message) {
		Log.e(TAG, "**** InFotoFree Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}


	public class BuyMenu extends View {

		public BuyMenu(Context context) {
			super(context);
			btn = new ImageButton(context);
			btn.setImageResource(midaDor.InFotoFree.R.drawable.buy);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Upgrade button
					Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
					String payload = "";
					// Request code 10001 and the empty payload go to the helper together with
					// mPurchaseFinishedListener, which receives the result.
					MainActivity.mHelper.launchPurchaseFlow(Context, "fullpageinfographic", 10001, 
							mPurchaseFinishedListener, payload);
				}

			});
			// This addContentView belongs to the outer activity, so the button is placed in the
			// activity's content at the bottom-right rather than inside this view.
			addContentView(btn,  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, // width, height
					Gravity.BOTTOM | Gravity.RIGHT)); // location

			this.bringToFront();
		}

	}

}
