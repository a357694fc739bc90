package game.sweet.block.mobi.vserv.android.ads;

/**
 * Orientation of the view that shows the ad: PORTRAIT or LANDSCAPE.
 */
public enum AdOrientation {
	
	/**
     * Indicates that the view is in vertical mode.
     */
	PORTRAIT,
	/**
     * Indicates that the view is in horizontal mode.
     */
	LANDSCAPE;
	 

}
