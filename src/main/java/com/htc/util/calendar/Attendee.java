package com.htc.util.calendar;

/**
 *      Attendee class contains all the information of a following uri:
 *      content://com.android.calendar/attendees. Use Attendee.getName(), Attendee.getEmail(), and Attendee.getStatus() 
 * 		to retrieve the information.
 */
public class Attendee {
    private String mName = null;
    private String mEmail = null;
    private int mStatus = 0;

    /**
     * Package-private, so only this package creates attendees, and with no setters the values
     * never change afterwards. Arguments are stored unchecked, so name and email may be null.
     */
    Attendee(String name, String email, int status) {
        mName = name;
        mEmail = email;
        mStatus = status;
    }
   
    /**
     * Retrieve the email account of the attendee.
     * @return       Returns the email account of the attendee.
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * Retrieve the name of the attendee.
     * @return       Returns the name of the attendee.
     */
    public String getName() {
        return mName;
    }

    /**
     * Retrieve the attend status of the attendee.
     * @return       Returns the attend status of the attendee.
     */
    public int getStatus() {
        return mStatus;
    }
    
}
