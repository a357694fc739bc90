/*
 * Periodic refresh after a shown banner: it clears the request cache and calls invokeApplication
 * to load a fresh ad.
 */
package game.sweet.block.mobi.vserv.android.ads;

final class RefreshRunnable implements Runnable {
	private AdStateRunnable parent;

	/**
	 * Create a refresh runnable task object.
	 * 
	 * @param adService
	 *            reference of the parent ad state runnable object.
	 */
	RefreshRunnable(AdStateRunnable adService) {
		this.parent = adService;
	}

	@Override
	public final void run() {
		parent.controller.requestCache.clear();
		parent.controller.invokeApplication();
	}

}
