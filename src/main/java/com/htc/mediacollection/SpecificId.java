package com.htc.mediacollection;

/**
 * Specific collections' ID as a kind of fake event. <br>
 * Group ids:
 *     
 * 001 Virtual folder screenshot group (p1000000000)
 * 002 Virtual folder video highlight group (p2000000000)
 * 003 Virtual folder all downloads group (p3000000000)
 *     
 * Event ids:
 *    
 * 001 Virtual folder screenshot event (+1000000000)
 * 002 Virtual folder video highlight event (+2000000000)
 * 003 Virtual folder all downloads event (+3000000000)
 */
public class SpecificId {
    /**
     * The screenshots' folder.(1000000000)
     * @deprecated
     */
    public static final String SCREENSHOTS_G = "p1000000000";
    /**
     * The video highlights' folder.(2000000000)
     * @deprecated
     */
    public static final String VIDEO_HIGHLIGHTS_G = "p2000000000";
    /**
     * The all downloads folder.(3000000000)
     */
    public static final String ALL_DOWNLOADS_G = "p3000000000";
    
    /**Screenshot event(+1000000000)
     * @deprecated
     */
    public static final String SCREENSHOTS_E = "+1000000000";
    /**Video highlight event(+2000000000)
     * @deprecated
     **/
    public static final String VIDEO_HIGHLIGHTS_E = "+2000000000";
    /**
     * All downloads event(+3000000000)
     */
    public static final String ALL_DOWNLOADS_E = "+3000000000";
    
    /**
     * Only ALL_DOWNLOADS_G counts; the screenshot and video highlight group ids return false, and
     * so does null.
     */
    @Deprecated
    public static boolean inSpecificTable_group(String groupId) {
    	if (groupId != null && groupId.equals(ALL_DOWNLOADS_G)) {
    		return true;
    	}
        return false;
    }
    
    /**
     * Whether the id is the all downloads event id.
     */
    @Deprecated
    public static boolean inSpecificTable_event(String eventId) {
    	// A null id returns false, and so do the screenshot and video highlight event ids.
    	if (eventId != null && eventId.equals(ALL_DOWNLOADS_E)) {
    		return true;
    	}
        return false;
    }

    /**
     * @param collectionId
     * @return the all downloads event id for the all downloads collection, elsewhere null
     * @deprecated
     */
    public static String getVirtualFolderEventId(String collectionId) {
        // collectionId must not be null, because equals is called on it; any other collection type
        // returns null.
        if (collectionId.equals(MediaCollectionManager.COLLECTION_ALL_DOWNLOADS)) {
            return ALL_DOWNLOADS_E;
        } else {
            return null;
        }
    }
}
