/*
 * Runs controller.fetchAd off the UI thread; AdStateRunnable starts it from action 0 when a
 * request is pending.
 */
package game.sweet.block.mobi.vserv.android.ads;

final class ApplicationLaunchThread extends Thread {
	private AdStateRunnable parent;

	ApplicationLaunchThread(AdStateRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.controller.fetchAd();
	}
}
