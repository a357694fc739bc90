package game.sweet.block.mobi.vserv.android.ads;

/**
 * Ad format: a full-screen interstitial or an overlay.
 */
public enum AdType
{
    /**
     * Indicates an Interstitial Ad.
     */
    INTERSTITIAL, 
    /**
     * Indicates an Overlay Ad.
     */
    OVERLAY;
    
}
