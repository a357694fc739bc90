// Stand-in for the Clevernet banner: a plain visible view showing the audience it was given.
package vn.clevernet.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class ClevernetView extends TextView {
	private static String age;
	private static String gender;

	public ClevernetView(Context context) {
		super(context);
		setText("Clevernet banner " + gender + " " + age);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
	}

	public static void setAge(String value) {
		age = value;
	}

	public static void setGender(String value) {
		gender = value;
	}
}
