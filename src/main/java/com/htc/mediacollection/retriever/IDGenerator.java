/*
 * Builds ids for media buckets and event collections. genEventId keeps an existing id, or else
 * tries a virtual-folder id from SpecificId, then a hash of the cover image's folder
 * (genPhysicalEventId), then a time-based id (genTimebaseID). Physical and time-based ids are int
 * hashes padded to a fixed width by genFormattedID. The time-based path retries with a rising
 * index until the id clashes with nothing in the event list, the fixed-level groups or the
 * specific-id table.
 */
package com.htc.mediacollection.retriever;

import com.htc.mediacollection.LOG;
import com.htc.mediacollection.MediaCollectionUtil;
import com.htc.mediacollection.SpecificId;
import com.htc.mediacollection.interfaces.CoverImage;
import com.htc.mediacollection.retriever.event.EventCollection;
import com.htc.mediacollection.retriever.event.MCPGroupHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class IDGenerator {

    private static final String LOG_TAG = "IDGenerator";

    /**
     * An int written with a sign has at most 11 characters (for example "-2147483648"), so every
     * formatted int id fits this width exactly.
     */
    private final static int MAX_ID_LENGTH = 11;


    /**
     * Gens a bucket id from the lower-cased path without its trailing slash.
     * @param absolutePath
     * @return -1 if the path is null
     */
    public static long genBucketID(String absolutePath){
        if(absolutePath == null) return -1;
        // Dropping one trailing slash and lower-casing makes "/sdcard/DCIM/" and "/SDCARD/DCIM"
        // hash the same; the int hash is only widened to long.
        if( absolutePath.endsWith("/") )
            absolutePath = absolutePath.substring(0, absolutePath.length() - 1);
        return absolutePath.toLowerCase().hashCode();
    }

    public static final String genEventId(ArrayList<EventCollection> eventList, EventCollection eventC, MCPGroupHelper partial) {
        String id = null;

        if ( eventC == null ) {
            LOG.W(LOG_TAG, "[genEventId] imput collection is null. return null");
            return id;
        }

        id = eventC.getId();
        LOG.V(LOG_TAG, "[genEventId] eventC.getId() = " + id);
        // A collection that already has a non-empty id keeps it unchanged; ids are only generated
        // when it is missing.
        if ( id == null || id.length() <= 0 ) {
            // check collection type
            String dataPath = null;
            String collectionType = eventC.getCollectionType();
            LOG.V(LOG_TAG, "[genEventId] collectionType = " + collectionType);
            String specificId = SpecificId.getVirtualFolderEventId(collectionType);
            LOG.V(LOG_TAG, "[genEventId] specificId = " + specificId);
            if ( specificId != null ) {
                return specificId;
            }

            // try to find a physical folder
            if ( "collection_event_bucket".equals(collectionType) ) {
                CoverImage cover = eventC.getCover();
                LOG.D(LOG_TAG, "[genEventId] eventC.getCover() = " + cover);
                if ( cover != null ) {
                    dataPath = cover.getDataPath();
                    id = genPhysicalEventId(dataPath);
                    LOG.D(LOG_TAG, "[genEventId] genPhysicalEventId() = " + id);
                    if ( id != null ) {
                        return id;
                    }
                }
            }


            // gen event id by time base
            id = genTimebaseID(eventList , partial, eventC.getTime());
            LOG.D(LOG_TAG, "[genEventId] : return = " + id);
        }

        return id;
    }


    /**
     * Pads a numeric id to a signed, zero-filled string of MAX_ID_LENGTH characters.
     * @param tmpID
     * @return null on failure
     */
    public static final String genFormattedID(String tmpID){
        try{
            LOG.D(LOG_TAG, "[getFormattedID] : stringId = " + tmpID);
            if( tmpID == null )
                return null;
            // A string already 11 characters long is returned without parsing, so it is never
            // checked for being numeric.
            if( tmpID.length() == MAX_ID_LENGTH )
                return tmpID;

            // Non-integer input throws here and ends in the catch, giving null.
            int tmpNum = Integer.parseInt(tmpID);
            // "%+011d" always writes a sign and zero-fills to 11 characters, e.g. "12345" becomes
            // "+0000012345" and "-5" becomes "-0000000005".
            String format = String.format("%1$+0"+MAX_ID_LENGTH+"d", tmpNum);
            if( format.length() == MAX_ID_LENGTH ){
                return format;
            }
            LOG.W(LOG_TAG,"[getFormattedID] format gen fail. stringId = " + tmpID + ", format = " + format);
        }catch (Exception e) {
            LOG.W(LOG_TAG, "[getFormattedID] : " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     *
     * @param timeStamp
     * @return year, zero-padded month, day and hour
     */
    public static final String genIDByTime(long timeStamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Moves the time forward to the next even hour: 14:xx adds 2 to reach 16, 15:xx adds 1 to
        // reach 16. At 23:xx this rolls into the next day, and it can roll the month and year too.
        if (hour % 2 == 0)
        {
            cal.add(Calendar.HOUR_OF_DAY, 2);
        }
        else{
            cal.add(Calendar.HOUR_OF_DAY, 1);
        }

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        // Only the month is zero-padded: month 3, day 5, hour 8 gives the year followed by "0358".
        return String.valueOf(year) + (month < 10 ? "0":"") + String.valueOf(month) + String.valueOf(day) + String.valueOf(hour);
    }


    public static final String genPhysicalEventId(String dataPath) {
        if ( dataPath == null ) {
            return null;
        }

        // gen event id by folder path
        final String[] storageArray = new String[] { DeviceStorageManager.getExternalStoragePath(),
                                                    DeviceStorageManager.getUsbStoragePath(),
                                                    DeviceStorageManager.getRemovableStoragePath(),
                                                    DeviceStorageManager.getPhoneStoragePath()};

        // Each label matches the storage path at the same index in storageArray.
        final String[] root = new String[] { "external:", "usb:", "removable:", "phone:" };

        // A path on none of the known storages keeps type 0, so the external-storage path is the
        // one replaced.
        int optType = 0;
        if ( DeviceStorageManager.isFileOnExternalStorage(dataPath) ) {
            optType = 0;
        } else if ( DeviceStorageManager.isFileOnUsbStorage(dataPath) ) {
            optType = 1;
        } else if ( DeviceStorageManager.isFileOnRemovableStorage(dataPath) ) {
            optType = 2;
        } else if ( DeviceStorageManager.isFileOnPhoneStorage(dataPath) ) {
            optType = 3;
        }
        LOG.V(LOG_TAG, "[genPhysicalEventId] : storage type = " + optType);

        // The parent folder is used, so every file in one folder gets the same id. Swapping the
        // storage root for its label makes the id depend on the folder under the root, not on
        // where the storage is mounted.
        String newPath = new File(dataPath).getParent();
        if ( newPath != null )
            newPath = newPath.replace(storageArray[optType], root[optType]);
        LOG.V(LOG_TAG, "[genPhysicalEventId] : newPath = " + newPath);

        if ( newPath == null ) {
            return null;
        }

        String id = String.valueOf(newPath.hashCode());
        id = genFormattedID(id);
        LOG.D(LOG_TAG, "[genPhysicalEventId] : final formatted id = " + id);
        return id;
    }


    /**
     * Gens an id from the event time, increasing the index until the id is not in use.
     * @param eventList
     * @param partial
     * @param eventBaseTime
     * @return
     */
    public static final String genTimebaseID(ArrayList<EventCollection> eventList, MCPGroupHelper partial, long eventBaseTime) {
        String baseTime = genIDByTime(eventBaseTime);
        String tmpID;
        // The index starts at 100, so the suffix added to the time string always has at least
        // three digits.
        int index = 100;
        // With a null list, size stays -1 and the duplicate scan below is skipped.
        int size = -1;
        if ( eventList != null ) {
            size = eventList.size();
        }

        do {
            String key = baseTime + String.valueOf(index);
            // The Android id prefix makes the same event time hash differently on different
            // devices.
            key = MediaCollectionUtil.getAndroidId() + key;
            int hashID = key.hashCode();
            tmpID = String.valueOf(hashID);
            tmpID = genFormattedID(tmpID);
            boolean keepID = true;
            for(int i=0;i<size;i++){
                EventCollection tmpC = eventList.get(i);
                if(tmpID.equals(tmpC.getId())){
                    keepID = false;
                    break;
                }
            }
            // An id is also rejected when the helper reports a fixed level above zero for it.
            if ( keepID && partial != null && partial.getEventFixedLevel(tmpID) > 0 ) {
                keepID = false;
            }

            if ( keepID && SpecificId.inSpecificTable_event(tmpID) ) {
                keepID = false;
            }
            if( keepID )
                break;
            // The loop ends only once an id passes all three checks; each retry hashes a new key
            // with the next index.
            index++;
        } while( true );
        LOG.D(LOG_TAG, "[genTimebaseID] : final time base ID = " + tmpID);

        return tmpID;
    }
}
