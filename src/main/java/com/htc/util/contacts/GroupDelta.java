/*
 * Holds one contacts group row and the ids of its member raw contacts, built from an Entity by
 * fromEntity.
 */
package com.htc.util.contacts;

import android.content.ContentValues;
import android.content.Entity;
import android.content.Entity.NamedContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.BaseColumns;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import java.util.ArrayList;

class GroupDelta
{
    public long mId;
    public String mAccountName;
    public String mAccountType;
    public String mSourceId;
    public String mNotes;
    public String mSystemId;
    public int mIsDeleted;
    public String mDataSet;
    public ArrayList<Long> mRawContactList = new ArrayList<Long>();
    public Bitmap mTiIcon; // For Myphonebook group
    public Bitmap mBitmap;

    /**
     * Copies the group columns from the entity values. For the account type compared below, NOTES
     * holds image bytes decoded into mTiIcon, and mNotes stays null; for other types, NOTES is
     * read as text. _ID and DELETED are unboxed, so both must be present.
     */
    public static GroupDelta fromEntity(Entity entity)
    {
        GroupDelta groupDelta = new GroupDelta();

        ContentValues entityValues = entity.getEntityValues();
        groupDelta.mAccountName = entityValues.getAsString(Groups.ACCOUNT_NAME);
        groupDelta.mAccountType = entityValues.getAsString(Groups.ACCOUNT_TYPE);
        groupDelta.mSourceId = entityValues.getAsString(Groups.SOURCE_ID);
        groupDelta.mSystemId = entityValues.getAsString(Groups.SYSTEM_ID);
        groupDelta.mDataSet = entityValues.getAsString(Groups.DATA_SET);
        if ("com.htc.android.myphonebook".equals(groupDelta.mAccountType))
        {
            byte[] tiIcon = null;
            tiIcon = entityValues.getAsByteArray(Groups.NOTES);
            // BitmapFactory returns null for bytes it cannot decode, leaving mTiIcon null.
            if(tiIcon != null && tiIcon.length > 0)
                groupDelta.mTiIcon = BitmapFactory.decodeByteArray(tiIcon, 0, tiIcon.length);

        }
        else
        {
            groupDelta.mNotes = entityValues.getAsString(Groups.NOTES);
        }
        groupDelta.mId = entityValues.getAsLong(BaseColumns._ID);
        groupDelta.mIsDeleted = entityValues.getAsInteger(Groups.DELETED);

        ArrayList<NamedContentValues> ncvs = entity.getSubValues();
        for (NamedContentValues ncv : ncvs)
        {
            ContentValues cvs = ncv.values;
            if (cvs != null)
            {
                String dataValue = cvs.getAsString(Data.DATA1);
                // Each sub-value's DATA1 must be a decimal raw contact id; a null or non-numeric
                // value makes parseLong throw.
                groupDelta.mRawContactList.add(Long.parseLong(dataValue));
            }
        }
        return groupDelta;
    }
}
