/*
 * Holds one static helper that starts a text share of the app's store page, addressed only to the
 * Facebook app by setting that package on the intent.
 */
package com.daldelin.funcg.qc;

import android.app.Activity;
import android.content.Intent;

public class Util {
	/**
	 * Shares the game's store link through the Facebook app; requestCode comes back to the
	 * activity's onActivityResult.
	 */
	public static void shareFacebook(Activity activity, int requestCode) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		share.setPackage("com.facebook.katana");
		activity.startActivityForResult(share, requestCode);
	}
}
