/*
 * Plain record of one certificate request. The constructor and setters store values as given, and
 * setType is the only one that checks its input. The byte array is kept and returned as the same
 * array, not copied, and the result code can only be set through the constructor.
 */
package com.htc.app.admin;

import com.htc.app.admin.mdmapi.HtcCertInfo;

/**
 * Certificate to install through the device policy manager: its name, type (one of HtcCertInfo's
 * TYPE_ values), the request it belongs to, the result and the file's bytes. Setters answer
 * HtcCertInfo.ERR_NO_ERROR, or ERR_SET_FAIL for a type that is none of those.
 */
public class CertInfo
{
    private String mName;
    private int mType;
    private int mRequestCode;
    private int mResultCode;
    private byte[] mFileData;

    /**
     * Unlike setType, the constructor accepts any type value.
     */
    public CertInfo(String name, int type, int requestCode, int resultCode, byte[] fileData)
    {
        mName = name;
        mType = type;
        mRequestCode = requestCode;
        mResultCode = resultCode;
        mFileData = fileData;
    }

    public byte[] getFileData()
    {
        return mFileData;
    }

    public String getName()
    {
        return mName;
    }

    public int getRequestCode()
    {
        return mRequestCode;
    }

    public int getResultCode()
    {
        return mResultCode;
    }

    public int getType()
    {
        return mType;
    }

    public int setFileData(byte[] fileData)
    {
        mFileData = fileData;
        return HtcCertInfo.ERR_NO_ERROR;
    }

    public int setName(String name)
    {
        mName = name;
        return HtcCertInfo.ERR_NO_ERROR;
    }

    public int setRequestCode(int requestCode)
    {
        mRequestCode = requestCode;
        return HtcCertInfo.ERR_NO_ERROR;
    }

    public int setType(int type)
    {
        // Any value outside the three known types leaves mType unchanged and reports ERR_SET_FAIL.
        if (type != HtcCertInfo.TYPE_UNKNOWN && type != HtcCertInfo.TYPE_CERT && type != HtcCertInfo.TYPE_PKCS12) {
            return HtcCertInfo.ERR_SET_FAIL;
        }
        mType = type;
        return HtcCertInfo.ERR_NO_ERROR;
    }

    @Override
    public String toString()
    {
        // Reports only the length of the file data, or 0 when it is null, never its bytes.
        return "CertInfo{name=" + mName + ", type=" + mType + ", requestCode=" + mRequestCode
                + ", resultCode=" + mResultCode + ", size=" + (mFileData == null ? 0 : mFileData.length) + "}";
    }
}
