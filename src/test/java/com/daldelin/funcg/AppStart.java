/*
 * Runs as a single Robolectric test driven by system properties. It adds Google accounts, starts
 * MainActivity through MainActivityTest.start, makes one call and idles the main looper. It then
 * prints one line per visible result, each starting with banner:, dialog:, started:, toast: or the
 * call's name, so a caller can parse them.
 */
package com.daldelin.funcg;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (the host's part, run by name, see README): Robolectric creates MainActivity with
 * the RunLib settings given on the command line, makes the game's call named by -Dcall and prints
 * what is on screen and what was started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() {
		// accounts is a comma-separated list, and empty items are skipped, so the default adds no
		// account.
		for (String account : System.getProperty("accounts", "").split(",")) {
			if (!account.isEmpty())
				shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
						.addAccount(new Account(account, "com.google"));
		}
		// A missing property becomes an empty string, which is stored unchanged as that setting.
		MainActivity activity = MainActivityTest.start(System.getProperty("ads.status", ""),
				System.getProperty("ads.pos", ""), System.getProperty("ads.full", ""),
				System.getProperty("ads.exit", "")).get();
		String call = System.getProperty("call", "");
		Object result = null;
		// An unknown or empty call does nothing; result stays null except for getEmail and
		// getName.
		switch (call) {
		case "showFullAdsNormal":
			activity.showFullAdsNormal();
			break;
		case "showDialogGame":
			activity.showDialogGame();
			break;
		case "shareFaceBook":
			activity.shareFaceBook();
			break;
		case "getEmail":
			result = activity.getEmail();
			break;
		case "getName":
			result = activity.getName();
			break;
		case "showToast":
			MainActivity.showToast(System.getProperty("msg", ""));
			break;
		}
		// This runs everything posted to the main looper, such as a dialog or an ad shown after
		// the call, before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();

		RelativeLayout layer = MainActivityTest.bannerLayer(activity);
		if (layer == null || layer.getChildCount() == 0) {
			System.out.println("banner: none");
		} else {
			View banner = layer.getChildAt(0);
			int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
			// For example, a text-less banner with the top and center rules in a layer of alpha
			// 0.6 prints "banner: at top center, alpha 0.6". A banner without the top rule is
			// reported as bottom, and one with neither left nor center as right.
			System.out.println("banner: " + texts(banner) + "at "
					+ (rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? "top " : "bottom ")
					+ (rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0 ? "left"
							: rules[RelativeLayout.CENTER_HORIZONTAL] != 0 ? "center" : "right")
					+ ", alpha " + layer.getAlpha());
		}
		// Only dialogs that are still showing are printed, so a dialog that was opened and then
		// dismissed leaves no line.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing())
				System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		// getNextStartedActivity takes one intent from Robolectric's queue, so at most one started
		// activity is printed.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null)
			System.out.println("started: " + started + " text " + started.getStringExtra(Intent.EXTRA_TEXT));
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		if (!call.isEmpty())
			System.out.println(call + " returned " + result);
	}

	private static String texts(View view) {
		// Collects TextView texts depth-first, each as [text] followed by a space; a Button is a
		// TextView, so button labels appear too.
		String texts = view instanceof TextView ? "[" + ((TextView) view).getText() + "] " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}
}
