/*
 * Receives the install referrer, stores it under referrerUrl in the vserv_tracking preferences and
 * passes this receiver to InstallReferrerThread. trackReferrer removes the stored copy only after
 * the server answers 200, so a failed send leaves it stored.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import game.sweet.block.mobi.vserv.org.ormma.controller.Defines;

import java.net.URLEncoder;

/**
 * Takes the install referrer broadcast (registered in the manifest), keeps the referrer and
 * reports it to the ad server, which forgets it once the server has it.
 */
public class VservInstallReceiver extends BroadcastReceiver {
	String referrer;

	public VservInstallReceiver() {
	}

	VservInstallReceiver(Context context) {
		VservTrackingManager.preferences = context.getSharedPreferences("vserv_tracking", Context.MODE_PRIVATE);
		VservTrackingManager.serverUrl = Defines.serverUrl(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The object is made only for its constructor, which fills the static VservTrackingManager
		// fields that the next lines use.
		new VservInstallReceiver(context);
		referrer = intent.getStringExtra("referrer");
		VservTrackingManager.preferences.edit().putString("referrerUrl", referrer).commit();
		new InstallReferrerThread(this).start();
	}

	static void trackReferrer(String referrer) {
		if (referrer != null && Defines.sendToServer(VservTrackingManager.serverUrl + "track?referrer="
				+ URLEncoder.encode(referrer))) {
			VservTrackingManager.preferences.edit().remove("referrerUrl").commit();
		}
	}
}
