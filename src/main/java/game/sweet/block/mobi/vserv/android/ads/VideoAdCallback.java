/*
 * Runs when the ad dialog closes. If the current ad has a video player, it records the playback
 * position, sends the video information and releases the player.
 */
package game.sweet.block.mobi.vserv.android.ads;

import game.sweet.block.mobi.vserv.org.ormma.controller.util.OrmmaPlayer;

final class VideoAdCallback implements VservAd.AdPlaybackListener {
	
	ProgressDialogCallback dialogCallback;
	VideoAdCallback(ProgressDialogCallback d){
		 this.dialogCallback = d;
	}

	@Override
	public final void onAdClosed() {
		
    	if (dialogCallback.manager.currentAd.adComponentView != null
				&& dialogCallback.manager.currentAd.adComponentView.videoPlayer != null) {

						// A position of 0 is not added to duration_played, but the information is
						// still sent and the player released.
						if (dialogCallback.manager.currentAd.adComponentView.videoPlayer
								.getCurrentPosition() != 0)
							OrmmaPlayer.duration_played
									.add(""
											+ dialogCallback.manager.currentAd.adComponentView.videoPlayer
													.getCurrentPosition());
						dialogCallback.manager.currentAd.adComponentView.videoPlayer
								.sendVideoInformationToServer();
						dialogCallback.manager.currentAd.adComponentView.videoPlayer
								.releasePlayer();
					}
	}

}
