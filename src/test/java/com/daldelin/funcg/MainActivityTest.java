/*
 * Robolectric tests of how MainActivity places the banner, shows interstitials and the exit
 * dialog, shares, and reads accounts. start writes the four ad settings to the pp preferences
 * before the activity is built, so each test gets a fresh activity with the settings it chose.
 * Helpers find the banner layer as the content view's last child, and they idle the main looper so
 * that posted dialogs are showing before they are checked.
 */
package com.daldelin.funcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.daldelin.funcg.qc.GameDialogExit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Stores the RunLib settings (as a user would) and lets Android create the activity. */
	static ActivityController<MainActivity> start(String status, String pos, String full, String exit) {
		// commit writes synchronously, so the values are in place before setup runs the activity
		// through create, start and resume.
		RuntimeEnvironment.getApplication().getSharedPreferences("pp", 0).edit().putString("adStatus", status)
				.putString("adPos1", pos).putString("adFull", full).putString("adExit", exit).commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The banner's full-screen layer, laid over the game's view, or null. */
	static RelativeLayout bannerLayer(MainActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// This relies on the layer being added last. Without a banner, the last child is the
		// game's view, so the result is null unless that view is a RelativeLayout. An empty
		// content view gives getChildAt(-1), which is null.
		View last = content.getChildAt(content.getChildCount() - 1);
		return last instanceof RelativeLayout ? (RelativeLayout) last : null;
	}

	private static int[] rules(MainActivity activity) {
		// Throws NullPointerException when there is no layer or the layer is empty, so it is only
		// called where a banner is expected.
		return ((RelativeLayout.LayoutParams) bannerLayer(activity).getChildAt(0).getLayoutParams()).getRules();
	}

	@Test
	public void startLaysTheBannerOfTheStatusNetworkOverTheGame() {
		MainActivity activity = start("1", "4", "0", "0").get();
		View banner = bannerLayer(activity).getChildAt(0);
		// Status 1 with place 4 gives bottom left at alpha 0.6. Statuses 10 and 7 give other
		// banner classes, and status 7's layer stays at alpha 1.
		assertEquals("ClevernetView", banner.getClass().getSimpleName());
		assertEquals(0.6f, bannerLayer(activity).getAlpha(), 0.001f);
		assertTrue(rules(activity)[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
		assertTrue(rules(activity)[RelativeLayout.ALIGN_PARENT_LEFT] != 0);

		assertEquals("AdsView", bannerLayer(start("10", "4", "0", "0").get()).getChildAt(0).getClass().getSimpleName());
		MainActivity admob = start("7", "4", "0", "0").get();
		assertEquals("AdView", bannerLayer(admob).getChildAt(0).getClass().getSimpleName());
		assertEquals(1f, bannerLayer(admob).getAlpha(), 0.001f);
	}

	@Test
	public void bannerPlaceFallsBackOutsideOneToSixAndOnUnparsable() {
		// The place is trimmed before it is parsed, so " 3 " acts as 3, which is top right.
		int[] topRight = rules(start("2", " 3 ", "0", "0").get());
		assertTrue(topRight[RelativeLayout.ALIGN_PARENT_TOP] != 0 && topRight[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
		// 9 is outside 1 to 6 and gives bottom center, while text that does not parse gives top
		// center, so the two fallbacks differ.
		int[] outside = rules(start("2", "9", "0", "0").get());
		assertTrue(outside[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && outside[RelativeLayout.CENTER_HORIZONTAL] != 0);
		int[] unparsable = rules(start("2", "left", "0", "0").get());
		assertTrue(unparsable[RelativeLayout.ALIGN_PARENT_TOP] != 0 && unparsable[RelativeLayout.CENTER_HORIZONTAL] != 0);
	}

	@Test
	public void bannerHidesShowsEmptiesAndDestroyGoesToAdmob() {
		ActivityController<MainActivity> controller = start("2", "1", "0", "0");
		MainActivity activity = controller.get();
		RelativeLayout layer = bannerLayer(activity);
		View banner = layer.getChildAt(0);
		// hideAdds and showAdds switch the layer between GONE and VISIBLE. Destroying the activity
		// hides the banner view itself, and remove empties the layer but leaves it in place.
		activity.ac.hideAdds();
		assertEquals(View.GONE, layer.getVisibility());
		activity.ac.showAdds();
		assertEquals(View.VISIBLE, layer.getVisibility());
		controller.destroy();
		assertEquals(View.GONE, banner.getVisibility());
		activity.ac.remove();
		assertEquals(0, layer.getChildCount());
		assertEquals(layer, bannerLayer(activity));
	}

	private static AlertDialog shownInterstitial() {
		// The main looper is idled first so posted work has run. The latest dialog counts only if
		// it is an AlertDialog that is still showing.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	private static void close(AlertDialog dialog) {
		// The positive button closes the ad, and idling then runs whatever the close posts.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void admobInterstitialShowsOnceLoadedAndReloadsAfterClose() {
		MainActivity activity = start("2", "1", "2", "0").get();
		// With full setting 2, the ad is loaded right after start; showing it leaves none loaded,
		// and closing it loads the next one.
		assertTrue(activity.fullAdsNormal.checkLoaded());
		activity.showFullAdsNormal();
		AlertDialog ad = shownInterstitial();
		assertEquals("AdMob interstitial", shadowOf(ad).getMessage());
		assertFalse(activity.fullAdsNormal.checkLoaded());
		close(ad);
		assertTrue(activity.fullAdsNormal.checkLoaded());
	}

	@Test
	public void adflexInterstitialShowsOnlyWhileReadyAndOtherSettingsShowNone() {
		// Setting 10 shows once and is not ready again after it closes, so a second show opens
		// nothing. Settings 1 and x never show a dialog.
		MainActivity activity = start("2", "1", "10", "0").get();
		activity.showFullAdsNormal();
		AlertDialog ad = shownInterstitial();
		assertEquals("Adflex interstitial", shadowOf(ad).getMessage());
		close(ad);
		assertFalse(activity.fullAdsNormal.checkLoaded());
		activity.showFullAdsNormal();
		assertNull(shownInterstitial());

		for (String full : new String[] { "1", "x" }) {
			start("2", "1", full, "0").get().showFullAdsNormal();
			assertNull(shownInterstitial());
		}
	}

	private static GameDialogExit exitDialog(MainActivity activity) {
		activity.showDialogGame();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the first GameDialogExit among the dialogs Robolectric recorded as shown, or
		// null if showDialogGame showed none.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof GameDialogExit)
				return (GameDialogExit) dialog;
		}
		return null;
	}

	private static void press(GameDialogExit dialog, String word) {
		// The dialog's content view holds the layout from setContentView as its first child, and
		// buttons are matched by their label.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof Button && ((Button) layout.getChildAt(i)).getText().equals(word))
				layout.getChildAt(i).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitDialogShowsTheExitInterstitialNoClosesYesFinishes() {
		// Exit setting 2 makes the exit interstitial the latest dialog, shown over the question.
		// No only closes the question, while Yes finishes the activity.
		MainActivity activity = start("2", "1", "0", "2").get();
		GameDialogExit dialog = exitDialog(activity);
		assertTrue(dialog.isShowing());
		assertEquals("AdMob interstitial", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		press(dialog, "No");
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		press(exitDialog(activity), "Yes");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareFaceBookStartsAShareOfTheStoreLinkInFacebook() {
		MainActivity activity = start("2", "1", "0", "0").get();
		activity.shareFaceBook();
		// Robolectric records the intent instead of starting it, so the action, package and text
		// can be checked without Facebook installed.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void emailJoinsTheGoogleAccountsAndNameKeepsTheFirstUser() {
		// With no accounts both results are empty, and only com.google accounts count. For
		// example, com.google accounts a@x and b@y give the email a@x;b@y, which
		// MainActivity.email also holds, while the name stays the part of the first account before
		// the @.
		MainActivity activity = start("2", "1", "0", "0").get();
		assertEquals("", activity.getEmail());
		assertEquals("", activity.getName());
		AccountManager accounts = AccountManager.get(activity);
		shadowOf(accounts).addAccount(new Account("ann@x.org", "com.google"));
		shadowOf(accounts).addAccount(new Account("other@y.org", "com.other"));
		assertEquals("ann@x.org", activity.getEmail());
		assertEquals("ann", activity.getName());
		shadowOf(accounts).addAccount(new Account("bob@y.org", "com.google"));
		assertEquals("ann@x.org;bob@y.org", activity.getEmail());
		assertEquals("ann@x.org;bob@y.org", MainActivity.email);
		assertEquals("ann", activity.getName());
	}

	@Test
	public void showToastShowsTheMessage() {
		start("2", "1", "0", "0");
		// start runs first so that MainActivity exists before the static showToast is called.
		MainActivity.showToast("Level 3 unlocked");
		assertEquals("Level 3 unlocked", ShadowToast.getTextOfLatestToast());
	}
}
