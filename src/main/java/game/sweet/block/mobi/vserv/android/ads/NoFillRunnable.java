/*
 * Handles a banner request that returned no ad. It tells the listener, then, if refreshInterval is
 * yes, schedules NoFillRefreshRunnable after refreshRate seconds so that another request is tried.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.os.Handler;

/**
 * STANDALONE NO FILL runnable task
 */
final class NoFillRunnable implements Runnable {
	final VservAdController controller;

	/**
	 * Instantiates a no fill runnable task for banner ads.
	 * 
	 * @param controller
	 *            reference of the parent no fill ad controller object.
	 */
	NoFillRunnable(VservAdController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		/* no ad available */
		controller.adListener.onNoFill();

		/* start refresh handler -- optional */
		if (controller.vservConfigBundle.containsKey("refreshInterval")
				&& controller.vservConfigBundle.getString("refreshInterval").equals("yes")) {
			// -1 means no rate chosen yet: the requested rate wins unless it is -1, and then the
			// default is used.
			if (controller.refreshRate == -1) {
				controller.refreshRate = (controller.requestedRefreshRate == -1) ? controller.defaultRefreshRate
						: controller.requestedRefreshRate;
			}

			if (controller.refreshRate > 0) {
				// An existing refreshRunnable is kept, so one left by RefreshRunnable is reused
				// here.
				if (controller.refreshRunnable == null)
					controller.refreshRunnable = new NoFillRefreshRunnable(this);

				if (controller.refreshHandler == null)
					controller.refreshHandler = new Handler();
				else
					controller.refreshHandler.removeCallbacks(controller.refreshRunnable);

				// With shouldRefresh false nothing is scheduled, although the handler and runnable
				// are still prepared.
				if (controller.shouldRefresh) {
					controller.refreshHandler.postDelayed(controller.refreshRunnable, controller.refreshRate * 1000);
				}
			}
		}
	}
}
