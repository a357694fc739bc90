/*
 * Closes the ad dialog when its dismiss control is tapped. The dialog's dismiss listener is told
 * first, and only then is the dialog removed.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;

/***
 * Dismiss listener
 */
final class DismissClickListener implements View.OnClickListener {
	private VservAd.AdDialog dialog;

	/**
	 * Constructs a dismiss button listener object.
	 * 
	 * @param dialog
	 *            reference of the container dialog object.
	 */
	DismissClickListener(VservAd.AdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismissListener.onDismiss();
		dialog.dismiss();
	}
}
