/*
 * Runs the Unity game screen and, on creation, configures RunLib, places a banner through AdsClass
 * and prepares two interstitial holders: one uses RunLib's full-ad setting and one its exit
 * setting. The other public methods read the device's Google accounts, show a toast, an
 * interstitial or an exit dialog, or share. The methods that touch views post their work with
 * runOnUiThread, and onDestroy releases the AdMob banner.
 */
package com.daldelin.funcg;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.ppwiclib.atools.RunLib;
import com.daldelin.funcg.qc.AdsClass;
import com.daldelin.funcg.qc.FullAdsClass;
import com.daldelin.funcg.qc.GameDialogExit;
import com.daldelin.funcg.qc.Util;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	AdsClass ac;
	FullAdsClass fullAdsNormal;
	/**
	 * Static, so it can be reached without an instance; each onCreate replaces it.
	 */
	public static FullAdsClass fullAds;
	/**
	 * Null until getEmail has run, then holds its latest result.
	 */
	public static String email;

	/**
	 * Set in onCreate and used by showToast as its Context, so showToast must not be called before
	 * onCreate.
	 */
	static Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		RunLib.setup(this, "YOUR_APP_ID", "ic_sweetblock", "GooglePlay", "pp");
		// Runs after RunLib.setup, whose settings addAds and both FullAdsClass constructors read.
		addAds(this);
		fullAdsNormal= new FullAdsClass(this, false);
		   fullAds= new FullAdsClass(this, true);
	}

	public String getEmail() {
		// Joins the names of all com.google accounts with ';', so accounts named A and B give
		// "A;B". No accounts, or any exception, leave an empty string.
		String sEmail = "";
		try {
			Account[] accounts = AccountManager.get(this)
					.getAccountsByType("com.google");
			for (int i = 0; i < accounts.length; i++) {

				if (sEmail.length() == 0)
					sEmail = accounts[i].name;
				else
					sEmail += ";" + accounts[i].name;

			}
		} catch (Exception e) {
		}
		if (sEmail.length() == 0)
			sEmail = "";
		email = sEmail;
		return sEmail;
	}

	public String getName() {
		String sEmail = "";
		try {
			Account[] accounts = AccountManager.get(this)
					.getAccountsByType("com.google");
			for (int i = 0; i < accounts.length; i++) {

				if (sEmail.length() == 0)
					sEmail = accounts[i].name;
				else
					sEmail += ";" + accounts[i].name;

			}
		} catch (Exception e) {
		}
		if (sEmail.length() == 0)
			sEmail = "";

		// Keeps the text before the first '@' of the joined list, so only the first account's part
		// is returned: "name@domain;other" gives "name", and an empty list gives "".
		return sEmail.split("@")[0];
	}

	@Override
	protected void onDestroy() {
		// Only the AdMob banner view is released here.
		if (ac != null)
			ac.destroyAdmob();
		super.onDestroy();
	}

	public void addAds(Activity c) {
		// Stays "2" if the RunLib value is null or not an integer, and integers outside 1..6
		// become 5. For example, " 7 " trims to 7 and becomes "5", and "abc" keeps "2".
		String pos = "2";
		try {
			int po = Integer.parseInt(RunLib.getAdPos1().trim());
			if ((po < 1) || (po > 6))
				po = 5;
			pos = String.valueOf(po);
		} catch (Exception e) {
		}
		// "0.6" is the alpha used for the ClevernetView and AdsView banners; AdMob ignores it.
		ac = new AdsClass(c, pos, "0.6");
	}

	public static void showToast(String msg)
	{
	  Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();	
	}
	public void showFullAdsNormal() {
		// Posted with runOnUiThread so the interstitial is shown on the UI thread, whatever thread
		// calls this.
		runOnUiThread(new Runnable() {
            @Override
            public void run(){
            	fullAdsNormal.showFullAds();
            }
        });
	}
	
	
	public void showDialogGame() {
		// The dialog is built and shown on the UI thread, whatever thread calls this.
		runOnUiThread(new Runnable() {
            @Override
            public void run(){
            	GameDialogExit dialog = new GameDialogExit(MainActivity.this);
            	dialog.show();
            }
        });
	}
	public void shareFaceBook(){
		Util.shareFacebook(this, 0);
	}
}
