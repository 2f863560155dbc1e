/*
 * Loads the user-defined event groups from a content provider into memory when constructed, and
 * can also load the stored address rows. Each group row becomes a Group, a visibility entry keyed
 * by group id, and a fixed level for every event id in its semicolon-separated subset. The lookup
 * methods answer only from these in-memory copies, so changes to the provider after construction
 * are not seen.
 */
package com.htc.mediacollection.retriever.event;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.htc.mediacollection.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class MCPGroupHelper {
    private static final String LOG_TAG = "MCPGroupHelper";
    /**
     * One row of the address table; a key of -1 means the row was never filled.
     */
    class AddressItem
    {
        long mKey = -1;
        String mLocale = null;
        String mAddress = null;
    }
    /**
     * A group that is visible by default, with an empty list of subset event ids.
     */
    public class Group
    {
        public String mGroupId = null;
        public ArrayList<String> mSubsetList;
        public String mGroupName;
        public boolean mVisibility;
        public Group()
        {
            mSubsetList = new ArrayList<String>();
            mGroupName = null;
            mVisibility = true;
        }
    }
    
    private ArrayList<Group> mGroupList = new ArrayList<Group>();
    private HashMap<String, Boolean> mVisibilityMap = new HashMap<String, Boolean>();
    private ArrayList<AddressItem> mAddressList = new ArrayList<AddressItem>();
    private HashMap<String, Integer> mFixedLevelMap = new HashMap<String, Integer>(); // event id -> fixed level; absent means not set.
    
    /**
     * Loads the addresses as well.
     */
    public MCPGroupHelper(Context context) {
        queryFromTable(context, true);
    }
    
    public MCPGroupHelper(Context context, boolean loadAllAddress) {
        queryFromTable(context, loadAllAddress);
    }
    
    private void queryFromTable(Context context, boolean loadAllAddress) {
        // The group, visibility and level data are cleared here, while the address list is cleared
        // only when addresses are to be loaded.
        mGroupList.clear();
        mVisibilityMap.clear();
        mFixedLevelMap.clear();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Constants.URI_GRUOP, new String[]{}, null, null, null);
        if (cursor != null) {
            while(cursor.moveToNext()) {
                final String groupid = cursor.getString(cursor.getColumnIndex("group_id"));
                final String subset = cursor.getString(cursor.getColumnIndex("subset"));
                final String usergpname = cursor.getString(cursor.getColumnIndex("name"));
                final int filter = cursor.getInt(cursor.getColumnIndex("filter"));
    
                // Rows without a group id or subset are skipped.
                if (subset != null && groupid != null) {
                    boolean show;
                    if (filter == 1) {
                        show = false;
                    } else
                        show = true;
                    // A repeated group id overwrites its visibility entry but still adds another
                    // Group to the list.
                    mVisibilityMap.put(groupid, show);
                    Group group = new Group();
                    group.mGroupId = groupid;
                    // A subset of "a;b" yields ids a and b, and each gets level 1 when the filter
                    // is 2 and level 2 otherwise. An id listed in several groups keeps the level
                    // from the last row read.
                    String[] subsets = subset.split(";");
                    for (String set : subsets){
                        group.mSubsetList.add(set);
                        if (filter == 2) {
                            mFixedLevelMap.put(set, 1);
                        } else {
                            mFixedLevelMap.put(set, 2);
                        }
                    }
                    group.mGroupName = usergpname;
                    group.mVisibility = (filter != 1);
                    mGroupList.add(group);
                }
            }
            cursor.close();
            cursor = null;
        }
        if (!loadAllAddress)
            return;
        mAddressList.clear();
        cursor = resolver.query(Constants.URI_MCP_ADDRESS, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long key = cursor.getLong(cursor.getColumnIndex("location_key"));
                String locale = cursor.getString(cursor.getColumnIndex("locale"));
                String address = cursor.getString(cursor.getColumnIndex("display_name"));
                AddressItem item = new AddressItem();
                item.mKey = key;
                item.mLocale = locale;
                item.mAddress = address;
                mAddressList.add(item);
            }
            cursor.close();
            cursor = null;
        }
    }
    
    public AddressItem getAddress(long key, String locale) {
        // A linear scan that returns the first item whose key and locale both match; a null locale
        // never matches.
        if (mAddressList != null) {
            for (AddressItem item : mAddressList) {
                if (item != null) {
                    final long k = item.mKey;
                    final String local = item.mLocale;
                    if (k == key && (locale != null && locale.equals(local)))
                        return item;
                }
            }
        }
        return null;
    }
    
    /* return 0 if not set, otherwise the level stored for the event. */    
    public int getEventFixedLevel(String eventId) {
        // Returns 0 for ids that no group lists, including null.
        int isFixed = 0;
        if (mFixedLevelMap != null && mFixedLevelMap.containsKey(eventId)) {
            isFixed = mFixedLevelMap.get(eventId);
        }
        return isFixed;
    }
    
    public boolean getGroupVisibility(String groupId, boolean defValue) {
        // one group id, one visibility.
        boolean visible = defValue;
        // Returns defValue for group ids that were not loaded.
        if (mVisibilityMap != null && mVisibilityMap.containsKey(groupId)) {
            visible = mVisibilityMap.get(groupId);
        }
        return visible;
    }
    
    public ArrayList<Group> getUserGroupList()
    {
        // Returns the helper's own list, so changes made by a caller affect later calls.
        return mGroupList;
    }
}
