/*
 * Shows a ProgressDialog while an ad loads and, on success, opens the view in a
 * VservManager.AdDialog. The dialog, a receiver for the dismiss-screen broadcast, and the cancel
 * and dismiss listeners are set up together. Those listeners later unregister the receiver and
 * clear manager.adDialog, so another ad can open.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.view.View;

final class ProgressDialogCallback implements IAddCallback {
	 
	 private final ProgressDialog progressDialog;
	 VservManager manager;
	 
	 
	 ProgressDialogCallback(VservManager manager, ProgressDialog d) {
		 
		 this.manager = manager;
	     progressDialog = d;   
	 }
	 
	 
	 @Override
	 public final void showProgressBar(){
		 progressDialog.show();
	 }

	 @Override
	 public final void onLoadSuccess(View view){
		 
		 if(progressDialog.isShowing()){
			 progressDialog.dismiss(); 
		 }
		 // Opens only when no ad dialog is held and the manager allows showing, so a second
		 // success while one is open does nothing.
		 if(manager.adDialog == null && manager.canShowAd){
			
			 manager.adDialog = manager.new AdDialog(VservManager.context, view, new VideoAdCallback(this));
			 manager.adClickReceiver = manager.new AdClickReceiver();
			 VservManager.context.registerReceiver(manager.adClickReceiver,
				        new IntentFilter("mobi.vserv.ad.dismiss_screen"));
			 
			 manager.adDialog.setCanceledOnTouchOutside(false);
			 manager.adDialog.setOnDismissListener(new ReceiverDismissListener(this));
			 manager.adDialog.setOnCancelListener(new ReceiverCancelListener(this));
			 manager.adDialog.show();
		 
			}
	 }
	 @Override
	 public final void onLoadFailure(){
		 if(progressDialog.isShowing()){
				 progressDialog.dismiss(); 
		 }  
	 } 
	 
	 @Override
	 public final void onNoFill(){
		 if(progressDialog.isShowing()){
			 progressDialog.dismiss(); 
		 }   
	 }
	 
	 @Override
	 public final void TimeOutOccured(){
		 if(progressDialog != null){
			if(progressDialog.isShowing()){	
				progressDialog.dismiss();
				// handleTimeout runs only while the progress dialog is still showing; a timeout
				// after it closes is ignored.
				manager.handleTimeout(false);	
			}
		 }

	 }
	
}
