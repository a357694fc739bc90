// Stand-in for the remote ad-settings service: it keeps the activity and answers with the settings
// that the user stored in the SharedPreferences file named by setup's last argument (keys adPos1,
// adStatus, adFull, adExit).
package com.ppwiclib.atools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class RunLib {
	private static Activity activity;
	private static String settingsName;

	public static void setup(Activity a, String appId, String icon, String market, String settings) {
		activity = a;
		settingsName = settings;
	}

	private static String get(String key) {
		SharedPreferences settings = activity.getSharedPreferences(settingsName, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	public static String getAdPos1() {
		return get("adPos1");
	}

	public static int getAdStatus() {
		return Integer.parseInt(get("adStatus").trim());
	}

	public static String getAdFull() {
		return get("adFull");
	}

	public static String getAdExit() {
		return get("adExit");
	}
}
