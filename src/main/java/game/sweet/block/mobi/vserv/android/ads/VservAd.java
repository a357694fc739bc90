/*
 * Wraps an ad that VservManager.loadAd started, so it can be shown later in a dialog and its video
 * cleaned up when the dialog goes. show() takes the controller out of VservManager.loadedAds by
 * adTag, so each tag can be shown only once; onDismiss then reads that controller's view to find a
 * video player.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import game.sweet.block.mobi.vserv.org.ormma.controller.util.OrmmaPlayer;

/**
 * An ad that VservManager.loadAd loaded; show() puts it in a dialog over the app.
 */
public class VservAd {
	String adTag;
	private VservAdController ad;

	/** Told when an ad shown in a dialog is closed. */
	public interface AdPlaybackListener {
		void onAdClosed();
	}

	public void show(Context context) {
		// remove returns null for an unknown tag or one already shown, and the next line then
		// throws NullPointerException.
		ad = VservManager.loadedAds.remove(adTag);
		new AdDialog(context, ad.adComponentView, this).show();
	}

	/** Reports and releases a video that the ad was playing. */
	void onDismiss() {
		OrmmaPlayer player = ad.adComponentView.videoPlayer;
		if (player != null) {
			// Only a nonzero position is added, as a string, to the shared list that
			// sendVideoInformationToServer sends and clears.
			if (player.getCurrentPosition() != 0)
				OrmmaPlayer.duration_played.add("" + player.getCurrentPosition());
			player.sendVideoInformationToServer();
			player.releasePlayer();
		}
	}

	static final class AdDialog extends Dialog {
		final VservAd dismissListener;

		AdDialog(Context context, View adView, VservAd ad) {
			super(context);
			dismissListener = ad;
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			ImageView close = new ImageView(context);
			close.setImageResource(context.getResources().getIdentifier("vserv_close_advertisement", "drawable",
					context.getPackageName()));
			close.setOnClickListener(new DismissClickListener(this));
			layout.addView(close);
			layout.addView(adView);
			setContentView(layout);
		}
	}
}
