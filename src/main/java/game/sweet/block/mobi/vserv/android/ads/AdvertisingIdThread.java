/*
 * Reads the device advertising id from Google Play Services through reflection, so it runs without
 * a compile-time dependency on that library. It needs an Activity, taken from the controller or
 * its context; with none it does nothing. After the lookup, whether it worked or not, it posts
 * ShowWaitingScreenRunnable to the UI thread to start the ad request.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

final class AdvertisingIdThread extends Thread {

	VservAdController controller;

	AdvertisingIdThread(VservAdController controller) {
		super();
		this.controller = controller;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void run() {
		/* get the advertising id if applicable */
		Activity activity = null;
		if (controller.activity != null) {
			activity = controller.activity;
		} else {
			if (controller.context instanceof Activity)
				activity = (Activity) controller.context;
		}

		if (activity != null) {
			try {
				// Play Services is checked first; the id is fetched only when the reported state
				// equals ConnectionResult.SUCCESS.
				Class gpUtil = Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
				Class[] paramTypes = { Context.class };
				Object result = gpUtil.getMethod("isGooglePlayServicesAvailable", paramTypes).invoke(null, activity);

				int serviceState = ((Number) result).intValue();
				Class connection = Class.forName("com.google.android.gms.common.ConnectionResult");
				// SUCCESS is read at run time instead of being written as a constant, so the
				// comparison follows whatever the linked library defines.
				int success = ((Number) connection.getField("SUCCESS").get(null)).intValue();

				if (serviceState == success) {
					Class c = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
					Object adInfo = c.getMethod("getAdvertisingIdInfo", paramTypes).invoke(null, activity);
					result = adInfo.getClass().getMethod("getId", new Class[0]).invoke(adInfo);
					// The id is stored in a static field, so every controller shares the last
					// value fetched.
					VservAdController.advertisingId = (String) result;

					if (VservAdController.advertisingId != null) {
						Log.d("vserv", "Device Advertisement Id: " + VservAdController.advertisingId);
					}
				}
			} catch (ClassNotFoundException e) {
				Log.i("google", e.getMessage());
			} catch (NoSuchMethodException e) {
				Log.i("google", e.getMessage());
			} catch (IllegalAccessException e) {
				Log.i("google", e.getMessage());
			} catch (IllegalArgumentException e) {
				Log.i("google", e.getMessage());
			} catch (InvocationTargetException e) {
				// Invocation failures wrap the real error, so the cause is logged instead of the
				// wrapper's message.
				Log.i("google", String.valueOf(e.getCause()));
			} catch (NoSuchFieldException e) {
				Log.i("google", e.getMessage());
			} catch (Exception e) {
				Log.i("google", e.getMessage());
			}

			// Posting here keeps the request flow on the UI thread even when the id lookup failed.
			activity.runOnUiThread(new ShowWaitingScreenRunnable(this));
		}
	}
}
