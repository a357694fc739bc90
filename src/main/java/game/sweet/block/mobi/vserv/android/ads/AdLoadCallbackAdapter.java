/*
 * Adapts IAddCallback to AdLoadCallback. A loaded view becomes a new VservAd that carries only the
 * ad tag, failure and no-fill pass straight through, and progress and timeout events are ignored.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.view.View;

final class AdLoadCallbackAdapter implements IAddCallback{
	 
	 private final String adTag;
	 private final AdLoadCallback callback;
	 
	 AdLoadCallbackAdapter(VservManager manager, String tag, AdLoadCallback c) {
	     adTag = tag; 
	     callback = c;
	 }
	 
	 
	 @Override
	 public final void showProgressBar(){
		 
	 }
	 
	 
	 @Override
	 public final void onLoadSuccess(View view){
			 
			 VservAd ad = new VservAd();
			 ad.adTag = adTag;
			 this.callback.onLoadSuccess(ad);
	 }
	 @Override
	 public final void onLoadFailure(){
		 callback.onLoadFailure();
	 } 
	 
	 @Override
	 public final void onNoFill(){
		 callback.onNoFill();
	 }
	 
	 @Override
	 public final void TimeOutOccured(){
		 
	 }
	
}
