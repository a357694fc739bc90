/*
 * Loads and shows one full-screen interstitial from AdMob or Adflex, chosen by an integer setting
 * from RunLib: the exit setting when isExit is true, otherwise the full-ad setting. The instance
 * initializer builds both listeners before the constructor body runs, so loadFullAdmob and
 * loadFullAdflex can attach them. showFullAds shows the ad only once it is ready. The AdMob
 * listener requests a new ad each time one is closed, so one instance can be shown again and
 * again.
 */
package com.daldelin.funcg.qc;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ppwiclib.atools.RunLib;

import vn.adflex.ads.AdsListener;

public class FullAdsClass {
	public final int Clevernet = 1;
	public final int Admob = 2;
	public final int Sunnet = 3;
	public final int Adbuddiz = 4;
	public final int IDTV = 5;
	public final int TapConText = 6;
	public final int Vserv = 7;
	public final int Smaato = 8;
	public final int StartApp = 9;
	public final int ADFLEX = 10;
	Activity activity;
	/**
	 * The parsed setting, or -1 when it is not an integer; -1 loads nothing.
	 */
	int status;
	public AdsListener adsListener;
	InterstitialAd interstitialAdmob;
	public AdListener admobListener;
	vn.adflex.ads.InterstitialAds interstitialAdflex;
	boolean isExitGame = false;

	public FullAdsClass(Activity activity, boolean isExit) {

		this.activity = activity;
		this.isExitGame = isExit;
		String adFull = "0";

		// For example, "2" loads AdMob, "10" loads Adflex, and "abc" becomes -1 with no ad.
		if (!isExit) {
			adFull = RunLib.getAdFull();
			try {
				status = Integer.parseInt(adFull);
			} catch (NumberFormatException e) {
				status = -1;
			}
		} else {
			adFull = RunLib.getAdExit();
			try {
				status = Integer.parseInt(adFull);
			} catch (NumberFormatException e) {
				status = -1;
			}
		}

		
		switch (status) {
		case Admob:
			loadFullAdmob();
			break;
		case ADFLEX:
			loadFullAdflex();
			break;

		default:
			
			break;
		}
	}

	public void showFullAds() {

		// A missing or unready ad is skipped silently; nothing is queued to show later.
		switch (status) {
		case Admob:
			if (interstitialAdmob != null) {
				if (interstitialAdmob.isLoaded()) {
					interstitialAdmob.show();
				}
			}
			break;
		case ADFLEX:
			if (interstitialAdflex != null)
				if (interstitialAdflex.isReady()) {
					interstitialAdflex.show();
				}
			break;

		default:
			
			break;
		}

	}

	public boolean checkLoaded() {
		// Reads the ad for the current status directly, so that ad must already exist. Any status
		// other than 10 is answered from the AdMob ad.
		switch (status) {
		case Admob:
			return interstitialAdmob.isLoaded();
		case ADFLEX:
			return interstitialAdflex.isReady();

		default:
			return interstitialAdmob.isLoaded();
		}

	}

	private void load() {
		// Called only from the AdMob close callback, so it reloads an ad that already exists.
		if (interstitialAdmob != null) {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			// Begin loading your interstitial.
			interstitialAdmob.loadAd(adRequest);

		}
	}

	private void loadFullAdflex() {
		interstitialAdflex = new vn.adflex.ads.InterstitialAds(activity);
		interstitialAdflex.setAdsListener(adsListener);
		interstitialAdflex.loadAds(new vn.adflex.ads.AdsRequest());
	}

	private void loadFullAdmob() {
		interstitialAdmob = new InterstitialAd(activity);
		interstitialAdmob.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		interstitialAdmob.setAdListener(admobListener);
		// The request marks the emulator as a test device, so emulator runs receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		// Begin loading your interstitial.
		interstitialAdmob.loadAd(adRequest);

	}

    public void Log(String text)
    {
    	System.out.println(text);
    }
	
	 
	{
		// Runs before the constructor body, so both listener fields are set by the time a load
		// method attaches them. The Adflex listener ignores every event, so Adflex ads are not
		// reloaded after closing.
		adsListener = new vn.adflex.ads.AdsListener() {

			@Override
			public void onAdsClosed(vn.adflex.ads.Ads ads) {
			}

			@Override
			public void onAdsFailedToLoad(vn.adflex.ads.Ads ads,
					vn.adflex.ads.ErrorCode errorCode) {

			}

			@Override
			public void onAdsLoaded(vn.adflex.ads.Ads ads) {

			}

			@Override
			public void onAdsOpened(vn.adflex.ads.Ads ads) {

			}

			@Override
			public void onLeaveApplication(vn.adflex.ads.Ads ads) {

			}
		};

		admobListener = new AdListener() {
			@Override
			public void onAdLoaded() {
				Log("Load thanh cong !!!!!!!!1");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log("Load bi loi errorCode : "+errorCode);
			}

			// Reloading on close keeps an AdMob ad ready for the next showFullAds.
			@Override
			public void onAdClosed() {
				// Reload the interstitial after it was closed
				FullAdsClass.this.load();
			}

		};

	}
}
