/*
 * Builds the quit confirmation in code, without a layout resource: a vertical layout holding the
 * question and two buttons. show() opens the dialog first and then calls MainActivity's static
 * fullAds object, so the exit ad opens after the question and lies on top of it.
 */
package com.daldelin.funcg.qc;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldelin.funcg.MainActivity;

/**
 * Asks whether to quit the game, with the exit interstitial shown over it. Yes finishes the
 * activity and no only closes the dialog.
 */
public class GameDialogExit extends Dialog {

	public GameDialogExit(final Activity activity) {
		super(activity);
		setTitle("Exit");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView question = new TextView(activity);
		question.setText("Do you want to quit the game?");
		layout.addView(question);

		Button yes = new Button(activity);
		yes.setText("Yes");
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed first, so its window is gone before the activity that owns
				// it finishes.
				dismiss();
				activity.finish();
			}
		});
		layout.addView(yes);

		Button no = new Button(activity);
		no.setText("No");
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(no);
		setContentView(layout);
	}

	@Override
	public void show() {
		super.show();
		MainActivity.fullAds.showFullAds();
	}
}
