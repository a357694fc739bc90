/*
 * Each public call builds a config with the zone and showAt inapp, then makes and starts a
 * VservAdController with no activity and with an IAddCallback that decides where the view goes.
 * context is static and every new VservManager replaces it, so all managers use the activity given
 * last. currentAd holds the most recent request; loadedAds keeps loadAd's controllers until
 * VservAd.show takes them out.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;

/**
 * The app's way into the ad library, made on the caller's Activity: an ad in a container
 * (renderAd, refreshed), an ad in a dialog over the app (displayAd), or an ad loaded now and shown
 * later (loadAd, then VservAd.show).
 */
public class VservManager {
	static Context context;
	/** The controllers of the ads that loadAd started, by their VservAd's tag. */
	static final HashMap<String, VservAdController> loadedAds = new HashMap<String, VservAdController>();

	AdDialog adDialog;
	boolean canShowAd = true;
	AdClickReceiver adClickReceiver;
	LinearLayout progressLayout;
	VservAdController currentAd;
	private int adCount;

	public VservManager(Activity activity) {
		context = activity;
		new ReferrerFetchThread(activity).start();
	}

	public void renderAd(String zoneId, ViewGroup container) throws ViewNotEmptyException {
		// The check comes before any request starts, so a non-empty container costs no network
		// call.
		if (container.getChildCount() > 0) {
			throw new ViewNotEmptyException("The container for zone " + zoneId + " is not empty");
		}
		// The refreshInterval value is "yes" only for container ads; dialog and loaded ads pass
		// "no".
		request(zoneId, "yes", new ViewGroupAdCallback(this, container));
	}

	public void displayAd(String zoneId) {
		// This resets the flag to true, so an earlier timeout does not keep this ad out of view.
		handleTimeout(true);
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("Loading ad...");
		request(zoneId, "no", new ProgressDialogCallback(this, progress));
	}

	public void loadAd(String zoneId, AdLoadCallback callback) {
		// The per-manager counter makes each tag unique: a second loadAd for zone z1 gets z1#2, so
		// two loads of one zone do not overwrite each other in the map.
		String tag = zoneId + "#" + (++adCount);
		loadedAds.put(tag, request(zoneId, "no", new AdLoadCallbackAdapter(this, tag, callback)));
	}

	/** False keeps an ad that arrives after the timeout out of view. */
	void handleTimeout(boolean showAd) {
		canShowAd = showAd;
	}

	private VservAdController request(String zoneId, String refreshInterval, IAddCallback callback) {
		Bundle config = new Bundle();
		config.putString("zoneId", zoneId);
		config.putString("showAt", "inapp");
		config.putString("refreshInterval", refreshInterval);
		// A null activity sends fetchAd down the listener path, without the full-screen states.
		currentAd = new VservAdController(context, null, config, callback);
		currentAd.invokeApplication();
		return currentAd;
	}

	/** The ad in a dialog over the app; its close button shows after one second. */
	class AdDialog extends Dialog {
		final VservAd.AdPlaybackListener playbackListener;

		AdDialog(Context context, View adView, VservAd.AdPlaybackListener listener) {
			super(context);
			playbackListener = listener;
			// This call must come before setContentView, because Android throws when a window
			// feature is requested after content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			RelativeLayout layout = new RelativeLayout(context);
			layout.addView(adView);
			ImageView close = new ImageView(context);
			close.setId(context.getResources().getIdentifier("closeButton", "id", context.getPackageName()));
			close.setImageResource(context.getResources().getIdentifier("vserv_close_advertisement", "drawable",
					context.getPackageName()));
			close.setVisibility(View.INVISIBLE);
			close.setOnClickListener(new CloseClickListener(this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The close button is added after the ad view, so it draws on top of it in the top
			// right corner.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout.addView(close, params);
			setContentView(layout);
			new CloseButtonDelayThread(this).start();
		}
	}

	/** Closes the ad dialog when a link in the ad was opened. */
	class AdClickReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			// This uses the manager's current adDialog, which must be set before this receiver
			// gets a broadcast.
			adDialog.dismiss();
		}
	}
}
