package com.htc.wrap.android.media;

import android.media.MediaMetadataRetriever;
import android.media.MediaMetadataRetrieverVendor;
import android.util.Log;
import android.util.Pair;

import com.htc.wrap.android.media.io.HtcFileInputStream;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * This extends MediaMetadataRetriever with per-instance caches for four-character keys. The caches
 * are plain HashMaps, so one instance must not be shared between threads without external locking.
 */
public class HtcMediaMetadataRetriever extends MediaMetadataRetriever {

    private static final String TAG = "HtcMediaMetadataRetriever";
    private HashMap<String, Pair<Long, byte[]>> mHtcMetadataMap;
    private HashMap<String, HtcData> mHtcDataMap;

    /**
     * This maps an entry index to its (offset, length) within the source file. mCounts is the
     * declared number of entries.
     */
    public class HtcData implements HtcIfHtcData {
        private int mCounts;
        private HashMap<Integer, Pair<Long, Integer>> mMap;

        public HtcData() {
            mCounts = 0;
            mMap = null;
            mMap = new HashMap<Integer, Pair<Long, Integer>>();
        }

        /**
         * A mismatch is logged, and then the map size wins over the declared count.
         */
        private void validateDataCounts() {
            int iMapCountInHashMap = mMap.size();
            if (iMapCountInHashMap != mCounts) {
                Log.e(TAG, "data counts is corrupted, exptect " + mCounts
                        + " but is " + iMapCountInHashMap);
                mCounts = iMapCountInHashMap;
            }
        }

        /**
         * Rows are separated by ';' and each must be "index,offset,length". A row whose index is
         * -1 carries the declared count in its third column. Every other row's index column is
         * ignored, and entries are numbered in the order they appear. Example:
         * "-1,0,2;0,100,50;1,200,60" gives a count of 2, entry 0 at (100,50) and entry 1 at
         * (200,60). An empty string splits into one single-field row and throws, and so does a
         * non-numeric field.
         */
        protected boolean setDataInfoAsString(String dataInfo)
                throws IllegalArgumentException {
            if (dataInfo == null)
                return false;
            String[] oneRowOfDataCounts = dataInfo.split(";");
            for (int i = 0; i < oneRowOfDataCounts.length; i++) {
                String[] row = oneRowOfDataCounts[i].split(",");
                if (row.length != 3)
                    throw new IllegalArgumentException(
                            "format of text is invaild");
                int iIndex = Integer.parseInt(row[0]);
                if (iIndex == -1)
                    // mCounts should be the third column in data.
                    mCounts = Integer.parseInt(row[2]);
                else
                    // add Data info to HashMap.
                    setInfo(mMap.size(), Long.parseLong(row[1]),
                            Integer.parseInt(row[2]));
            }
            // This runs after every row is read, so the -1 row may come anywhere in the text. The
            // number of stored entries overrides the declared count.
            validateDataCounts();
            return true;
        }

        protected void setInfo(int index, long offset, int length) {
            Pair<Long, Integer> mDataInfo = new Pair<Long, Integer>(offset,
                    length);
            mMap.put(index, mDataInfo);
        }

        public int getCounts() {
            return mCounts;
        }

        public int getLength(int index) throws IndexOutOfBoundsException {
            // index should be from 0 to N-1, N is mCounts.
            if (index >= getCounts() || index < 0)
                throw new IndexOutOfBoundsException();
            // An index within the count but with no stored entry returns -1.
            Pair<Long, Integer> ret = mMap.get(index);
            if (ret == null)
                return -1;
            return ret.second.intValue();
        }

        public long getOffset(int index) throws IndexOutOfBoundsException {
            // index should be from 0 to N-1, N is mCounts.
            if (index >= getCounts() || index < 0)
                throw new IndexOutOfBoundsException();
            Pair<Long, Integer> ret = mMap.get(index);
            if (ret == null)
                return -1;
            return ret.first.longValue();
        }

        protected void Finalize() throws Throwable {
            if (mMap != null)
                mMap.clear();
        }
    }

    public HtcMediaMetadataRetriever() {
        mHtcMetadataMap = new HashMap<String, Pair<Long, byte[]>>();
        mHtcDataMap = new HashMap<String, HtcData>();
    };

    /**
     * Because the name differs from Object.finalize, this runs only when called explicitly.
     */
    protected void Finalize() throws Throwable {
        clear();
    }

    /**
     * After this call both caches are null, so any extract call on this instance throws
     * NullPointerException.
     */
    private void clear() {
        if (mHtcMetadataMap != null)
            mHtcMetadataMap.clear();
        if (mHtcDataMap != null)
            mHtcDataMap.clear();
        mHtcMetadataMap = null;
        mHtcDataMap = null;
    }

    @Override
    public void setDataSource(String path) throws IllegalArgumentException {
        super.setDataSource(path);
        // the maker's framework keeps a path given by name as the backup path
        MediaMetadataRetrieverVendor.setBackupPath(this, path);
    }

    @Override
    public void setDataSource(String uri, Map<String, String> headers) throws IllegalArgumentException {
        super.setDataSource(uri, headers);
        MediaMetadataRetrieverVendor.setBackupPath(this, uri);
    }

    @Override
    public void release() throws java.io.IOException {
        // The native retriever is released first, then the cached results are dropped.
        super.release();
        clear();
    }

    private Pair<Long, byte[]> extractHtcMetadata(String key) {
        if (key == null || (key.length() != 4))
            throw new IllegalArgumentException("key format is invalid");
        // This uses containsKey rather than a null check so that cached failures also return at
        // once, without calling into the native retriever.
        if (mHtcMetadataMap.containsKey(key))
            return mHtcMetadataMap.get(key);

        int iKey;
        try {
            iKey = HtcWrapMetadata.translateKeyToIntLE(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] retvalue = MediaMetadataRetrieverVendor.extractHtcMetadata(this, iKey);
        if (retvalue == null) {
            Log.e(TAG, "extract key " + key + " data is null");
            mHtcMetadataMap.put(key, null);
            return null;
        }
        // The payload is "<length>,<bytes>". The text before the first comma becomes the Long, and
        // every byte after the comma is kept. Example: "4,ABCD" gives Pair(4, {'A','B','C','D'}).
        String tempstr = new String(retvalue);
        String datalengthstr;
        int iIndex;
        iIndex = tempstr.indexOf(",");
        // A payload with no comma, or with nothing after the comma, is cached as null so the key
        // is not queried again.
        if (iIndex < 0 || (retvalue.length - (iIndex + 1)) == 0) {
            Log.e(TAG, "extract key " + key + " data is corrupted");
            mHtcMetadataMap.put(key, null);
            return null;
        }
        datalengthstr = tempstr.substring(0, iIndex);
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        for (int i = iIndex + 1; i < retvalue.length; i++) {
            byteout.write(retvalue[i]);
        }
        retvalue = byteout.toByteArray();
        try {
            byteout.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        mHtcMetadataMap.put(key,
                new Pair<Long, byte[]>(Long.parseLong(datalengthstr),
                        retvalue));

        return mHtcMetadataMap.get(key);
    }

    /**
     * Results are cached per key, including null for a missing key or text that fails to parse.
     * Parse exceptions are caught here, so callers see null instead.
     */
    private HtcData extractHtcData(String key) {
        if (key == null || (key.length() != 4))
            throw new IllegalArgumentException("key format is invalid");
        if (mHtcDataMap.containsKey(key))
            return mHtcDataMap.get(key);

        int iKey;
        try {
            iKey = HtcWrapMetadata.translateKeyToIntLE(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String retvalue = super.extractMetadata(iKey);
        if (retvalue == null) {
            mHtcDataMap.put(key, null);
            return null;
        }
        HtcData mHtcData = new HtcData();
        try {
            if (!mHtcData.setDataInfoAsString(retvalue)) {
                mHtcDataMap.put(key, null);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHtcDataMap.put(key, null);
            return null;
        }
        mHtcDataMap.put(key, mHtcData);

        return mHtcData;
    }

    /**
     * Get metadata as a int with specified key.
     * 
     * @param key
     *            a key accepted by
     *            {@link HtcWrapMetadata#isMetadataKeyValidForInt(String)}
     * @return the integer value, or -1 if it is missing or not four bytes long
     * @throws IllegalArgumentException
     *             if specified key is not valid for Integer.
     */
    public int extractHtcMetadataAsInt(String key)
            throws IllegalArgumentException {
        if (!HtcWrapMetadata.isMetadataKeyValidForInt(key))
            throw new IllegalArgumentException("Invalid key " + key);
        int retvalue = -1;
        Pair<Long, byte[]> ret = extractHtcMetadata(key);
        if (ret == null)
            return retvalue;
        // Only four-byte payloads are accepted; the Long prefix is not used here.
        if (ret.second.length != 4)
            return retvalue;
        // ByteBuffer reads big-endian by default, so the bytes {0,0,1,0} give 256. A stored value
        // of -1 cannot be told apart from a missing one.
        ByteBuffer writeBuffer = ByteBuffer.wrap(ret.second);
        try {
            retvalue = writeBuffer.getInt();
        } catch (Exception e) {
            e.printStackTrace();
            return retvalue;
        }
        return retvalue;
    }

    /**
     * Get metadata as a byte array with specified key.
     * 
     * @param key
     *            four-character metadata key
     * @return byte array of the metadata, or null if it is missing
     * @throws IllegalArgumentException
     *             if specified key is null or not four characters long.
     */
    public byte[] extractHtcMetadataAsByteArray(String key)
            throws IllegalArgumentException {
        Pair<Long, byte[]> ret = extractHtcMetadata(key);
        if (ret == null)
            return null;
        return ret.second;
    }

    /**
     * Get metadata as a string with specified key.
     * 
     * @param key
     *            a key accepted by
     *            {@link HtcWrapMetadata#isMetadataKeyValidForString(String)}
     * @return string of the metadata, or null if it is missing
     * @throws IllegalArgumentException
     *             if specified key is not valid for string.
     */
    public String extractHtcMetadataAsString(String key)
            throws IllegalArgumentException {
        if (!HtcWrapMetadata.isMetadataKeyValidForString(key))
            throw new IllegalArgumentException("Invalid key " + key);
        Pair<Long, byte[]> ret = extractHtcMetadata(key);
        if (ret == null)
            return null;
        // The bytes are decoded with the platform default charset.
        return new String(ret.second);
    }

    /**
     * Get HtcIfHtcData of given key.
     * 
     * @param key
     *            either one of defined data keys in {@link HtcWrapMetadata}
     * @return HtcIfHtcData of the key, or null if it is missing
     * 
     * @throws IllegalArgumentException
     *             if specified key is not defined in {@link HtcWrapMetadata}
     */
    public HtcIfHtcData extractHtcDataInformation(String key)
            throws IllegalArgumentException {
        if (!HtcWrapMetadata.isDataKeyValid(key))
            throw new IllegalArgumentException("Invalid key " + key);
        return extractHtcData(key);
    }

    /**
     * Get counts of Data which given key has
     * 
     * @param key
     *            defined data key in {@link HtcWrapMetadata}
     * @return counts of Data
     * @throws IllegalArgumentException
     *             if specified key is not defined in {@link HtcWrapMetadata}
     */
    public int extractHtcDataCounts(String key) throws IllegalArgumentException {
        if (!HtcWrapMetadata.isDataKeyValid(key))
            throw new IllegalArgumentException("Invalid key " + key);

        HtcData data = extractHtcData(key);

        if (data != null) {
            return data.getCounts();
        }

        // A missing key and a key with zero entries both return 0.
        return 0;
    }

    /**
     * This succeeds only if the region [offset, offset+length) both starts and ends with the four
     * bytes of Tag. Any I/O or seek exception yields false. The stream is left open for the caller
     * to close.
     */
    private boolean checkDataValid(HtcFileInputStream in, String Tag,
            long offset, int length) {
        try {
            if (in == null) {
                Log.e(TAG, "InputStream is null");
                return false;
            }
            in.seekTo(offset);
            String TagHeader;
            byte[] temp = new byte[4];
            if (in.read(temp) != temp.length) {
                Log.e(TAG, "check tag header : data is out of file range");
                return false;
            }
            TagHeader = new String(temp);
            if (Tag.compareTo(TagHeader) != 0) {
                Log.e(TAG, "check tag header : excepte is " + Tag + " but is"
                        + TagHeader);
                return false;
            }
            String TagFooter;
            // For offset 100 and length 20, the header is read at bytes 100..103 and the footer at
            // bytes 116..119.
            in.seekTo(offset + length - 4);
            if (in.read(temp) != temp.length) {
                Log.e(TAG, "check tag footer : data is out of file range");
                return false;
            }
            TagFooter = new String(temp);
            if (Tag.compareTo(TagFooter) != 0) {
                Log.e(TAG, "check tag footer : excepte is " + Tag + " but is"
                        + TagFooter);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Get InputStream of value of specified type JPG, WAV, MP4... Note:
     * Currently is only can be used with setDataSource(String,Map<String,String>)
     * or setDataSource(String).
     * 
     * @param key
     *            either one of defined data in {@link HtcWrapMetadata}
     * @param index
     *            index of the data. 0 <= index < getCounts().
     * @return the inputstream of set range for the data of specified type.
     *         return null if the data is missing or invalid.
     * @throws IllegalArgumentException
     *             if key is invalid.
     */
    public InputStream extractHtcDataByIndex(String key, int index)
            throws IllegalArgumentException {
        if (!HtcWrapMetadata.isDataKeyValid(key))
            throw new IllegalArgumentException("Invalid key " + key);
        String fileName;
        HtcFileInputStream in;
        HtcData mData = extractHtcData(key);
        if (mData == null)
            return null;
        // An index outside 0..count-1 throws IndexOutOfBoundsException out of this method; it is
        // not caught.
        long offset = mData.getOffset(index);
        int length = mData.getLength(index);
        // data is enclosed by a four-byte tag header and footer.
        if (offset < 0 || length < 8)
            return null;
        fileName = MediaMetadataRetrieverVendor.getBackupPath(this);
        // check if setDataSource(String,Map) or setDataSource(String) was
        // used.
        if (fileName == null)
            throw new IllegalStateException(
                    "for using this method, "
                            + "please use setDataSource(String,Map) or setDataSource(String) to instead current setDataSource()");
        try {
            in = new HtcFileInputStream(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!checkDataValid(in, key, offset, length)) {
            Log.e(TAG, "data is corrupted!! ");
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        // This skips the header and footer. Example: offset 100 and length 20 become a range of 12
        // bytes starting at 104.
        offset = offset + 4;
        length = length - 8;
        try {
            in.setRange(offset, length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The caller owns the returned stream and must close it.
        return in;
    }

    /**
     * Get byte array of value of specified type JPG, WAV, MP4... Note:
     * Currently is only can be used with setDataSource(String,Map<String,String>)
     * or setDataSource(String).
     * 
     * @param key
     *            either one of defined data in {@link HtcWrapMetadata}
     * @param index
     *            index of the data. 0 <= index < getCounts().
     * @return byte array of the data for the key. null if the data is
     *         missing or invalid.
     * @throws IllegalArgumentException
     *             if key is invalid.
     */
    public byte[] extractHtcDataByIndexAsByteArray(String key, int index)
            throws IllegalArgumentException {
        if (!HtcWrapMetadata.isDataKeyValid(key))
            throw new IllegalArgumentException("Invalid key " + key);
        byte[] retvalue = null;
        InputStream in = extractHtcDataByIndex(key, index);
        if (in == null)
            return null;
        // This is the same cached entry that extractHtcDataByIndex used, so length-8 matches the
        // size of the range set on the stream.
        HtcData mData = extractHtcData(key);
        if (mData == null)
            return null;
        long offset = mData.getOffset(index);
        int length = mData.getLength(index);
        if (offset < 0 || length <= 0)
            return null;

        try {

            int readbytes = 0;
            retvalue = new byte[length - 8];
            // A single read must fill the whole buffer; if it returns fewer bytes, the result is
            // null.
            readbytes = in.read(retvalue);
            if (readbytes != (length - 8)) {
                Log.e(TAG, "read data error : except read " + (length - 8)
                        + " bytes but is " + readbytes + " bytes");
                retvalue = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return retvalue;
    }

    /**
     * get the data of specified type in the file and write it to the
     * FileDescriptor fd.
     * 
     * @param key
     *            either one of defined data in {@link HtcWrapMetadata}
     * @param index
     *            index of the data. 0 <= index < getCounts().
     * @param fd
     *            FileDescriptor to write the data to.
     * @return true if get data successfully, else false, for example, if the
     *         value is null or cannot write to FileDescriptor fd.
     * @throws IllegalArgumentException
     *             if key is invalid, FileDescriptor fd is Null or Invalid.
     */
    public boolean extractHtcDataToFile(String key, int index,
            FileDescriptor fd) throws IllegalArgumentException {
        if (!HtcWrapMetadata.isDataKeyValid(key))
            throw new IllegalArgumentException("Invalid key " + key);
        if (fd == null || !fd.valid()) {
            throw new IllegalArgumentException("fd is Null or invalid");
        }
        InputStream in = extractHtcDataByIndex(key, index);
        if (in == null)
            return false;
        HtcData mData = extractHtcData(key);
        if (mData == null)
            return false;
        long offset = mData.getOffset(index);
        int length = mData.getLength(index);
        if (offset < 0 || length <= 0)
            return false;

        int bytesRead = 0;
        FileOutputStream outSteam = null;
        // The copy buffer is capped at 1 MiB. Example: an entry of length 3,000,008 holds
        // 3,000,000 data bytes, which take three full reads of 1,048,576 bytes and one read of
        // 854,464.
        final int MAXBuffer = 1024 * 1024;
        try {
            outSteam = new FileOutputStream(fd);
            int DataBytesLeft = length - 8;
            int temp;
            if (DataBytesLeft > MAXBuffer) {
                temp = MAXBuffer;
            } else {
                temp = DataBytesLeft;
            }
            byte[] databuffer = new byte[temp];
            // Copying stops when read returns 0 or -1.
            while ((bytesRead = in.read(databuffer)) > 0) {
                outSteam.write(databuffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outSteam != null) {
                try {
                    outSteam.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * check whether specified key exist.
     * 
     * @param key
     *            either one of defined data in {@link HtcWrapMetadata}
     * @return true if specified key exist. otherwise return false.
     */
    public boolean isMetadataExist(String key) {
        // extractHtcMetadata throws for a null key or one that is not four characters long. The
        // data lookup runs only when the metadata lookup finds nothing, and both lookups cache
        // their result.
        if (extractHtcMetadata(key) != null || extractHtcData(key) != null)
            return true;
        return false;
    }

    /**
     * check whether the data is zoe or not.
     * 
     * @return true if data is zoe. otherwise return false.
     */
    public boolean isZoe() {
        // This is true whenever the "ZJPG" data text is present and parses.
        if (extractHtcData("ZJPG") == null)
            return false;
        else
            return true;
    }
}
