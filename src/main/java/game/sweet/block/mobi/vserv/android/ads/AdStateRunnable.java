/*
 * Applies one step of the ad display flow, chosen by controller.action, to the controller's views.
 * Code 0 builds the waiting screen and, if a request is pending, starts ApplicationLaunchThread to
 * fetch an ad. Code 4 builds the ad panel and loads the ad file, then notifies adDisplayLock so
 * that a waiting AdResponseThread can prefetch. Codes 1, 3 and 6 hide or clear views, 5 and 2
 * attach close or skip handling with a delayed reveal, and 7 shows a retry or exit dialog. Every
 * exception is swallowed, so a failing step leaves the screen as it was.
 */
package game.sweet.block.mobi.vserv.android.ads;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import game.sweet.block.mobi.vserv.org.ormma.view.OrmmaView;

/***
 * Run ad state
 */
final class AdStateRunnable implements Runnable {
	/**
	 * Shared with the listeners and threads this runnable creates, which reach the controller
	 * through it.
	 */
	final VservAdController controller;

	/**
	 * Creates an ad state runnable object.
	 * 
	 * @param controller
	 *            reference of the parent ad controller object.
	 */
	AdStateRunnable(VservAdController controller) {
		this.controller = controller;
	}

	@SuppressLint("NewApi")
	@Override
	public final void run() {
		try {
			// The run builds and changes views, which Android allows only on the thread that owns
			// them.
			if (controller.action == 0) {
				/* show the waiting screen */
				RelativeLayout layout = new RelativeLayout(controller.context);
				layout.setId(123);
				// With an activity the waiting layout fills the screen; without one it is only as
				// tall as its content.
				layout.setLayoutParams(controller.activity != null ? new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
						: new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT));

				// A close button is only created when there is an activity to host it, and it
				// starts invisible until a delay thread reveals it.
				if (controller.activity != null) {
					controller.closeButton = new ImageView(controller.activity);
					controller.closeButton.setVisibility(View.INVISIBLE);
					controller.closeButton.setImageResource(controller.activity.getResources().getIdentifier(
							"vserv_close_advertisement", "drawable", controller.activity.getPackageName()));
					RelativeLayout.LayoutParams closeRelativeLayout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					closeRelativeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					controller.closeButton.setLayoutParams(closeRelativeLayout);
					layout.addView(controller.closeButton);
				}

				controller.progressBar = new ProgressBar(controller.context, null, android.R.attr.progressBarStyle);
				controller.progressBar.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				controller.progressBar.setLayoutParams(params);
				layout.addView(controller.progressBar);

				if (controller.activity != null) {
					controller.activity.setContentView(layout);
				}

				// When refreshInterval is configured, the host listener is also told to show its
				// own progress indicator.
				if (controller.vservConfigBundle.containsKey("refreshInterval")) {
					controller.adListener.showProgressBar();
				}

				// The flag is cleared before the thread starts, so a second run of action 0 does
				// not launch a second fetch.
				if (controller.requestPending) {
					controller.requestPending = false;
					ApplicationLaunchThread applicationLaunchThread = new ApplicationLaunchThread(this);
					applicationLaunchThread.start();
				}
			} else if (controller.action == 1) {
				/* hide the waiting screen */
				controller.progressBar.setVisibility(View.INVISIBLE);
			} else if (controller.action == 6) {
				/* hide the ad if it is being displayed */
				if (controller.closeButton != null) {
					controller.closeButton.setVisibility(View.INVISIBLE);
				}

				if (controller.adComponentView != null) {
					controller.adComponentView.clearView();
				}

				if (controller.progressBar != null && controller.progressBar.getVisibility() == View.VISIBLE) {
					controller.progressBar.setVisibility(View.INVISIBLE);
				}

				if (controller.adPanel != null)
					controller.adPanel.removeAllViews();
			} else if (controller.action == 4) {
				// When ads are disabled, action 4 does nothing at all, not even hiding the
				// spinner.
				if (!controller.adDisabled) {
					controller.clearAdPanel();

					// The panel and its params are created once and reused; clearAdPanel runs
					// first so that reuse starts from an empty panel.
					if (controller.adPanel == null) {
						controller.adPanel = new RelativeLayout(controller.context);
						controller.adPanelParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						controller.adPanel.setLayoutParams(controller.adPanelParams);
					}

					// showAt picks one of four cached HTML files; any other value leaves
					// adFilePath as it was.
					if (VservAdController.showAt.equals("start")) {
						controller.adFilePath = controller.getAdFilePath(controller.adDirectory, "startAd.html");
					} else if (VservAdController.showAt.equals("mid")) {
						controller.adFilePath = controller.getAdFilePath(controller.adDirectory, "midAd.html");
					} else if (VservAdController.showAt.equals("end")) {
						controller.adFilePath = controller.getAdFilePath(controller.adDirectory, "endAd.html");
					} else if (VservAdController.showAt.equals("inapp")) {
						controller.adFilePath = controller.getAdFilePath(controller.adDirectory, "inAppAd.html");
					}

					// The web view is created once and reused. JavaScript and the bridge object
					// are wired up only at creation, so later loads keep that setup.
					if (controller.adComponentView == null) {
						if (controller.activity != null) {
							controller.adComponentView = new OrmmaView(controller.activity, controller,
									controller.activity);
						} else {
							controller.adComponentView = new OrmmaView(controller.context, controller);
						}

						controller.adViewParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						controller.adComponentView.setLayoutParams(controller.adViewParams);
						controller.adComponentView.requestFocus();
						controller.adComponentView.getSettings().setJavaScriptEnabled(true);
						controller.adComponentView.addJavascriptInterface(controller.javascriptInterface,
								"VservAdControllerInterface");
					}

					controller.adComponentView.setId(456);

					// controllerScript is passed along with the file; ScriptLoaderThread fills it
					// in, so it is null if that loader has not finished.
					controller.adComponentView.loadFile(controller.adFilePath, controller.controllerScript);

					if (controller.progressBar != null && controller.progressBar.getVisibility() == View.VISIBLE) {
						controller.progressBar.setVisibility(View.INVISIBLE);
					}

					// With an activity the ad takes over the screen: the centred ad view and a
					// separate close-button layout are stacked in adPanel, which becomes the
					// content view.
					if (controller.activity != null) {
						controller.adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						controller.adPanel.addView(controller.adComponentView);
						RelativeLayout layout = new RelativeLayout(controller.activity);
						// This reuses id 123, the same id as the waiting-screen layout from action
						// 0.
						layout.setId(123);
						layout.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

						controller.closeButton = new ImageView(controller.activity);
						controller.closeButton.setVisibility(View.INVISIBLE);
						controller.closeButton.setImageResource(controller.activity.getResources().getIdentifier(
								"vserv_close_advertisement", "drawable", controller.activity.getPackageName()));
						RelativeLayout.LayoutParams closeRelativeLayout = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						closeRelativeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						controller.closeButton.setLayoutParams(closeRelativeLayout);
						layout.addView(controller.closeButton);

						controller.adPanel.addView(layout);

						// The stored orientation is cleared first, so the preferences only ever
						// hold the one orientation applied here; any value other than landscape or
						// portrait leaves the activity's orientation unchanged.
						if (controller.applyOrientation) {

							SharedPreferences preferences;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								preferences = controller.context.getSharedPreferences("vserv_orientation",
										Context.MODE_MULTI_PROCESS);
							} else {
								preferences = controller.context.getSharedPreferences("vserv_orientation",
										Context.MODE_PRIVATE);
							}

							Editor editor = preferences.edit();
							editor.clear().commit();
							controller.setOrientationChanged(false);

							if (controller.orientation != null
									&& controller.orientation.trim().equalsIgnoreCase("landscape")) {
								controller.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
								editor.putString("orientation", "landscape").commit();
							} else if (controller.orientation != null
									&& controller.orientation.trim().equalsIgnoreCase("portrait")) {
								controller.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								editor.putString("orientation", "portrait").commit();
							}
						}

						controller.activity.setContentView(controller.adPanel);
						// notify wakes a single waiter, so AdResponseThread must already be
						// waiting on adDisplayLock for the prefetch to begin.
						synchronized (controller.adDisplayLock) {
							controller.adDisplayLock.notify();
						}
					} else {
						// Without an activity the host receives the ad view through the listener,
						// and banner refresh may be scheduled.
						controller.adListener.onLoadSuccess(controller.adComponentView);
						synchronized (controller.adDisplayLock) {
							controller.adDisplayLock.notify();
						}

						/* start refresh handler -- optional */
						if (controller.vservConfigBundle.containsKey("refreshInterval")
								&& controller.vservConfigBundle.getString("refreshInterval").equals("yes")) {
							// A refreshRate of -1 means not yet chosen: the requested rate is used
							// unless it is also -1, in which case the default is used. With
							// requested -1 and a default of 30, the refresh is posted after 30 *
							// 1000 = 30000 ms.
							if (controller.refreshRate == -1) {
								controller.refreshRate = (controller.requestedRefreshRate == -1)
										? controller.defaultRefreshRate : controller.requestedRefreshRate;
							}

							// A rate of 0 or less turns refresh off.
							if (controller.refreshRate > 0) {
								if (controller.refreshRunnable == null)
									controller.refreshRunnable = new RefreshRunnable(this);

								// Removing earlier callbacks before posting keeps at most one
								// pending refresh for this runnable.
								if (controller.refreshHandler == null)
									controller.refreshHandler = new Handler();
								else
									controller.refreshHandler.removeCallbacks(controller.refreshRunnable);

								if (controller.shouldRefresh)
									controller.refreshHandler.postDelayed(controller.refreshRunnable,
											controller.refreshRate * 1000);
							}
						}
					}
				}
			} else if (controller.action == 5) {
				/* show the close icon after 1 second */
				if (controller.activity != null) {
					/* the close icon must appear after 1 second */
					if (controller.closeButton != null) {
						// The delay thread reveals the button one second later on the UI thread;
						// the click listener is attached at once.
						EndAdCloseDelayThread closeButtonDelayThread = new EndAdCloseDelayThread(this);
						closeButtonDelayThread.start();
					}

					controller.closeButton.setOnClickListener(new AdCloseClickListener(this));
				}
			} else if (controller.action == 2) {
				// The timeout flag is set only when a listener exists to be told.
				if (controller.adListener != null) {
					controller.adListener.TimeOutOccured();
					controller.setTimeoutOccurred(true);
				}

				if (controller.activity != null) {
					if (controller.closeButton != null) {
						SkipButtonDelayThread skipButtonDelayThread = new SkipButtonDelayThread(this);
						skipButtonDelayThread.start();
					}

					// During a timeout the close button acts as a skip and calls loadMainApp with
					// 101.
					controller.closeButton.setOnClickListener(new SkipAdClickListener(this));
				}
			} else if (controller.action == 3) {
				/* hide the close button */
				if (controller.activity != null && controller.closeButton != null) {
					controller.closeButton.setVisibility(View.INVISIBLE);
				}
			} else if (controller.action == 7) {
				/* ask whether to retry or terminate the app */
				if (controller.activity != null) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(controller.activity);
					alertDialog.setMessage(controller.retryMessage);
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton(controller.retryButtonText, new RetryDialogListener(this));
					alertDialog.setNegativeButton(controller.exitButtonText, new ExitDialogListener(this));
					alertDialog.show();
					// Resetting action to -1 keeps a later run of this runnable from opening the
					// dialog again.
					controller.action = -1;
				}
			}
		} catch (Exception e) {
		}
	}

}
