package game.sweet.block.mobi.vserv.android.ads;

/**
 * Gender value the app can set; MALE and FEMALE are the only choices.
 */
public enum AdGender
{
    /**
     * Indicates that you want to set the Gender as male.
     */
    MALE, 
    /**
     * Indicates that you want to set the Gender as female.
     */
    FEMALE
    
}
