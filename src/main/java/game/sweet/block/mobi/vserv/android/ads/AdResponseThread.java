/*
 * Prefetches the next ad response on a background thread once the current ad is on screen. It
 * blocks on the controller's adDisplayLock until AdStateRunnable notifies it, then drops the
 * stored response for the zone and requests a new one with the cache flags set. It decodes the
 * reply if it is compressed and saves it in cachePreferences along with zone, orientation and ad
 * type. When a download listener is set and the reply contains a download call, the package name
 * is marked true in a separate preferences file.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.io.IOException;
import java.net.URLEncoder;

final class AdResponseThread extends Thread {
	private VservAdController controller;

	/**
	 * Instantiates a response dispatch service object.
	 * 
	 * @param controller
	 *            reference of the ad controller.
	 */
	AdResponseThread(VservAdController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void run() {
		try {
			/* wait until the ad has been displayed */
			synchronized (controller.adDisplayLock) {
				// Only a notify that happens after this wait has started will release it. An
				// interruption is logged and the fetch still goes ahead.
				controller.adDisplayLock.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		/* remove the cached response for this zone */
		VservAdController.zoneResponses.remove(controller.zoneId);

		controller.setCacheRequest(true);
		controller.setCachedResponse(null);

		/* initialize the required variables and perform HTTP GET request */
		controller.orientation = "adaptive";
		// Fixed values are set for the cached request; they are later saved beside the response so
		// that it can be replayed with the same orientation and type.
		controller.adType = "billboard";

		/* customize the request parameters for cache zone */
		if (controller.vservConfigBundle.containsKey("cacheShowAt")) {
			String cacheShowAtValue = controller.vservConfigBundle.getString("cacheShowAt");

			// Any cacheShowAt value that contains mid is sent as in, so a value of midgame becomes
			// showat=in.
			if (cacheShowAtValue.trim().contains("mid")) {
				cacheShowAtValue = "in";
			}

			// requestUrl is changed in place, so every run of this thread appends one more showat
			// parameter to the shared URL.
			controller.requestUrl += "&showat=" + URLEncoder.encode(cacheShowAtValue);
		}

		String responseFromServer = null;
		boolean httpGetSuccess = controller.requestAd(
				controller.requestUrl + "&zoneid=" + URLEncoder.encode(controller.zoneId), controller.zoneId);

		if (httpGetSuccess) {
			if (controller.compressedResponse) {
				controller.setCompressionPending(false);

				try {
					responseFromServer = controller.decodeResponse(VservAdController.zoneResponses.get(controller.zoneId));
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// The uncompressed bytes are turned into text with the platform default charset.
				responseFromServer = new String(VservAdController.zoneResponses.get(controller.zoneId));
			}

			// Replies of two characters or fewer after trimming are treated as empty, and nothing
			// is cached for them.
			if (responseFromServer != null && responseFromServer.trim().length() > 2) {
				if (controller.responseSuffix != null) {
					responseFromServer += controller.responseSuffix;
					controller.setAppendedResponse(null);
				}

				// Each key is committed through its own editor, so the four writes are separate
				// commits rather than one.
				controller.cachePreferences.edit().putString("zoneId", controller.zoneId).commit();
				controller.cachePreferences.edit().putString("response", responseFromServer).commit();
				controller.cachePreferences.edit().putString("orientation", controller.orientation).commit();
				controller.cachePreferences.edit().putString("adType", controller.adType).commit();

				if (controller.downloadListener != null && responseFromServer.indexOf("vserv.download") != -1) {
					// The offset 16 is the length of vserv.download(' so the substring starts at
					// the package name, which then ends at the next quote; for
					// vserv.download('a.b') this yields a.b.
					String packageName = responseFromServer.substring(responseFromServer
							.indexOf("vserv.download('") + 16);
					packageName = packageName.substring(0, packageName.indexOf("'"));

					SharedPreferences preferences;
					// From Honeycomb on, multi-process mode is requested so that other processes
					// read the marker; earlier versions open the same file in private mode.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						preferences = controller.context.getSharedPreferences("vserv_gp_preference",
								Context.MODE_MULTI_PROCESS);
					} else {
						preferences = controller.context
								.getSharedPreferences("vserv_gp_preference", Context.MODE_PRIVATE);
					}

					Editor editor = preferences.edit();
					editor.putBoolean(packageName, true).commit();
				}
			}
		}
	}
}
