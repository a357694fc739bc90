package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;
import android.widget.ImageView;

final class CloseButtonShowRunnable implements Runnable {

	/**
	 * Object of Thread for counting delay
	 */
	private CloseButtonDelayThread thread;

	/**
	 * Constructor of this class
	 * 
	 * @param t
	 *            Thread Object used as timer
	 */
	CloseButtonShowRunnable(CloseButtonDelayThread t) {
		thread = t;
	}

	/**
	 * This method is overridden of parent.It shows the Close Button after the
	 * delay
	 */
	@Override
	public final void run() {
		// The id is looked up by the name "closeButton" at run time, so the dialog layout must
		// contain it or v is null.
		ImageView v = (ImageView) thread.dialog
				.findViewById(VservManager.context
						.getResources()
						.getIdentifier("closeButton",
								"id", VservManager.context.getPackageName()));
		v.setVisibility(View.VISIBLE);
	}

}
