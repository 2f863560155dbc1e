package com.htc.mediacollection.retriever;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.htc.mediacollection.Constants;
import com.htc.wrap.android.os.HtcWrapEnvironment;

import java.util.Locale;

/**
 * Manager about device storage.
 *
 * Provide information for the album path about camera folders, screen shots, download(s) folders
 *
 * Provide information for the photo / video path about internal / external, removable, phone, usb storage photos / videos Uri.
 */
public class DeviceStorageManager {
    public enum DEVICE_STORAGE {
        UNKNOWN
        , EXTERNAL
        , REMOVABLE
        , PHONE
        , USB
    }

    /**
     * External and internal storage are always reported as supported.
     */
    private static final boolean m_bSupportExternalStorage = true;
    private static final boolean m_bSupportInternalStorage = true;
    /**
     * These flags and paths are read once at class load and are final, so they do not follow
     * storage mounted or removed later.
     */
    private static final boolean m_bSupportPhoneStorage = HtcWrapEnvironment.hasPhoneStorage();
    private static final boolean m_bSupportRemovableStorage = HtcWrapEnvironment.hasRemovableStorageSlot();
    private static final boolean m_bSupportUsbStorage = HtcWrapEnvironment.hasUsbDeviceSlot();
    private static final String m_szDataDirectoryPath = Environment.getDataDirectory().getPath();
    private static final String m_szExternalStoragePath = Environment.getExternalStorageDirectory().getPath();
    private static final String m_szRemovableStoragePath = HtcWrapEnvironment.getRemovableStorageDirectory().getPath();
    private static final String m_szPhoneStoragePath = HtcWrapEnvironment.getPhoneStorageDirectory().getPath();
    private static final String m_szUsbStoragePath = HtcWrapEnvironment.getUsbDeviceDirectory().getPath();
    /**
     * The default storage is always the external storage path.
     */
    private static final String m_szDefaultStoragePath = m_szExternalStoragePath;

    public static final String FOLDER_CAMERA = "/dcim";
    public static final String FOLDER_DOWNLOAD = "/download";
    public static final String FOLDER_DOWNLOADS = "/downloads";
    public static final String FOLDER_SCREENSHOTS = "/Screenshots";
    /**
     * This array is public and set only by getVideoHighLightPathArray. Null means it has not been
     * loaded yet.
     */
    public static String[] FOLDER_VIDEO_HIGHLIGHT_ARRAY = null; // filled lazily from the content provider.
    private static String m_szExternalDownloadPath = null;
    private static String m_szExternalDownloadsPath = null;
    private static String m_szExternalScreenshotsPath = null;
    private static String m_szExternalCameraPath = null;
    private static String m_szPhoneDownloadPath = null;
    private static String m_szPhoneDownloadsPath = null;
    private static String m_szPhoneCameraPath = null;
    private static String m_szRemovableDownloadPath = null;
    private static String m_szRemovableDownloadsPath = null;
    private static String m_szRemovableCameraPath = null;
    private static String m_szUsbDownloadPath = null;
    private static String m_szUsbDownloadsPath = null;
    private static String m_szUsbCameraPath = null;

    public static final Uri FILE_URI = Uri.parse("content://media/external/file");
    private static final Uri m_uriExternalPhotos = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Both phone Uris are null, so getPhonePhotosUri and getPhoneVideosUri return null and
     * isSupportPhoneStorageUri returns false.
     */
    private static final Uri m_uriPhonePhotos = null;
    private static final Uri m_uriExternalVideos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final Uri m_uriPhoneVideos = null;

    /**
     * Return data directory path
     *
     * @return data directory path
     */
    public static String getDataDirectoryPath() {
        return m_szDataDirectoryPath;
    }
    /**
     * Return default storage path, which is the external storage path.
     *
     * @return default storage path
     */
    public static String getDefaultStoragePath() {
        return m_szDefaultStoragePath;
    }
    /**
     * Returns URI of external storage's photos
     *
     * @return URI of external storage's photos
     */
    public static Uri getExternalPhotosUri() {
        return m_uriExternalPhotos;
    }
    /**
     * Returns path of external storage's camera
     *
     * @return path of external storage's camera
     */
    public static String getExternalStorageCameraPath() {
        // The path is cached in lowercase because callers compare it with a lowercased file path.
        // Locale.US keeps the lowercasing independent of the device language. The download path
        // below follows the same rule.
        if (m_szExternalCameraPath == null)
            m_szExternalCameraPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath().toLowerCase(Locale.US);
        return m_szExternalCameraPath;
    }
    /**
     * Returns path of external storage's download
     *
     * @return path of external storage's download
     */
    public static String getExternalStorageDownloadPath() {
        if (m_szExternalDownloadPath == null)
            m_szExternalDownloadPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath().toLowerCase(Locale.US);
        return m_szExternalDownloadPath;
    }
    /**
     * Returns path of external storage's "downloads" folder
     *
     * @return path of external storage's "downloads" folder
     */
    public static String getExternalStorageDownloadsPath() {
        if (m_szExternalDownloadsPath == null)
            m_szExternalDownloadsPath = getExternalStorageDownloadPath() + "s";
        return m_szExternalDownloadsPath;
    }
    /**
     * Returns external storage's path
     *
     * @return external storage's path
     */
    public static String getExternalStoragePath() {
        return m_szExternalStoragePath;
    }
    /**
     * Returns path of external storage's screen shots
     *
     * @return path of external storage's screen shots
     */
    public static String getExternalStorageScreenshotsPath() {
        if (m_szExternalScreenshotsPath == null) {
            String szPicturePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The folder name is appended before lowercasing, so "/sdcard/Pictures" gives
            // "/sdcard/pictures/screenshots".
            m_szExternalScreenshotsPath = (szPicturePath + FOLDER_SCREENSHOTS)
                    .toLowerCase(Locale.US);
        }
        return m_szExternalScreenshotsPath;
    }
    /**
     * Returns URI of external storage's videos
     *
     * @return URI of external storage's videos
     */
    public static Uri getExternalVideosUri() {
        return m_uriExternalVideos;
    }
    /**
     * Returns URI of phone storage's photos
     *
     * @return URI of phone storage's photos
     */
    public static Uri getPhonePhotosUri() {
        return m_uriPhonePhotos;
    }
    /**
     * Returns path of phone storage's camera
     *
     * @return path of phone storage's camera
     */
    public static String getPhoneStorageCameraPath() {
        // Phone, removable and USB folder paths join the storage root and a fixed folder name,
        // keeping the root's own case. For example, root "/x" gives "/x/dcim".
        if (m_szPhoneCameraPath == null)
            m_szPhoneCameraPath = getPhoneStoragePath() + FOLDER_CAMERA;
        return m_szPhoneCameraPath;
    }
    /**
     * Returns path of phone storage's download
     *
     * @return path of phone storage's download
     */
    public static String getPhoneStorageDownloadPath() {
        if (m_szPhoneDownloadPath == null)
            m_szPhoneDownloadPath = getPhoneStoragePath() + FOLDER_DOWNLOAD;
        return m_szPhoneDownloadPath;
    }
    /**
     * Returns path of phone storage's "downloads" folder
     *
     * @return path of phone storage's "downloads" folder
     */
    public static String getPhoneStorageDownloadsPath() {
        if (m_szPhoneDownloadsPath == null)
            m_szPhoneDownloadsPath = getPhoneStoragePath() + FOLDER_DOWNLOADS;
        return m_szPhoneDownloadsPath;
    }
    /**
     * Returns phone storage's path
     *
     * @return phone storage's path
     */
    public static String getPhoneStoragePath() {
        return m_szPhoneStoragePath;
    }
    /**
     * Returns URI of phone storage's videos
     *
     * @return URI of phone storage's videos
     */
    public static Uri getPhoneVideosUri() {
        return m_uriPhoneVideos;
    }
    /**
     * Returns path of removable storage's camera
     *
     * @return path of removable storage's camera
     */
    public static String getRemovableStorageCameraPath() {
        if (m_szRemovableCameraPath == null)
            m_szRemovableCameraPath = getRemovableStoragePath() + FOLDER_CAMERA;
        return m_szRemovableCameraPath;
    }
    /**
     * Returns path of removable storage's download
     *
     * @return path of removable storage's download
     */
    public static String getRemovableStorageDownloadPath() {
        if (m_szRemovableDownloadPath == null)
            m_szRemovableDownloadPath = getRemovableStoragePath() + FOLDER_DOWNLOAD;
        return m_szRemovableDownloadPath;
    }
    /**
     * Returns path of removable storage's "downloads" folder
     *
     * @return path of removable storage's "downloads" folder
     */
    public static String getRemovableStorageDownloadsPath() {
        if (m_szRemovableDownloadsPath == null)
            m_szRemovableDownloadsPath = getRemovableStoragePath() + FOLDER_DOWNLOADS;
        return m_szRemovableDownloadsPath;
    }
    /**
     * Returns removable storage's path
     *
     * @return removable storage's path
     */
    public static String getRemovableStoragePath() {
        return m_szRemovableStoragePath;
    }
    /**
     * Returns path of usb storage's camera
     *
     * @return path of usb storage's camera
     */
    public static String getUsbStorageCameraPath() {
        if (m_szUsbCameraPath == null)
            m_szUsbCameraPath = getUsbStoragePath() + FOLDER_CAMERA;
        return m_szUsbCameraPath;
    }
    /**
     * Returns path of usb storage's download
     *
     * @return path of usb storage's download
     */
    public static String getUsbStorageDownloadPath() {
        if (m_szUsbDownloadPath == null)
            m_szUsbDownloadPath = getUsbStoragePath() + FOLDER_DOWNLOAD;
        return m_szUsbDownloadPath;
    }
    /**
     * Returns path of usb storage's "downloads" folder
     *
     * @return path of usb storage's "downloads" folder
     */
    public static String getUsbStorageDownloadsPath() {
        if (m_szUsbDownloadsPath == null)
            m_szUsbDownloadsPath = getUsbStoragePath() + FOLDER_DOWNLOADS;
        return m_szUsbDownloadsPath;
    }
    /**
     * Returns usb storage's path
     *
     * @return usb storage's path
     */
    public static String getUsbStoragePath() {
        return m_szUsbStoragePath;
    }
    /**
     * Check if the file is in any of the download folders.
     *
     * @param szFilePath the file path to check
     *        <p>
     *        Example:
     *        <pre>
     *        DeviceStorageManager.isFileInAllDownloads("/sdcard/dcim/Camera/20100101_100000.jpg ")
     *        </pre>
     *        </p>
     *
     * @return true: the file is in one of the download folders. false: otherwise.
     */
    public static boolean isFileInAllDownloads(String szFilePath) {
        // External storage is checked first, then removable and phone storage only when the device
        // has them, and the checks stop at the first match. USB storage folders are never checked.
        // Both "download" and "downloads" folders count.
        boolean bResult = false;
        if (szFilePath != null && szFilePath.length() > 0) {
            bResult |= isFileInRoot(getExternalStorageDownloadPath(), szFilePath, true);
            if (!bResult)
                bResult |= isFileInRoot(getExternalStorageDownloadsPath(), szFilePath, true);
            if (!bResult && m_bSupportRemovableStorage) {
                bResult |= isFileInRoot(getRemovableStorageDownloadPath(), szFilePath, true);
                if (!bResult)
                    bResult |= isFileInRoot(getRemovableStorageDownloadsPath(), szFilePath, true);
            }
            if (!bResult && m_bSupportPhoneStorage) {
                bResult |= isFileInRoot(getPhoneStorageDownloadPath(), szFilePath, true);
                if (!bResult)
                    bResult |= isFileInRoot(getPhoneStorageDownloadsPath(), szFilePath, true);
            }
        }
        return bResult;
    }
    /**
     * Check if the file is in any of the camera folders.
     *
     * @param szFilePath the file path to check
     *
     *        <p>
     *        Example:
     *        <pre>
     *        DeviceStorageManager.isFileInCameraShots("/sdcard/dcim/Camera/20100101_100000.jpg ")
     *        </pre>
     *        </p>
     *
     * @return true: the file is in one of the camera folders. false: otherwise.
     */
    public static boolean isFileInCameraShots(String szFilePath) {
        // The camera folders are checked in the same order as the download folders, and USB
        // storage is not checked here either.
        boolean bResult = false;
        if (szFilePath != null && szFilePath.length() > 0) {
            bResult |= isFileInRoot(getExternalStorageCameraPath(), szFilePath, true);
            if (!bResult && m_bSupportRemovableStorage)
                bResult |= isFileInRoot(getRemovableStorageCameraPath(), szFilePath, true);
            if (!bResult && m_bSupportPhoneStorage)
                bResult |= isFileInRoot(getPhoneStorageCameraPath(), szFilePath, true);
        }
        return bResult;
    }
    /**
     * Check if the file, szFilePath, in the specific root, szRootPath.
     *
     * @param szRootPath the root path to check
     * @param szFilePath the file path to check
     * @param bIgnoreCase case-insensitive to compare
     *
     *        <p>
     *        Example:
     *        <pre>
     *        DeviceStorageManager.isFileInRoot("/sdcard/pictures"
     *                                        , "/sdcard/pictures/Screenshots/20100101_100000.jpg "
     *                                        , false)
     *        </pre>
     *        </p>
     *
     * @return true: The file is in the specific folder.
     *         false: otherwise.
     */
    public static boolean isFileInRoot(String szRootPath, String szFilePath, boolean bIgnoreCase) {
        // The file counts as inside the root only when the root is a proper prefix that ends at a
        // path separator. For example, root "/sdcard/download" (16 chars) matches
        // "/sdcard/download/a.jpg" because character 16 is '/'. It does not match
        // "/sdcard/downloads/a.jpg", where character 16 is 's'. A file path equal to the root
        // gives false, and so does a null or empty argument.
        boolean bResult = false;
        if (szRootPath != null && szRootPath.length() > 0
                && szFilePath != null && szFilePath.length() > 0) {
            int nRootPathLength = szRootPath.length();
            int nFilePathLength = szFilePath.length();
            if (nRootPathLength < nFilePathLength) {
                int nFilePathEnd = nRootPathLength;
                // A root with a trailing slash, such as "/sdcard/dcim/", is checked at its own
                // last character instead, so both forms of a root match the same files.
                if (szRootPath.charAt(nRootPathLength - 1) == '/')
                    --nFilePathEnd;
                if (nFilePathEnd < nFilePathLength) {
                    if (szFilePath.charAt(nFilePathEnd) == '/') {
                        String szFileRootPath = szFilePath;
                        // Only the file path is lowercased and the root is compared as given, so a
                        // case-insensitive match needs a root that is already lowercase.
                        if (bIgnoreCase)
                            szFileRootPath = szFilePath.toLowerCase(Locale.US);
                        bResult = szFileRootPath.startsWith(szRootPath);
                    }
                }
            }
        }
        return bResult;
    }
    /**
     * Check if the file, szFilePath, in screen shots folder.
     *
     * @param szFilePath the file path to check
     *
     *        <p>
     *        Example:
     *        <pre>
     *        DeviceStorageManager.isFileInScreenshots("/sdcard/pictures/Screenshots/20100101_100000.jpg ")
     *        </pre>
     *        </p>
     *
     * @return true: The file is in sreen shots folder.
     *         false: otherwise.
     */
    public static boolean isFileInScreenshots(String szFilePath) {
        boolean bResult = false;
        // Only the screenshots folder on external storage is checked, not the ones on removable,
        // phone or USB storage.
        if (szFilePath != null && szFilePath.length() > 0)
            bResult = isFileInRoot(getExternalStorageScreenshotsPath(), szFilePath, true);
        return bResult;
    }
    /**
     * Check if the file is in any video highlight folder.
     *
     * @param context the context used to query the video highlight folders
     * @param szFilePath the file path to check
     *
     * @return true: The file is in any video highlight folder.
     *         false: otherwise.
     */
    public static boolean isFileInVideoHighLight(Context context, String szFilePath) {
        boolean bResult = false;
        if (szFilePath != null && szFilePath.length() > 0) {
            String[] videoHighLightPathArray = getVideoHighLightPathArray(context);
            if (videoHighLightPathArray != null) {
                int iSize = videoHighLightPathArray.length;
                // Every folder is checked even after a match, and the result is true if any folder
                // holds the file.
                for (int i = 0; i < iSize; ++i) {
                    // The highlight folder and the file path are both lowercased, so the
                    // comparison ignores case.
                    if (videoHighLightPathArray[i] != null)
                        bResult |= isFileInRoot(videoHighLightPathArray[i]
                                .toLowerCase(Locale.US), szFilePath, true);
                }
            }
        }
        return bResult;
    }
    /**
     * Check if the file is on external storage and not on removable storage, no matter in or out of MediaDatabase.
     *
     * @param szFilePath: the file path to check.
     *        <p>
     *        Example:
     *        <pre>
     *        DeviceStorageManager.isFileOnExternalStorage("/file/not/in/mediadatabase.jpg")
     *        </pre>
     *        </p>
     *
     * @return true: the file is on the external storage.
     *         false: otherwise.
     */
    public static boolean isFileOnExternalStorage(String szFilePath) {
        boolean bResult = false;
        if (szFilePath != null && szFilePath.length() > 0)
            if (!isFileOnRemovableStorage(szFilePath))
                bResult = isFileInRoot(getExternalStoragePath(), szFilePath, false);
        return bResult;
    }
    /**
     * Check if the file is on phone storage, no matter in or out of MediaDatabase.
     *
     * @param szFilePath: the file path to check.
     *        <p>
     *        Example:
     *        <pre>
     *        DeviceStorageManager.isFileOnPhoneStorage("/file/not/in/mediadatabase.jpg")
     *        </pre>
     *        </p>
     *
     * @return true: the file is on phone storage.
     *         false: otherwise.
     */
    public static boolean isFileOnPhoneStorage(String szFilePath) {
        // The answer is false whatever the path when the device has no phone storage.
        if (szFilePath != null && szFilePath.length() > 0 && m_bSupportPhoneStorage)
            return isFileInRoot(getPhoneStoragePath(), szFilePath, false);
        return false;
    }
    /**
     * Check if the file is on removable storage, no matter in or out of MediaDatabase.
     *
     * @param szFilePath: the file path to check.
     *        <p>
     *        Example:
     *        <pre>
     *        DeviceStorageManager.isFileOnRemovableStorage("/file/not/in/mediadatabase.jpg")
     *        </pre>
     *        </p>
     *
     * @return true: the file is on the removable storage.
     *         false: otherwise.
     */
    public static boolean isFileOnRemovableStorage(String szFilePath) {
        // The answer is false whatever the path when the device has no removable slot.
        if (szFilePath != null && szFilePath.length() > 0 && m_bSupportRemovableStorage)
            return isFileInRoot(getRemovableStoragePath(), szFilePath, false);
        return false;
    }
    /**
     * Check if the file is on usb storage, no matter in or out of MediaDatabase.
     *
     * @param szFilePath: the file path to check.
     *        <p>
     *        Example:
     *        <pre>
     *        DeviceStorageManager.isFileOnUsbStorage("/file/not/in/mediadatabase.jpg")
     *        </pre>
     *        </p>
     *
     * @return true: the file is on usb storage.
     *         false: otherwise.
     */
    public static boolean isFileOnUsbStorage(String szFilePath) {
        // The answer is false whatever the path when the device has no USB slot.
        if (szFilePath != null && szFilePath.length() > 0 && m_bSupportUsbStorage)
            return isFileInRoot(getUsbStoragePath(), szFilePath, false);
        return false;
    }
    /**
     * Check if external storage is supported or not.
     *
     * @return true: Support external storage.
     *         false: Not support external storage.
     */
    public static boolean isSupportExternalStorage() {
        return m_bSupportExternalStorage;
    }
    /**
     * Check if internal storage is supported or not.
     *
     * @return true: Support internal storage.
     *         false: Not support internal storage.
     */
    public static boolean isSupportInternalStorage() {
        return m_bSupportInternalStorage;
    }
    /**
     * Check if phone storage is supported or not.
     *
     * @return true: Support phone storage.
     *         false: Not support phone storage.
     */
    public static boolean isSupportPhoneStorage() {
        return m_bSupportPhoneStorage;
    }
    /**
     * Check if phone storage Uri is supported or not.
     *
     * @return true: Support phone storage Uri.
     *         false: Not support phone storage Uri.
     */
    public static boolean isSupportPhoneStorageUri() {
        // Only the photos Uri is consulted here, not the videos Uri.
        return null != getPhonePhotosUri();
    }
    /**
     * Check if removable storage is supported or not.
     *
     * @return true: Support removable storage.
     *         false: Not support removable storage.
     */
    public static boolean isSupportRemovableStorage() {
        return m_bSupportRemovableStorage;
    }
    /**
     * Check if usb storage is supported or not.
     *
     * @return true: Support usb storage.
     *         false: Not support usb storage.
     */
    public static boolean isSupportUsbStorage() {
        return m_bSupportUsbStorage;
    }

    /**
     * Returns the video highlight folders, queried once from the album content provider.
     */
    public static String[] getVideoHighLightPathArray(Context context) {
        // The provider is queried only while the cache is null. A null context, a null Bundle or a
        // Bundle without the key leaves it null, so the next call queries again. Once the array is
        // set, it is never refreshed.
        if (FOLDER_VIDEO_HIGHLIGHT_ARRAY == null && context != null) {
            Bundle result = context.getContentResolver().call(
                    Constants.URI_ALBUM,
                    "MCP_CALL_CMD_GET_VIDEO_HIGHLIGHTS_PATH", null,
                    null);
            if (result != null) {
                FOLDER_VIDEO_HIGHLIGHT_ARRAY = result
                        .getStringArray("MCP_CALL_CMD_GET_VIDEO_HIGHLIGHTS_PATH");
            }
        }
        return FOLDER_VIDEO_HIGHLIGHT_ARRAY;
    }

}
