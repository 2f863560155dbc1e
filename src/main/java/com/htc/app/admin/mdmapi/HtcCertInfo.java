/*
 * Wraps a CertInfo built in the public constructor and forwards every getter, setter and toString
 * to it, keeping no state besides that object. The int results of the setters come straight from
 * CertInfo. HtcMdmApi unwraps the inner object through the protected getCertInfo when installing a
 * certificate.
 */
package com.htc.app.admin.mdmapi;

import com.htc.app.admin.CertInfo;

public class HtcCertInfo
{
    public static final int ERR_GET_FAIL = -2;
    public static final int ERR_NO_ERROR = 0;
    public static final int ERR_SET_FAIL = -1;
    public static final int TYPE_CERT = 1;
    public static final int TYPE_PKCS12 = 2;
    public static int TYPE_UNKNOWN = 0;
    private CertInfo mCertInfo;

    private HtcCertInfo()
    {
    }

    public HtcCertInfo(String name, int type, int requestCode, int resultCode, byte fileData[])
    {
        mCertInfo = new CertInfo(name, type, requestCode, resultCode, fileData);
    }

    protected CertInfo getCertInfo()
    {
        return mCertInfo;
    }

    public byte[] getFileData()
    {
        return mCertInfo.getFileData();
    }

    public String getName()
    {
        return mCertInfo.getName();
    }

    public int getRequestCode()
    {
        return mCertInfo.getRequestCode();
    }

    /**
     * There is no matching setter, so the result code is fixed by the constructor.
     */
    public int getResultCode()
    {
        return mCertInfo.getResultCode();
    }

    public int getType()
    {
        return mCertInfo.getType();
    }

    public int setFileData(byte fileData[])
    {
        return mCertInfo.setFileData(fileData);
    }

    public int setName(String name)
    {
        return mCertInfo.setName(name);
    }

    public int setRequestCode(int requestCode)
    {
        return mCertInfo.setRequestCode(requestCode);
    }

    public int setType(int type)
    {
        return mCertInfo.setType(type);
    }

    public String toString()
    {
        return mCertInfo.toString();
    }

}
