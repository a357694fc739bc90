/*
 * invokeApplication starts an AdvertisingIdThread. prepareAdRequest builds the zone's URL and
 * caches it. fetchAd runs off the main thread: it takes the response from a one-entry prefetch
 * cache in SharedPreferences or from the server, writes it to an HTML file and posts numbered
 * states to the main thread. Every state goes through state(n), which sets action and then runs
 * the single AdStateRunnable on the main-looper handler. A timeout runnable is posted before the
 * request and removed after it.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import game.sweet.block.mobi.vserv.org.ormma.controller.Defines;
import game.sweet.block.mobi.vserv.org.ormma.view.OrmmaView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Runs the ad requests of one zone and holds the state that the library's runnables and threads
 * read. Made on an Activity that the caller hands in, it shows a full-screen ad there and hands a
 * result code back to that activity (101 skipped, 102 closed, 103 closed at the end); made by
 * VservManager, it hands the ad view to an IAddCallback.
 */
public class VservAdController {
	static final String SCRIPT = "vserv_ormmaReady_A-AN-2.0.1.js";
	/** Milliseconds after which a request counts as timed out. */
	static final int TIMEOUT = 10000;

	/** The last response bytes of each zone. */
	static final HashMap<String, byte[]> zoneResponses = new HashMap<String, byte[]>();
	/**
	 * This field is static, so the last prepareAdRequest of any controller sets it for all of
	 * them, and fetchAd reads it to name the ad file.
	 */
	static String showAt;
	/**
	 * prepareAdRequest puts this static value into the request URL; if nothing has set it, string
	 * concatenation writes the text null there.
	 */
	static String advertisingId;

	final Context context;
	final Activity activity;
	final Bundle vservConfigBundle;
	IAddCallback adListener;
	AdLoadCallback adLoadCallback;
	final VservAdControllerInterface javascriptInterface = new VservAdControllerInterface();
	final Object adDisplayLock = new Object();
	/**
	 * The ad script's calls write to this map, and WebView runs those calls off the main thread.
	 */
	final ConcurrentHashMap<String, String> eventStatusMap = new ConcurrentHashMap<String, String>();
	/** The request URL of each zone, built once until a refresh clears it. */
	final HashMap<String, String> requestCache = new HashMap<String, String>();
	final SharedPreferences cachePreferences;
	final File adDirectory;
	final String serverUrl;
	/**
	 * The handler is bound to the main looper, so everything posted here runs on the UI thread
	 * even when fetchAd posts it from another thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdStateRunnable adState = new AdStateRunnable(this);
	/**
	 * The runnable is made once so that fetchAd can cancel this same instance with
	 * removeCallbacks; a new state(2) would not match it.
	 */
	private final Runnable timeoutAction = state(2);

	int action = -1;
	boolean requestPending;
	boolean adDisabled;
	boolean applyOrientation;
	boolean compressedResponse;
	boolean shouldRefresh = true;
	int refreshRate = -1;
	int requestedRefreshRate;
	int defaultRefreshRate = 30;
	Runnable refreshRunnable;
	Handler refreshHandler;
	String zoneId;
	String requestUrl;
	String orientation;
	String adType;
	String adFilePath;
	String controllerScript;
	String responseSuffix;
	Object downloadListener;
	String retryMessage = "The ad could not be loaded.";
	String retryButtonText = "Retry";
	String exitButtonText = "Exit";

	ImageView closeButton;
	ProgressBar progressBar;
	RelativeLayout adPanel;
	RelativeLayout.LayoutParams adPanelParams;
	RelativeLayout.LayoutParams adViewParams;
	OrmmaView adComponentView;

	private boolean cacheRequest;
	private String cachedResponse;
	private boolean compressionPending;
	private boolean orientationChanged;
	private boolean timeoutOccurred;

	/**
	 * A full-screen ad in the caller's activity. The config holds zoneId and showAt (start, mid,
	 * end or inapp) and may hold orientation, refreshInterval, refreshRate and cacheShowAt; the
	 * callback may be null.
	 */
	public VservAdController(Activity activity, Bundle config, AdLoadCallback callback) {
		// The activity serves as both the context and the place where the ad is shown. A given
		// callback is wrapped as the IAddCallback, with no manager and the config's zoneId as its
		// tag. adLoadCallback is also set, so fetchAd posts AdLoadSuccessRunnable as well.
		this(activity, activity, config,
				callback == null ? null : new AdLoadCallbackAdapter(null, config.getString("zoneId"), callback));
		adLoadCallback = callback;
	}

	VservAdController(Context context, Activity activity, Bundle config, IAddCallback listener) {
		this.context = context;
		this.activity = activity;
		vservConfigBundle = config;
		adListener = listener;
		// This key is read once here; prepareAdRequest reads the other config keys again on every
		// request.
		requestedRefreshRate = config.getInt("refreshRate", -1);
		cachePreferences = context.getSharedPreferences("vserv_cache", Context.MODE_PRIVATE);
		// Ad HTML files go under files/vserv in the app's private storage, and getAdFilePath
		// creates that folder when it writes.
		adDirectory = new File(context.getFilesDir(), "vserv");
		serverUrl = Defines.serverUrl(context);
	}

	/** Starts a request cycle: waiting screen, request, then the ad or its outcome. */
	public void invokeApplication() {
		new AdvertisingIdThread(this).start();
	}

	void prepareAdRequest() {
		zoneId = vservConfigBundle.getString("zoneId");
		showAt = vservConfigBundle.getString("showAt");
		orientation = vservConfigBundle.getString("orientation");
		applyOrientation = orientation != null;
		// For example, showAt inapp gives serverUrl + "adapi?showat=inapp&advid=" + advertisingId
		// + "&ts=" + the time in ms. The cached URL keeps its first ts value, and fetchAd appends
		// "&zoneid=" with the encoded zone.
		requestUrl = requestCache.get(zoneId);
		if (requestUrl == null) {
			requestUrl = serverUrl + "adapi?showat=" + showAt + "&advid=" + advertisingId + "&ts="
					+ System.currentTimeMillis();
			requestCache.put(zoneId, requestUrl);
		}
	}

	void showWaitingScreen() {
		handler.post(state(0));
	}

	/** Sets the action on the main thread right before the ad state runs. */
	private Runnable state(final int state) {
		return new Runnable() {
			@Override
			public void run() {
				action = state;
				adState.run();
			}
		};
	}

	/**
	 * Gets the zone's ad, from the cache when the last one prefetched it, and posts its outcome.
	 * Runs off the main thread.
	 */
	void fetchAd() {
		// This calls run() on the current thread rather than start(), so the script has loaded
		// before the timeout is armed and the request begins.
		if (controllerScript == null) {
			new ScriptLoaderThread(this, context, SCRIPT).run();
		}
		// If neither the cache nor the request has answered within TIMEOUT ms, state 2 runs on the
		// main thread while this thread is still waiting.
		handler.postDelayed(timeoutAction, TIMEOUT);

		String response = null;
		// The prefetch cache holds one ad. It is used only when its zoneId matches this zone and
		// is cleared on use, so it serves once. Its orientation and adType override the current
		// values when it has them.
		if (zoneId.equals(cachePreferences.getString("zoneId", null))) {
			setCachedResponse(cachePreferences.getString("response", null));
			orientation = cachePreferences.getString("orientation", orientation);
			adType = cachePreferences.getString("adType", adType);
			cachePreferences.edit().clear().commit();
			response = cachedResponse;
		} else if (requestAd(requestUrl + "&zoneid=" + URLEncoder.encode(zoneId), zoneId)) {
			try {
				// The body is unzipped only when the server reported gzip. An IOException while
				// unzipping leaves response null, which leads to the failure branch below.
				response = compressedResponse ? decodeResponse(zoneResponses.get(zoneId))
						: new String(zoneResponses.get(zoneId));
				setCompressionPending(false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Cancelling here keeps the timeout from firing after a response. If it has already fired,
		// state 2 has run and state 1 follows it.
		handler.removeCallbacks(timeoutAction);
		handler.post(state(1));

		// A body of two characters or fewer after trimming, such as an empty one, counts as no ad
		// and is not written to a file.
		if (response != null && response.trim().length() > 2) {
			// For example, showAt start gives startAd.html and inapp gives inAppAd.html, so each
			// placement has its own file, which the next ad overwrites.
			String name = showAt.equals("inapp") ? "inAppAd.html" : showAt + "Ad.html";
			try {
				// If the write fails, response becomes null, so an ad that cannot be saved is
				// treated like a failed request.
				FileOutputStream out = new FileOutputStream(getAdFilePath(adDirectory, name));
				out.write(response.getBytes());
				out.close();
			} catch (IOException e) {
				response = null;
			}
		}

		if (response == null) {
			// With an activity, the failure goes to state 7 of the full-screen flow; without one,
			// LoadFailureRunnable handles it.
			handler.post(activity != null ? state(7) : new LoadFailureRunnable(this));
		} else if (response.trim().length() <= 2) {
			// Both this check and the activity check can be true, because the public constructor
			// sets adListener and activity together when a callback is given.
			if (adListener != null) {
				handler.post(new NoFillRunnable(this));
			}
			if (activity != null) {
				/* nothing to show: the skip button ends the ad */
				handler.post(state(2));
			}
		} else {
			// States 3, 4 and 5 and the success callback are posted in this order to one
			// main-thread handler, so they run in that order. AdResponseThread runs on its own
			// thread alongside them. A view-based ad, with no activity, gets only state 4.
			new AdResponseThread(this).start();
			if (activity != null) {
				/* hides a skip button that a timeout showed */
				handler.post(state(3));
			}
			handler.post(state(4));
			if (activity != null) {
				handler.post(state(5));
				if (adLoadCallback != null) {
					handler.post(new AdLoadSuccessRunnable(this));
				}
			}
		}
	}

	/** GETs the url; on 200 keeps the body in zoneResponses and notes whether it is gzipped. */
	boolean requestAd(String url, String zone) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestProperty("Accept-Encoding", "gzip");
			// Any status other than 200 returns false and leaves the zone's earlier bytes in
			// zoneResponses.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// Content-Encoding decides whether fetchAd unzips the bytes. The flag is a field, so
			// it describes the last request this controller made.
			compressedResponse = "gzip".equals(connection.getContentEncoding());
			setCompressionPending(compressedResponse);
			zoneResponses.put(zone, Defines.read(connection.getInputStream()));
			return true;
		} catch (IOException e) {
			// Connection and read failures, timeouts included, return false, and fetchAd treats
			// that as no response.
			return false;
		}
	}

	String decodeResponse(byte[] data) throws IOException {
		// Defines.read closes the gzip stream after reading all of it, and the bytes are decoded
		// in the platform charset.
		return new String(Defines.read(new GZIPInputStream(new ByteArrayInputStream(data))));
	}

	String getAdFilePath(File directory, String name) {
		directory.mkdirs();
		return new File(directory, name).getPath();
	}

	/** Takes the ad panel's views and the ad view out of their parents before an ad is shown. */
	void clearAdPanel() {
		// Both steps are needed because a view can have only one parent; adding adComponentView to
		// another layout while it still has one throws IllegalStateException.
		if (adPanel != null) {
			adPanel.removeAllViews();
		}
		if (adComponentView != null && adComponentView.getParent() != null) {
			((ViewGroup) adComponentView.getParent()).removeView(adComponentView);
		}
	}

	/** Reports an event of the ad to the server with the given code. */
	void sendBackEvents(String eventTime, int code) {
		// For example, zone z1, time 12:30 and code 2 give event?zoneid=z1&time=12%3A30&code=2.
		Defines.sendToServer(serverUrl + "event?zoneid=" + URLEncoder.encode(zoneId) + "&time="
				+ URLEncoder.encode(eventTime) + "&code=" + code);
	}

	/**
	 * Ends the full-screen ad and hands the result code back to the caller's activity. Every
	 * caller passes false for the flag, which changes nothing.
	 */
	void loadMainApp(int resultCode, boolean flag) {
		adDisabled = true;
		// The result is set before finish, because a result set after finishing does not reach the
		// caller.
		activity.setResult(resultCode);
		activity.finish();
	}

	void setCacheRequest(boolean cacheRequest) {
		this.cacheRequest = cacheRequest;
	}

	void setCachedResponse(String cachedResponse) {
		this.cachedResponse = cachedResponse;
	}

	void setCompressionPending(boolean compressionPending) {
		this.compressionPending = compressionPending;
	}

	void setAppendedResponse(String responseSuffix) {
		this.responseSuffix = responseSuffix;
	}

	void setOrientationChanged(boolean orientationChanged) {
		this.orientationChanged = orientationChanged;
	}

	void setTimeoutOccurred(boolean timeoutOccurred) {
		this.timeoutOccurred = timeoutOccurred;
	}

	/** What the ad's script calls; added to the ad's WebView as "VservAdControllerInterface". */
	public final class VservAdControllerInterface {
		final VservAdController controller = VservAdController.this;

		/** Keeps the event as not yet sent and sends whatever is pending. */
		@JavascriptInterface
		public void reportEvent(String eventTime) {
			// The map is keyed by the time string, so a time reported twice keeps a single entry.
			eventStatusMap.put(eventTime, "false");
			new PendingAdsCheckThread(this).start();
		}

		/** Opens the link and tells the ad's dialog to close. */
		@JavascriptInterface
		public void openLink(String url) {
			// FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an
			// Activity.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			context.sendBroadcast(new Intent("mobi.vserv.ad.dismiss_screen"));
		}

		@JavascriptInterface
		public void playVideo(final String url) {
			// Script calls arrive on a WebView background thread, and views may only be changed on
			// the main thread, so the player is created in a posted runnable.
			handler.post(new Runnable() {
				@Override
				public void run() {
					adComponentView.playVideo(url);
				}
			});
		}

		/** Forgets the ad's events and starts the next request. */
		@JavascriptInterface
		public void resetController() {
			// This is posted for the same reason, so the reset runs on the main thread.
			handler.post(new ControllerResetRunnable(controller));
		}
	}
}
