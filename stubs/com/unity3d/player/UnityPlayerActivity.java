// Stand-in for the Unity engine's host activity: a plain Activity that shows one blank view where
// the game would draw.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A blank view here, where Unity's activity shows its UnityPlayer view.
		setContentView(new View(this));
	}
}
