/*
 * On a background thread, creates a VservInstallReceiver for the context, then passes the stored
 * referrerUrl preference, which may be null, to trackReferrer.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.content.Context;

final class ReferrerFetchThread extends Thread {
	private final Context context;

	ReferrerFetchThread(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final void run() {

		new VservInstallReceiver(context);

		String referrer = VservTrackingManager.preferences.getString(
				"referrerUrl", null);
		VservInstallReceiver.trackReferrer(referrer);

	}

}
