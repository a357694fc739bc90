/*
 * Retry choice of the retry dialog: it shows the waiting screen again and marks a request as
 * pending, which action 0 of AdStateRunnable then consumes.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	private AdStateRunnable parent;

	RetryDialogListener(AdStateRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.controller.showWaitingScreen();
		parent.controller.requestPending = true;
	}
}
