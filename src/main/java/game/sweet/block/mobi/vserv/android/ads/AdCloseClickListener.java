/*
 * Handles a tap on the close icon of a shown ad. If a video player exists, it records the player's
 * current position in OrmmaPlayer.duration_played, reports the video data, releases the player,
 * and then returns to the app through loadMainApp.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;

import game.sweet.block.mobi.vserv.org.ormma.controller.util.OrmmaPlayer;

final class AdCloseClickListener implements View.OnClickListener {
	private AdStateRunnable parent;

	AdCloseClickListener(AdStateRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) {
		// Both branches do the same video cleanup. They differ only in the code passed to
		// loadMainApp: 103 when the configured showAt is end, and 102 for any other value.
		if (parent.controller.vservConfigBundle.getString("showAt").equalsIgnoreCase("end")) {

			if (parent.controller.adComponentView != null) {
				if (parent.controller.adComponentView.videoPlayer != null) {
					// A position of 0 is not recorded, so only a video that has started adds an
					// entry.
					if (parent.controller.adComponentView.videoPlayer.getCurrentPosition() != 0) {
						OrmmaPlayer.duration_played
								.add(parent.controller.adComponentView.videoPlayer.getCurrentPosition() + "");
					}

					parent.controller.adComponentView.videoPlayer.sendVideoInformationToServer();
					parent.controller.adComponentView.videoPlayer.releasePlayer();
				}
			}

			parent.controller.loadMainApp(103, false);
		} else {
			if (parent.controller.adComponentView != null) {
				if (parent.controller.adComponentView.videoPlayer != null) {
					if (parent.controller.adComponentView.videoPlayer.getCurrentPosition() != 0) {
						OrmmaPlayer.duration_played
								.add(parent.controller.adComponentView.videoPlayer.getCurrentPosition() + "");
					}

					parent.controller.adComponentView.videoPlayer.sendVideoInformationToServer();
					parent.controller.adComponentView.videoPlayer.releasePlayer();
				}
			}

			parent.controller.loadMainApp(102, false);
		}
	}
}
