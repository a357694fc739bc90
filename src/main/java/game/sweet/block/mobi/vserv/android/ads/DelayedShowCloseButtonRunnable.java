/*
 * Makes the controller's close button visible, reaching it through the skip delay thread's parent
 * AdStateRunnable; it changes a view, so it must run on the UI thread.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;

final class DelayedShowCloseButtonRunnable implements Runnable {

	private SkipButtonDelayThread parent;

	DelayedShowCloseButtonRunnable(SkipButtonDelayThread skipButtonDelayThread) {
		this.parent = skipButtonDelayThread;
	}

	@Override
	public final void run() {
		parent.parent.controller.closeButton.setVisibility(View.VISIBLE);
	}
}
