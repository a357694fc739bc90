package game.sweet.block.mobi.vserv.android.ads;

/**
 * Background pass that sends every event still marked "false" with code 2 and then marks it
 * "true".
 */
final class PendingAdsCheckThread extends Thread {

	/**
	 * Controller of Vserv SDK
	 */
	private VservAdController.VservAdControllerInterface controllerInterface;

	/**
	 * Constructor of this class
	 * @param vaci controller interface
	 */
	PendingAdsCheckThread(VservAdController.VservAdControllerInterface vaci) {
		super();
		controllerInterface = vaci;

	}

	/**
	 * Run Method overridden of Java Thread class
	 */
	@Override
	public final void run() {
		try {
			for (String eventTime : controllerInterface.controller.eventStatusMap
					.keySet()) {
				if (controllerInterface.controller.eventStatusMap
						.containsKey(eventTime)) {
					String status = controllerInterface.controller.eventStatusMap
							.get(eventTime);
					// "false" marks an event that has not been sent yet
					if (status.equals("false")) {
						// Marked "true" before sending, so a later pass skips it. Any exception
						// ends the pass silently.
						controllerInterface.controller.eventStatusMap.put(
								eventTime, "true");
						controllerInterface.controller
								.sendBackEvents(eventTime,
										2);
					}
				}

			}
		} catch (Exception e) {

		}
	}

}
