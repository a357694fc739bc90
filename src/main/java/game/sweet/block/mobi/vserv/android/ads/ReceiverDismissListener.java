/*
 * When the ad dialog is dismissed, unregisters the manager's adClickReceiver and clears it and
 * adDialog, so ProgressDialogCallback can open a new dialog. The null check stops a second
 * unregister after a cancel has done this.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.content.DialogInterface;

final class ReceiverDismissListener implements DialogInterface.OnDismissListener {
	   private ProgressDialogCallback callback;
	   
	   ReceiverDismissListener(ProgressDialogCallback c){
       this.callback = c;	
		   
	   }

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (callback.manager.adClickReceiver != null) {
			VservManager.context.unregisterReceiver(callback.manager.adClickReceiver);
			callback.manager.adClickReceiver = null;
			callback.manager.adDialog = null;
		}

		
	}
		

}
