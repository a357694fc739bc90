package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;

/**
 * This is a listener class which is called on Close Click event.
 */

final class CloseClickListener implements View.OnClickListener {

	/**
	 * Dialog of Activity in which Ad is overlayed
	 */
	private VservManager.AdDialog dialog;

	/**
	 * Constructor of this class
	 * 
	 * @param f
	 *            dialog in which Ad is overlayed
	 */
	CloseClickListener(VservManager.AdDialog f) {
		dialog = f;
	}

	@Override
	public final void onClick(View v) {
		// The playback listener runs first, so the video position is reported and the player
		// released before the dialog closes.
		dialog.playbackListener.onAdClosed();
		dialog.dismiss();
	}
}
