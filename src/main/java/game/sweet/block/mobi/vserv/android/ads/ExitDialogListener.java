/*
 * Exit choice of the retry dialog: it forgets the stored response for the zone and finishes the
 * activity.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	private AdStateRunnable parent;

	ExitDialogListener(AdStateRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The stored response is removed only when a zoneId is configured, so an exit never leaves
		// a stale response behind for a retry on that zone.
		if (parent.controller.vservConfigBundle.containsKey("zoneId")) {
			if (VservAdController.zoneResponses.containsKey(parent.controller.zoneId)) {
				VservAdController.zoneResponses.remove(parent.controller.zoneId);
			}
		}
		parent.controller.activity.finish();
	}
}
