/*
 * Sets up the untitled main screen, creates the shared IabHelper and starts ReminderService when
 * it is not already running. It then wires two buttons: one opens ProcessActivity to create an
 * infographic, the other opens the saved one. The second goes to ImagesActivity when mIsPremium is
 * set, or to FreeImageActivity with a "trial" extra otherwise, and only after DiskAccess reports
 * something saved.
 */
package midaDor.InFotoFree.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.midador.infoto.activities.ImagesActivity;
import com.midador.infoto.services.ReminderService;
import com.midador.infoto.services.ServiceManager;
import com.midador.infoto.utilities.DiskAccess;

import midaDor.InFotoFree.R;
import midaDor.InFotoFree.utils.IabHelper;

public class MainActivity extends Activity {

	// Set once a purchase of the full page succeeds
	public static boolean mIsPremium = false;
	/**
	 * Public and static, so each onCreate replaces the helper made before.
	 */
	public static IabHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mHelper = new IabHelper(this);

		// Checked first so a second launch of the screen does not start the service again.
		if (!ServiceManager.isServiceRunning(this, ReminderService.class.getName()))
			startService(new Intent(this, ReminderService.class));

		findViewById(R.id.mainNewBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ProcessActivity.class));
			}
		});

		findViewById(R.id.mainLoadBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a saved infographic a toast is shown and no viewer opens.
				if (!DiskAccess.ExistsOnDisk(MainActivity.this)) {
					Toast.makeText(MainActivity.this, "No infographic yet, please create one first!", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent myIntent = new Intent();
				if (mIsPremium) {
					myIntent.setClass(MainActivity.this, ImagesActivity.class);
				} else {
					myIntent.setClass(MainActivity.this, FreeImageActivity.class);
					// The viewer reads this extra to know it runs as the trial.
					myIntent.putExtra("trial", true);
				}
				startActivity(myIntent);
			}
		});
	}
}
