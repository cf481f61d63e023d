// Stand-in for the Google Play in-app billing helper: there is no store here, so every purchase
// answers unpaid. Only a test's own call to answerPaid makes it answer paid.
package midaDor.InFotoFree.utils;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private boolean paid = false;

	public IabHelper(Context ctx) {
	}

	/** For tests only: the next purchases succeed. */
	public void answerPaid() {
		paid = true;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		// Answers the listener at once, while Google's helper starts the Play purchase flow and
		// answers through handleActivityResult.
		if (paid)
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
		else
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."), null);
	}
}
