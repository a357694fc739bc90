/*
 * Runs the ad library through each way of showing an ad and prints what appears. It renders a
 * banner into a container, displays a popup dialog and closes it, and loads an ad to show it
 * later. It also runs a full-screen ad controller and sends an install-referrer broadcast. Last it
 * prints every request the local HTTP server recorded. It reuses VservLibraryTest's port and its
 * helpers for waiting and inspecting views, so the server is stopped in finally and the port is
 * freed even when a wait fails.
 */
package game.sweet.block.mobi.vserv.android.ads;

import static game.sweet.block.mobi.vserv.android.ads.VservLibraryTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adserver.AdServer;
import game.sweet.block.R;
import game.sweet.block.mobi.vserv.org.ormma.view.OrmmaView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad library's example (run by name, see README): the ad server stand-in serves the ad files of
 * src/test/resources/ads, and the library shows them on an Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

	/**
	 * Keeps only the ad's own markup: it takes the text after the last "</script>" (9 characters
	 * long, hence the + 9) and trims it, so "<script>var a;</script> <p>x</p>" gives "<p>x</p>".
	 */
	static String markup(View adView) {
		String page = VservLibraryTest.shown(adView);
		return page.substring(page.lastIndexOf("</script>") + 9).trim();
	}

	@Test
	public void run() throws Exception {
		// The server answers zone Z with the file Z.html in this folder, so the zones banner,
		// popup and fullscreen each need a matching file there.
		AdServer server = new AdServer(new File("src/test/resources/ads"), VservLibraryTest.PORT);
		try {
			final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			final VservManager manager = new VservManager(activity);

			final FrameLayout container = new FrameLayout(activity);
			manager.renderAd("banner", container);
			// The ad is fetched off the main thread, so the container is polled until its first
			// child has become an OrmmaView.
			await(() -> container.getChildAt(0) instanceof OrmmaView);
			System.out.println("in a container: " + markup(container.getChildAt(0)));

			manager.displayAd("popup");
			await(() -> manager.adDialog != null);
			System.out.println("in a dialog: " + markup(manager.currentAd.adComponentView));
			// This calls the interface the ad's JavaScript would use; VservLibraryTest expects
			// each event key to produce one /event request.
			VservLibraryTest.script(manager.currentAd).reportEvent("1700000000");
			final View close = manager.adDialog.findViewById(R.id.closeButton);
			// The close button is not visible when the dialog opens, so the click must wait until
			// it shows.
			await(() -> close.getVisibility() == View.VISIBLE);
			close.performClick();
			await(() -> manager.adDialog == null);
			System.out.println("dialog closed by its close button");

			VservAd loaded = VservLibraryTest.load(manager, "popup");
			loaded.show(activity);
			// The dialog's content holds a layout whose child 0 is the close control and child 1
			// the ad's web view; clicking child 0 dismisses the dialog.
			ViewGroup layout = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
					.findViewById(android.R.id.content)).getChildAt(0);
			System.out.println("loaded " + loaded.adTag + ", then shown: " + markup(layout.getChildAt(1)));
			layout.getChildAt(0).performClick();

			Activity adActivity = Robolectric.buildActivity(Activity.class).setup().get();
			// With showAt "end", closing finishes adActivity with result code 103, as
			// VservLibraryTest checks.
			VservAdController fullScreen = VservLibraryTest.fullScreen(adActivity, "fullscreen", "end", "landscape", null);
			System.out.println("full screen: " + markup(fullScreen.adComponentView));
			fullScreen.closeButton.performClick();
			System.out.println("full screen closed with result code " + shadowOf(adActivity).getResultCode());

			// The library reports this referrer to the server as a /track request, which the next
			// line waits for.
			activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
					"utm_source=example"));
			await(() -> server.requests.toString().contains("/track?"));
			// A short pause lets requests still in flight reach the list before it is printed.
			Thread.sleep(300);
			System.out.println("the ad server received:");
			// toArray takes a snapshot under the synchronized list's lock, so the server thread
			// can keep adding requests while the loop prints them.
			for (String request : server.requests.toArray(new String[0]))
				System.out.println("  " + request);
		} finally {
			server.stop();
		}
	}
}
