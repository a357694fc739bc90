/*
 * Waits one second off the main thread, then posts DelayedShowCloseButtonRunnable to the UI thread
 * of the controller's activity, but only if that activity is still set.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.os.SystemClock;

final class SkipButtonDelayThread extends Thread {
	AdStateRunnable parent;

	SkipButtonDelayThread(AdStateRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		/* 1 second */
		SystemClock.sleep(1000);

		if (parent.controller.activity != null) {
			parent.controller.activity.runOnUiThread(new DelayedShowCloseButtonRunnable(this));
		}
	}
}
