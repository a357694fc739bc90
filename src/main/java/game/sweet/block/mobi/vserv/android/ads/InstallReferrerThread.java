package game.sweet.block.mobi.vserv.android.ads;

/**
 * Tracks the receiver's stored referrer on its own thread rather than on the caller's thread.
 */
final class InstallReferrerThread extends Thread {

	/**
	 * VservInstallReceiver's object
	 */
	private VservInstallReceiver receiver;

	/**
	 * Constructor of this class
	 * 
	 * @param receiver the install receiver
	 */
	InstallReferrerThread(VservInstallReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	/**
	 * Overriding parent's run method
	 */
	@Override
	public final void run() {
		super.run();
		VservInstallReceiver.trackReferrer(receiver.referrer);
	}

}
