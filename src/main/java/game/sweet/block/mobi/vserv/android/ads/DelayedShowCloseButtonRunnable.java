package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;

final class DelayedShowCloseButtonRunnable implements Runnable {

	private CloseButtonDelayThread2 parent;

	DelayedShowCloseButtonRunnable(CloseButtonDelayThread2 closeButtonDelayThread2) {
		this.parent = closeButtonDelayThread2;
	}

	@Override
	public final void run() {
		parent.parent.controller.closeButton.setVisibility(View.VISIBLE);
	}
}
