/*
 * Makes the close button visible for EndAdCloseDelayThread; it changes a view, so it is posted to
 * the UI thread.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;

final class ShowCloseButtonRunnable implements Runnable {
	private EndAdCloseDelayThread parent;

	ShowCloseButtonRunnable(EndAdCloseDelayThread endAdCloseDelayThread) {
		this.parent = endAdCloseDelayThread;
	}

	@Override
	public final void run() {
		parent.parent.controller.closeButton.setVisibility(View.VISIBLE);
	}
}
