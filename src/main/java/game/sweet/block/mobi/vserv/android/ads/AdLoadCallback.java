/*
 * Lets an app learn whether a VservAd loaded, failed, or got no fill.
 */
package game.sweet.block.mobi.vserv.android.ads;

public interface AdLoadCallback {
	 public void onLoadSuccess(VservAd ad); 
	 public void onLoadFailure(); 
	 public void onNoFill(); 
	
}
