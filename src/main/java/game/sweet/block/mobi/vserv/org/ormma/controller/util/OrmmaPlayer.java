/*
 * A VideoView that lives inside an OrmmaView. The static duration_played list collects watched
 * positions from every player, and sendVideoInformationToServer sends them as one comma-joined
 * list and then empties it.
 */
package game.sweet.block.mobi.vserv.org.ormma.controller.util;

import android.text.TextUtils;
import android.widget.VideoView;

import game.sweet.block.mobi.vserv.org.ormma.controller.Defines;
import game.sweet.block.mobi.vserv.org.ormma.view.OrmmaView;

import java.util.Vector;

/**
 * Plays an ad's video inside its OrmmaView and reports how far it was watched.
 */
public class OrmmaPlayer extends VideoView {
	/** Positions (ms) at which videos were closed, kept until they are sent. */
	public static final Vector<String> duration_played = new Vector<String>();
	private final OrmmaView view;

	public OrmmaPlayer(OrmmaView view) {
		super(view.getContext());
		this.view = view;
	}

	public void sendVideoInformationToServer() {
		// For example, positions 1500 and 4200 give video?played=1500,4200. The list is cleared
		// before the thread starts, so positions added later wait for the next send.
		final String url = Defines.serverUrl(getContext()) + "video?played=" + TextUtils.join(",", duration_played);
		duration_played.clear();
		new Thread() {
			@Override
			public void run() {
				Defines.sendToServer(url);
			}
		}.start();
	}

	public void releasePlayer() {
		stopPlayback();
		view.removeView(this);
		// Clearing the view's reference keeps VservAd.onDismiss from releasing the same player a
		// second time.
		view.videoPlayer = null;
	}
}
