/*
 * Skip handler set on the close button after a timeout; it returns to the app by calling
 * loadMainApp with 101.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;

final class SkipAdClickListener implements View.OnClickListener {

	private AdStateRunnable parent;

	SkipAdClickListener(AdStateRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.controller.loadMainApp(101, false);
	}
}
