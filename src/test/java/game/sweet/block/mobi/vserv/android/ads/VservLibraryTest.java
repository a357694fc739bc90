package game.sweet.block.mobi.vserv.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import adserver.AdServer;
import game.sweet.block.R;
import game.sweet.block.mobi.vserv.org.ormma.controller.Defines;
import game.sweet.block.mobi.vserv.org.ormma.view.OrmmaView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VservLibraryTest {
	static final int PORT = 8642;
	File ads;
	AdServer server;
	Activity activity;

	@Before
	public void setUp() throws IOException {
		// A new temp folder per test keeps files written by one test, such as none.html, out of
		// the others.
		ads = Files.createTempDirectory("ads").toFile();
		// Zone z1 is filled by default; any zone without a file gets an empty body, which the
		// tests treat as no fill.
		ad("z1", "<p>ad one</p>");
		server = new AdServer(ads, PORT);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Frees the port so the next setUp can bind it.
		server.stop();
	}

	void ad(String zone, String markup) throws IOException {
		Files.write(new File(ads, zone + ".html").toPath(), markup.getBytes());
	}

	/** Runs the main looper until the condition holds, while the library's threads work. */
	static void await(Callable<Boolean> condition) throws Exception {
		// 300 rounds with 20 ms sleeps give a condition about 6 seconds of wall time, plus idling,
		// before the test fails.
		for (int i = 0; i < 300; i++) {
			// idle() runs only the tasks already due on the paused main looper and does not move
			// its clock, so delayed posts need idleFor.
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after idling, so results posted from background threads
			// have been applied by then.
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("condition not met");
	}

	static void idleFor(int seconds) {
		// Moves the main looper's clock forward and runs everything that falls due, which fires
		// the library's refresh and timeout delays without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	int count(String prefix) {
		int n = 0;
		// Works on a toArray snapshot, so counting does not race with the server thread that adds
		// requests.
		for (String request : server.requests.toArray(new String[0]))
			n += request.startsWith(prefix) ? 1 : 0;
		return n;
	}

	static String shown(View view) {
		// Returns the HTML the library last passed to loadDataWithBaseURL; a view that is not a
		// WebView throws ClassCastException here.
		return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
	}

	static VservAdController.VservAdControllerInterface script(VservAdController controller) {
		// Returns the object the library registered with addJavascriptInterface under this name,
		// so tests can call what the ad's JavaScript would call.
		return (VservAdController.VservAdControllerInterface) shadowOf(controller.adComponentView)
				.getJavascriptInterface("VservAdControllerInterface");
	}

	/** A socket on the server's port that takes a request and answers only when the test says. */
	static ServerSocket silentServer() throws IOException {
		ServerSocket silent = new ServerSocket();
		// Reuse lets the socket bind a port that AdServer.stop has just released, even while old
		// connections linger.
		silent.setReuseAddress(true);
		// Nothing accepts by itself, so the library's connection waits in the backlog and its
		// request hangs until the test accepts and answers it, or the socket closes.
		silent.bind(new InetSocketAddress("127.0.0.1", PORT));
		return silent;
	}

	static void answerLate(Socket request, String markup) throws IOException {
		OutputStream out = request.getOutputStream();
		// Content-Length counts characters, which equals bytes only for ASCII markup such as the
		// tests use.
		out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + markup.length() + "\r\n\r\n" + markup).getBytes());
		// Closing the stream ends the connection, so the client reads the whole body.
		out.close();
	}

	/**
	 * renderAd must throw ViewNotEmptyException for a container that already has a child, and must
	 * fill an empty one.
	 */
	@Test
	public void adInAContainerComesWithTheScriptAndAFullContainerIsRefused() throws Exception {
		VservManager manager = new VservManager(activity);
		FrameLayout full = new FrameLayout(activity);
		full.addView(new View(activity));
		try {
			manager.renderAd("z1", full);
			fail();
		} catch (ViewNotEmptyException e) {
		}
		final FrameLayout container = new FrameLayout(activity);
		manager.renderAd("z1", container);
		await(() -> container.getChildAt(0) instanceof OrmmaView);
		String page = shown(container.getChildAt(0));
		// The page is a single script element followed directly by the zone's markup.
		assertTrue(page.startsWith("<script>") && page.contains("VservAdControllerInterface.reportEvent"));
		assertTrue(page.endsWith("</script><p>ad one</p>"));
		// The first recorded request must be the ad request for z1.
		assertTrue(count("/adapi?showat=inapp&advid=null&ts=") > 0 && server.requests.get(0).endsWith("&zoneid=z1"));
		// The script placed in the page must also have been kept in internal storage under SCRIPT.
		assertTrue(Defines.readFileFromInternalStorage(activity, VservAdController.SCRIPT).contains("var vserv"));
	}

	@Test
	public void scriptInInternalStorageGoesFirst() throws Exception {
		// A script already kept in internal storage must be the one placed in the page.
		Defines.writeFileToInternalStorage(activity, VservAdController.SCRIPT, "var stored = 1;");
		final FrameLayout container = new FrameLayout(activity);
		new VservManager(activity).renderAd("z1", container);
		await(() -> container.getChildAt(0) instanceof OrmmaView);
		assertTrue(shown(container.getChildAt(0)).startsWith("<script>var stored = 1;</script>"));
	}

	@Test
	public void noFillLeavesTheContainerEmptyAndRefreshes() throws Exception {
		final FrameLayout container = new FrameLayout(activity);
		// No none.html exists, so the server answers with an empty body and the container stays
		// empty.
		new VservManager(activity).renderAd("none", container);
		await(() -> count("/adapi") == 1);
		await(() -> container.getChildCount() == 0);
		// The file only exists now, so the container can fill only through a refresh; 30 seconds
		// of looper time are expected to trigger one.
		ad("none", "<p>filled later</p>");
		idleFor(30);
		await(() -> container.getChildAt(0) instanceof OrmmaView);
		assertTrue(shown(container.getChildAt(0)).endsWith("<p>filled later</p>"));
	}

	@Test
	public void containerShowsASpinnerWhileLoadingAndATimeoutLeavesIt() throws Exception {
		// With the server stopped, silentServer can take the port and the ad request hangs.
		server.stop();
		final VservManager manager = new VservManager(activity);
		final FrameLayout container = new FrameLayout(activity);
		try (ServerSocket silent = silentServer()) {
			manager.renderAd("z1", container);
			// While the request is open, the container holds only progressLayout.
			await(() -> container.getChildCount() == 1 && container.getChildAt(0) == manager.progressLayout);
			silent.accept();
			// Ten seconds of looper time pass the load timeout, and the spinner must still be the
			// container's child afterwards.
			idleFor(10);
			assertEquals(manager.progressLayout, container.getChildAt(0));
		}
	}

	@Test
	public void refreshShowsThePrefetchedAdWithoutAskingTheServer() throws Exception {
		final FrameLayout container = new FrameLayout(activity);
		new VservManager(activity).renderAd("z1", container);
		await(() -> container.getChildAt(0) instanceof OrmmaView);
		final SharedPreferences cache = activity.getSharedPreferences("vserv_cache", 0);
		// The prefetch writes its zone to vserv_cache when it ends; waiting on that makes sure the
		// second /adapi request is done before counting.
		await(() -> "z1".equals(cache.getString("zoneId", null)));
		// Two requests: one for the shown ad and one prefetched for the next refresh.
		assertEquals(2, count("/adapi"));
		// ad two is on disk now, yet the refresh must show the prefetched ad one and only request
		// another prefetch, which makes 3.
		ad("z1", "<p>ad two</p>");
		idleFor(30);
		await(() -> count("/adapi") == 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(container.getChildAt(0)).endsWith("<p>ad one</p>"));
	}

	/** Keeps what the library told the app's AdLoadCallback. */
	static class Outcome implements AdLoadCallback {
		/**
		 * volatile so that the polling test thread sees writes made where the library calls back.
		 */
		volatile boolean success;
		volatile VservAd ad;

		public void onLoadSuccess(VservAd loaded) {
			ad = loaded;
			// success is written after ad, so a reader that sees success true also sees the ad.
			success = true;
		}

		public void onLoadFailure() {
		}

		public void onNoFill() {
		}
	}

	/**
	 * Waits for onLoadSuccess only; a failure or no fill records nothing, so it ends in await's
	 * fail after the time limit.
	 */
	static VservAd load(VservManager manager, String zone) throws Exception {
		final Outcome outcome = new Outcome();
		manager.loadAd(zone, outcome);
		await(() -> outcome.success);
		return outcome.ad;
	}

	private static View closeButton(Dialog dialog) {
		return dialog.findViewById(R.id.closeButton);
	}

	/**
	 * Displays z1 twice before the first arrives: both controllers get a web view, yet only one
	 * AdDialog may be shown, with no progress dialog left showing.
	 */
	@Test
	public void dialogAdShowsOneAtATimeWithCloseAfterASecondAndClosesOnALink() throws Exception {
		final VservManager manager = new VservManager(activity);
		manager.displayAd("z1");
		VservAdController first = manager.currentAd;
		manager.displayAd("z1");
		await(() -> manager.adDialog != null && manager.currentAd.adComponentView != null
				&& first.adComponentView != null);
		int adDialogs = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			adDialogs += dialog instanceof VservManager.AdDialog ? 1 : 0;
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
		assertEquals(1, adDialogs);
		final View close = closeButton(manager.adDialog);
		await(() -> close.getVisibility() == View.VISIBLE);

		// Opening a link must start an activity with the URL as its data and tear down both the
		// dialog and its click receiver.
		script(manager.currentAd).openLink("http://127.0.0.1:" + PORT + "/landing");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:" + PORT + "/landing",
				shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		assertNull(manager.adDialog);
		assertNull(manager.adClickReceiver);
	}

	@Test
	public void dialogAdFailureAndTimeoutDismissTheProgressAndALateAdStaysOut() throws Exception {
		// With nothing listening on the port, the first request fails, and its progress dialog
		// must be dismissed.
		server.stop();
		final VservManager manager = new VservManager(activity);
		manager.displayAd("z1");
		await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& !ShadowDialog.getLatestDialog().isShowing());

		try (ServerSocket silent = silentServer()) {
			manager.displayAd("z1");
			await(() -> ShadowDialog.getLatestDialog().isShowing());
			Dialog progress = ShadowDialog.getLatestDialog();
			Socket request = silent.accept();
			// Ten seconds of looper time time the load out, which must dismiss the second progress
			// dialog.
			idleFor(10);
			assertFalse(progress.isShowing());
			// The late answer still builds a web view, but no dialog may open for it.
			answerLate(request, "<p>late ad</p>");
			await(() -> manager.currentAd.adComponentView != null);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(manager.adDialog);
		}
	}

	@Test
	public void loadedAdIsShownLaterInADialogClosedByItsButton() throws Exception {
		load(new VservManager(activity), "z1").show(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof VservAd.AdDialog && dialog.isShowing());
		// Child 0 of the layout is the close control and child 1 the ad's web view.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shown(layout.getChildAt(1)).endsWith("<p>ad one</p>"));
		layout.getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
	}

	static Bundle config(String zone, String showAt) {
		Bundle config = new Bundle();
		config.putString("zoneId", zone);
		config.putString("showAt", showAt);
		return config;
	}

	/** A full-screen ad in its own activity, shown until its close button appears. */
	static VservAdController fullScreen(Activity activity, String zone, String showAt, String orientation,
			AdLoadCallback callback) throws Exception {
		Bundle config = config(zone, showAt);
		config.putString("orientation", orientation);
		final VservAdController controller = new VservAdController(activity, config, callback);
		// Starts the load; the wait below needs both the web view and the visible close button.
		controller.invokeApplication();
		await(() -> controller.adComponentView != null && controller.closeButton.getVisibility() == View.VISIBLE);
		return controller;
	}

	@Test
	public void fullScreenAdTurnsTheScreenAndClosesWithCode103AtTheEndElse102() throws Exception {
		Outcome outcome = new Outcome();
		VservAdController end = fullScreen(activity, "z1", "end", "landscape", outcome);
		// For a full-screen controller the callback reports success with a null ad.
		assertTrue(outcome.success && outcome.ad == null);
		assertEquals(end.adPanel, shadowOf(activity).getContentView());
		assertTrue(shown(end.adComponentView).endsWith("<p>ad one</p>"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		end.closeButton.performClick();
		assertTrue(activity.isFinishing());
		// showAt "end" closes with result 103, and the "start" case below closes with 102.
		assertEquals(103, shadowOf(activity).getResultCode());

		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		fullScreen(other, "z1", "start", null, null).closeButton.performClick();
		assertEquals(102, shadowOf(other).getResultCode());
	}

	@Test
	public void fullScreenTimeoutOffersSkipWithCode101AndKeepsALateAdOut() throws Exception {
		// The load is forced to time out; the close button then appears as a skip that closes with
		// result 101.
		server.stop();
		Bundle config = config("z1", "start");
		final VservAdController controller = new VservAdController(activity, config, null);
		try (ServerSocket silent = silentServer()) {
			controller.invokeApplication();
			await(() -> controller.progressBar != null);
			Socket request = silent.accept();
			idleFor(10);
			await(() -> controller.closeButton.getVisibility() == View.VISIBLE);
			controller.closeButton.performClick();
			assertEquals(101, shadowOf(activity).getResultCode());
			answerLate(request, "<p>late ad</p>");
			// Waits for action to reach 5 before checking that the late answer built no web view.
			await(() -> controller.action == 5);
			assertNull(controller.adComponentView);
		}
	}

	@Test
	public void fullScreenFailureAsksToRetryOrExit() throws Exception {
		server.stop();
		Bundle config = config("z1", "mid");
		final VservAdController controller = new VservAdController(activity, config, null);
		controller.invokeApplication();
		// A failed load shows an AlertDialog; its positive button retries and its negative one
		// exits.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		final Dialog retry = ShadowDialog.getLatestDialog();
		// The server is restarted before the retry click, so the second attempt succeeds.
		server = new AdServer(ads, PORT);
		((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> controller.adComponentView != null);
		assertEquals(controller.adPanel, shadowOf(activity).getContentView());

		server.stop();
		// A new zone with the server stopped again gives a second alert, told apart from retry by
		// identity; its negative button must finish the activity.
		config.putString("zoneId", "z2");
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		new VservAdController(other, config, null).invokeApplication();
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != retry);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(other.isFinishing());
		// Leaves a running server for tearDown to stop.
		server = new AdServer(ads, PORT);
	}

	@Test
	public void adEventsAreSentOnceAVideoPositionOnCloseAndResetAsksAgain() throws Exception {
		final VservManager manager = new VservManager(activity);
		manager.displayAd("z1");
		await(() -> manager.adDialog != null);
		final VservAdController controller = manager.currentAd;
		// An event goes to the server once and is remembered as "true" in eventStatusMap under its
		// key.
		script(controller).reportEvent("1700000000");
		await(() -> count("/event?zoneid=z1&time=1700000000&code=2") == 1);
		assertEquals("true", controller.eventStatusMap.get("1700000000"));

		script(controller).playVideo("http://127.0.0.1:" + PORT + "/clip.mp4");
		shadowOf(Looper.getMainLooper()).idle();
		// The position at close, 1500 ms, is what gets reported as played=1500; closing also
		// releases the player.
		controller.adComponentView.videoPlayer.seekTo(1500);
		final View close = closeButton(manager.adDialog);
		await(() -> close.getVisibility() == View.VISIBLE);
		close.performClick();
		await(() -> count("/video?played=1500") == 1);
		assertNull(controller.adComponentView.videoPlayer);
		assertNull(manager.adDialog);

		// resetController clears the events already sent and shows the ad again.
		script(controller).resetController();
		await(() -> manager.adDialog != null);
		assertTrue(controller.eventStatusMap.isEmpty());
	}

	@Test
	public void installReferrerIsReportedAndAKeptOneIsSentWhenTheLibraryStarts() throws Exception {
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=news"));
		// The referrer is URL-encoded in the /track query, so "=" becomes %3D.
		await(() -> count("/track?referrer=utm_source%3Dnews") == 1);
		final SharedPreferences tracking = activity.getSharedPreferences("vserv_tracking", 0);
		// After a successful report the kept referrerUrl is removed.
		await(() -> !tracking.contains("referrerUrl"));

		// A referrer left in the preferences is sent when a VservManager is created.
		tracking.edit().putString("referrerUrl", "utm_source=kept").commit();
		new VservManager(activity);
		await(() -> count("/track?referrer=utm_source%3Dkept") == 1);
	}
}
