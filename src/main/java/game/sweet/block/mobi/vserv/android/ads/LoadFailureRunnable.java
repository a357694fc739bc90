/*
 * Tells the host listener that loading the ad failed; it is a Runnable so the call can be posted
 * to another thread.
 */
package game.sweet.block.mobi.vserv.android.ads;

final class LoadFailureRunnable implements Runnable {
	private VservAdController controller;

	/**
	 * Instantiates a load failure runnable object.
	 * 
	 * @param controller
	 *            reference of the ad controller.
	 */
	LoadFailureRunnable(VservAdController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.adListener.onLoadFailure();
	}
}
