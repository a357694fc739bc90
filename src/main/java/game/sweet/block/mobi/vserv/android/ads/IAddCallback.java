/*
 * Events an ad request reports to whatever displays it: a loaded view, failure, no fill, a
 * timeout, and a cue to show progress.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;

public interface IAddCallback {
	
	
	
	public  void onLoadSuccess(View view); 
	public void onLoadFailure(); 
	public void onNoFill(); 
	public void TimeOutOccured();
	public void showProgressBar();
	
}
