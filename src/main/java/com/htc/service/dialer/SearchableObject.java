/*
 * Wraps either a call-log entry or a contact, with its section, phone index and filter flag, for
 * passing between processes as a Parcelable. Callers set the untyped object field. writeToParcel
 * copies it into the typed field chosen by sectionIndex and writes both typed fields.
 * readFromParcel restores object from whichever typed field comes back non-null, checking the call
 * log first.
 */
package com.htc.service.dialer;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchableObject implements Parcelable {
    static public int INDEX_CALLLOG  = 0;

    public SearchableObject() {
        this.sectionIndex = DialerIndexer.INDEX_ANONYMOUS;
    }

    /**
     * Field initializers run before this body, so the argument overrides the default assigned at
     * the field.
     */
    public SearchableObject(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int  sectionIndex = DialerIndexer.INDEX_ANONYMOUS;
    public int  phoneIndex             = 0;
    public boolean isFiltered          = false;
    /**
     * Holds a SearchableCallLog when sectionIndex is 0 (the value of INDEX_CALLLOG) and a
     * SearchableContact otherwise, matching the casts in writeToParcel.
     */
    public Object object               = null;
    public SearchableCallLog objectCallLog = null;
    public SearchableContact objectContact = null;

    private SearchableObject(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
	public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        sectionIndex = in.readInt();
        phoneIndex   = in.readInt();
        isFiltered   = in.readInt() > 0;

        objectCallLog = in.readParcelable(SearchableCallLog.class.getClassLoader());
        objectContact = in.readParcelable(SearchableContact.class.getClassLoader());

        if (objectCallLog != null) {
            object = objectCallLog;
        } else if (objectContact != null) {
            object = objectContact;
        } else {
            object = null;
        }
    }

    public static final Parcelable.Creator<SearchableObject> CREATOR = new Parcelable.Creator<SearchableObject>() {
        @Override
        public SearchableObject createFromParcel(Parcel in) {
            return new SearchableObject(in);
        }

        @Override
        public SearchableObject[] newArray(int size) {
            return new SearchableObject[size];
        }
    };

    /**
     * object must match sectionIndex. A SearchableContact in section 0, or a call log elsewhere,
     * fails the cast with ClassCastException.
     */
    @Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sectionIndex);
        dest.writeInt(phoneIndex);
        dest.writeInt(isFiltered ? 1 : 0);

        // section 0 holds call log entries, every other section holds contacts
        if(sectionIndex == 0)
            objectCallLog = (SearchableCallLog) object;
        else
            objectContact = (SearchableContact) object;

        // Both typed fields are written, either of which may be null. Only the one chosen above
        // was just taken from object; the other keeps whatever value it already had.
        dest.writeParcelable(objectCallLog, flags);
        dest.writeParcelable(objectContact, flags);
    }
}
