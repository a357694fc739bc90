/*
 * Runs on the UI thread after the advertising id lookup: it prepares the request, shows the
 * waiting screen and marks a request as pending.
 */
package game.sweet.block.mobi.vserv.android.ads;

final class ShowWaitingScreenRunnable implements Runnable {
	private AdvertisingIdThread parent;

	ShowWaitingScreenRunnable(AdvertisingIdThread advertisingIdThread) {
		this.parent = advertisingIdThread;
	}

	@Override
	public final void run() {

		parent.controller.prepareAdRequest();
		parent.controller.showWaitingScreen();
		parent.controller.requestPending = true;
	}
}
