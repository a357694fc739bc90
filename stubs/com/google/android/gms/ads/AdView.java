// Stand-in for the AdMob banner: a plain visible view; destroy() stops showing it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("AdMob banner");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x1A, 0x5F, 0xB4));
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Does nothing here, unlike AdMob, which requests an ad and displays it.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
		setVisibility(View.GONE);
	}
}
