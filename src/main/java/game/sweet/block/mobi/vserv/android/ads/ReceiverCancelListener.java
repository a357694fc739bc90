/*
 * When the ad dialog is canceled, unregisters the manager's adClickReceiver and clears both it and
 * adDialog. The null check makes a later call, such as the dismiss that follows a cancel, do
 * nothing.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.content.DialogInterface;

final class ReceiverCancelListener implements DialogInterface.OnCancelListener {
	   private ProgressDialogCallback callback;
	   
	   ReceiverCancelListener(ProgressDialogCallback c){
           this.callback = c;	
		   
	   }

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (callback.manager.adClickReceiver != null) {
			VservManager.context.unregisterReceiver(callback.manager.adClickReceiver);
			callback.manager.adClickReceiver = null;
			callback.manager.adDialog = null;
		}
		
	}
		

}
