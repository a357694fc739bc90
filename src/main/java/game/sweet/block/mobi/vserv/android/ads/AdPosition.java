package game.sweet.block.mobi.vserv.android.ads;

/**
 * When the ad appears in the app's flow: at the start, in the middle or at the end.
 */
public enum AdPosition {
	/**
     * Load Ad at the begining.
     */
	START, 
	/**
     * Show Ad in the middle.
     */
	IN,
	/**
     * Load Ad at the end.
     */
	END;

}
