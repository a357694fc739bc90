// Stand-in for the Adflex interstitial: a load marks it ready and tells the listener; show() shows a
// plain dialog and, when that is closed, tells the listener.
package vn.adflex.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAds implements Ads {
	private final Context context;
	private AdsListener listener;
	private boolean ready;

	public InterstitialAds(Context context) {
		this.context = context;
	}

	public void setAdsListener(AdsListener adsListener) {
		listener = adsListener;
	}

	public void loadAds(AdsRequest request) {
		ready = true;
		listener.onAdsLoaded(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		listener.onAdsOpened(this);
		new AlertDialog.Builder(context).setMessage("Adflex interstitial").setPositiveButton("Close", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						listener.onAdsClosed(InterstitialAds.this);
					}
				}).show();
	}
}
