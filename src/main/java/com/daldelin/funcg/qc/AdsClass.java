/*
 * Builds a banner ad for one of three networks, chosen by RunLib.getAdStatus, and overlays it on
 * the activity's content. The constructor turns a position code into a vertical and a horizontal
 * placement. The chosen network method then creates its view and passes it to createLayout, which
 * wraps it in a full-screen RelativeLayout with that alignment and transparency. adLayout and
 * mAdView keep the last created views for the hide, show, remove and destroy calls.
 */
package com.daldelin.funcg.qc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.ppwiclib.atools.RunLib;

public class AdsClass {
	/**
	 * CENTER, LEFT and RIGHT are codes for v, while TOP and BOT are codes for h. LEFT and TOP
	 * share "1" but are never compared with each other.
	 */
	public static final String CENTER = "0";
	public static final String LEFT = "1";
	public static final String RIGHT = "2";
	public static final String TOP = "1";
	public static final String BOT = "0";

	private com.google.android.gms.ads.AdView mAdView;
	RelativeLayout adLayout;
	private Activity activity = null;

	public AdsClass(Activity activity, String pos, String alpha) {
		this.activity = activity;
		try {
			// Positions 1..3 map to the top and 4..6 to the bottom, and pp % 3 picks left (1, 4),
			// center (2, 5) or right (3, 6). For example, 5 gives bottom center. A non-numeric pos
			// is caught below, and then no banner is made.
			int pp = Integer.parseInt(pos);
			String h = AdsClass.BOT;
			String v = "";
			if (pp < 4)
				h = AdsClass.TOP;
			switch (pp % 3) {
			case 0:
				v = AdsClass.RIGHT;
				break;
			case 1:
				v = AdsClass.LEFT;
				break;
			case 2:
				v = AdsClass.CENTER;
				break;
			default:
				break;
			}

			// Status 1 picks ClevernetView and status 10 picks AdsView; 2 and every other value
			// use AdMob.
			switch (RunLib.getAdStatus()) {

			case 1:
				addClevernetAds(h, v, alpha);
				break;
			case 2:
				addMobGoogle(h, v, alpha);
				break;
			case 10:
				addAdflex(h, v, alpha);
				break;
			default:
				addMobGoogle(h, v, alpha);
				break;

			}
		} catch (NumberFormatException e) {

		}

	}

	/**
	 * Returns the wrapper, or null if anything throws. Callers ignore the result and use adLayout,
	 * which is assigned before any later step can fail.
	 */
	@SuppressLint("NewApi")
	private RelativeLayout createLayout(View adView, String h, String v,
			String alpha) {
		try {
			adLayout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Any h other than TOP falls to the bottom, and any v other than CENTER or LEFT falls
			// to the right.
			if (h.equals(TOP))
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			else
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			if (v.equals(CENTER)) {
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (v.equals(LEFT)) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			adLayout.addView(adView, lp);

			// An alpha that fails to parse keeps full opacity, 1.0.
			float alphaLv = 1.0f;
			try {
				alphaLv = Float.valueOf(alpha);
			} catch (NumberFormatException e) {

			}
			// View.setAlpha needs API 11. Older devices get the same look from a zero-length
			// AlphaAnimation held by setFillAfter.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				adLayout.setAlpha(alphaLv);
			else {
				AlphaAnimation animation = new AlphaAnimation(alphaLv, alphaLv);
				animation.setDuration(0);
				animation.setFillAfter(true);
				adLayout.startAnimation(animation);
			}

			// Show the AdView
			activity.addContentView(adLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return adLayout;
		} catch (Exception ex) {

		}
		return null;
	}

	private void addMobGoogle(String h, String v, String alpha) {
		mAdView = new com.google.android.gms.ads.AdView(activity);
		mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		mAdView.setAdSize(AdSize.BANNER);
		// Passes "1" instead of alpha, so the AdMob banner is always opaque.
		createLayout(mAdView, h, v, "1");
		mAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
				.build());

	}

	public void addAdflex(String h, String v, String alpha) {
		// Create ads flex view programmatically.
		final vn.adflex.ads.AdsView adsView = new vn.adflex.ads.AdsView(
				activity);
		createLayout(adsView, h, v, alpha);
		// Request an ad
		adsView.loadAds(new vn.adflex.ads.AdsRequest());
	}

	private void addClevernetAds(String h, String v, String alpha) {

		// Targeting values are set statically on ClevernetView before the view is created.
		vn.clevernet.android.sdk.ClevernetView.setAge("15-30");
		vn.clevernet.android.sdk.ClevernetView.setGender("M");
		final vn.clevernet.android.sdk.ClevernetView clevernetView = new vn.clevernet.android.sdk.ClevernetView(
				activity);
		createLayout(clevernetView, h, v, alpha);

	}

	public void hideAdds() {
		adLayout.setVisibility(View.GONE);
	}

	public void showAdds() {
		adLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Only mAdView is released, and addMobGoogle is the only method that sets it.
	 */
	public void destroyAdmob() {
		if (mAdView != null)
			mAdView.destroy();

	}
	public void remove(){
		if(adLayout!= null){
			// Empties the wrapper without requesting a layout pass; the wrapper itself stays in
			// the content view.
			adLayout.removeAllViewsInLayout();
		}
	}
}
