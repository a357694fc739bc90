/*
 * A WebView that shows ad markup read from a file with a script placed in front of it, and that
 * adds a video player as a child view on request.
 */
package game.sweet.block.mobi.vserv.org.ormma.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import game.sweet.block.mobi.vserv.android.ads.VservAdController;
import game.sweet.block.mobi.vserv.org.ormma.controller.Defines;
import game.sweet.block.mobi.vserv.org.ormma.controller.util.OrmmaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The WebView that shows an ad's markup with the ad script injected, and plays the ad's video.
 */
public class OrmmaView extends WebView {
	public OrmmaPlayer videoPlayer;

	public OrmmaView(Context context, VservAdController controller, Activity activity) {
		super(context);
	}

	public OrmmaView(Context context, VservAdController controller) {
		super(context);
	}

	/** Shows the ad file with the script run before its markup. */
	public void loadFile(String path, String script) {
		File file = new File(path);
		try {
			String ad = new String(Defines.read(new FileInputStream(file)));
			// The base URL is the file's folder, so relative links in the ad resolve next to the
			// file. The script tag comes first, so it runs before the ad's own markup.
			loadDataWithBaseURL("file://" + file.getParent() + "/", "<script>" + script + "</script>" + ad,
					"text/html", "UTF-8", null);
		} catch (IOException e) {
			// A read failure is only printed, and the view keeps whatever it showed before.
			e.printStackTrace();
		}
	}

	public void playVideo(String url) {
		// Each call makes a new player, and videoPlayer keeps only the latest one.
		videoPlayer = new OrmmaPlayer(this);
		videoPlayer.setVideoPath(url);
		addView(videoPlayer);
		videoPlayer.start();
	}
}
