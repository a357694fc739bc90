/*
 * Reports success to the controller's adLoadCallback, passing null instead of a VservAd, so that
 * callback must accept a null ad.
 */
package game.sweet.block.mobi.vserv.android.ads;

final class AdLoadSuccessRunnable implements Runnable {
	

	 private VservAdController controller;
	 
	 AdLoadSuccessRunnable(VservAdController controller){
		 this.controller = controller;	
	 }
	 
	 @Override
	 public final void run(){
		 
		controller.adLoadCallback.onLoadSuccess(null); 
	  
	 }

}
