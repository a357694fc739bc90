/*
 * Shows an ad inside a ViewGroup supplied by the app. Showing progress replaces the container's
 * children with a centered spinner, success replaces them with the ad view, and failure or no fill
 * empties it. A timeout changes nothing, so the spinner stays visible.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

final class ViewGroupAdCallback implements IAddCallback{
	 
	 private final ViewGroup container;
	 private VservManager manager;
	 
	 ViewGroupAdCallback(VservManager manager, ViewGroup vg) {
		 
	     container = vg; 
	     this.manager = manager;
	 }
	 
	 
	 @Override
	 public final void showProgressBar(){
		 
		 // Clearing first leaves the container holding only the spinner, whatever it held before.
		 container.removeAllViews();

			// Stored in manager.progressLayout and recreated on every call, replacing the previous
			// layout.
			manager.progressLayout = new LinearLayout(VservManager.context);
			manager.progressLayout.setOrientation(LinearLayout.VERTICAL);
			manager.progressLayout.setGravity(Gravity.CENTER);

			ProgressBar progress = new ProgressBar(VservManager.context, null,
					android.R.attr.progressBarStyle);
			progress.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams progressBarLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			progress.setLayoutParams(progressBarLayout);

			// adding progress to progressLayout
			manager.progressLayout.addView(progress);

			container.addView(manager.progressLayout);
		 
		 
	 }
	 
	 
	 @Override
	 public final void onLoadSuccess(View view){
		 container.removeAllViews();
		 container.addView(view);
	 }
	 @Override
	 public final void onLoadFailure(){
		 container.removeAllViews();
	 } 
	 
	 @Override
	 public final void onNoFill(){
		 container.removeAllViews();
	 }
	 
	 @Override
	 public final void TimeOutOccured(){
		 
	 }
	
}
