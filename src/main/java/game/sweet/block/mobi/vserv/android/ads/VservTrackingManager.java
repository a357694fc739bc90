/*
 * VservInstallReceiver's context constructor fills these static fields, and trackReferrer reads
 * them.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.content.SharedPreferences;

/**
 * Where the install referrer waits until the ad server has it.
 */
final class VservTrackingManager {
	static SharedPreferences preferences;
	static String serverUrl;
}
