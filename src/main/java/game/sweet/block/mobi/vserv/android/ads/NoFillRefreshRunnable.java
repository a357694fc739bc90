/*
 * Scheduled refresh after a no-fill: it clears the controller's request cache so the next call
 * starts a fresh request, then calls invokeApplication again.
 */
package game.sweet.block.mobi.vserv.android.ads;

final class NoFillRefreshRunnable implements Runnable {
	private NoFillRunnable parent;

	/**
	 * Create a no fill refresh runnable task object.
	 * 
	 * @param noFillRunnable
	 *            reference of the parent no fill runnable object.
	 */
	NoFillRefreshRunnable(NoFillRunnable noFillRunnable) {
		this.parent = noFillRunnable;
	}

	@Override
	public final void run() {
		parent.controller.requestCache.clear();
		parent.controller.invokeApplication();
	}

}
