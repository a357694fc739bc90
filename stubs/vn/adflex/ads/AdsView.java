// Stand-in for the Adflex banner: a plain visible view.
package vn.adflex.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdsView extends TextView {
	public AdsView(Context context) {
		super(context);
		setText("Adflex banner");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(0xF6, 0xC0, 0x2D));
	}

	public void loadAds(AdsRequest request) {
	}
}
