package game.sweet.block.mobi.vserv.android.ads;

import android.app.Activity;
import android.os.SystemClock;

final class CloseButtonDelayThread extends Thread {

	/**
	 * Dialog object to show Ad in an Activity
	 */
	VservManager.AdDialog dialog;

	/**
	 * Constructor of this class
	 * 
	 * @param f
	 *            dialog that overlays the Ad
	 */
	CloseButtonDelayThread(VservManager.AdDialog f) {
		super();
		dialog = f;
	}

	/**
	 * Overriding super class method to show Close Button after 1 sec
	 */
	@Override
	public final void run() {
		// Sleeps off the UI thread. VservManager.context must be an Activity, or the cast fails.
		SystemClock.sleep(1000L);
		((Activity) VservManager.context).runOnUiThread(new CloseButtonShowRunnable(
				this));

	}

}
