package com.htc.wrap.com.htc.service;

import android.content.Context;
import android.util.Log;

import com.htc.service.MountManager;

/**
 * Wrapper around the HTC MountManager system service.
 */
public class HtcWrapMountManager{

    private static final String TAG = "HtcWrapMountManager";

    private MountManager mMountManager;

    /**
     * This keeps callers from building an instance without a Context.
     */
    private HtcWrapMountManager(){}

    public HtcWrapMountManager(Context context)
    {
        // Any exception is caught and logged, including a ClassCastException if the "mount"
        // service is not a MountManager. mMountManager then stays null. A null from
        // getSystemService also leaves it null, with no log.
        try
        {
            mMountManager = (MountManager)context.getSystemService("mount");
        }
        catch(Exception e)
        {
            Log.w(TAG, "Exception happens while constructing!", e);
        }
    }

    /**
     * Decrypt the storage at the given path.
     * @param path
     *              storage path
     */
    public int decryptStorage(String path){
        // None of the methods below check mMountManager. If construction left it null, each call
        // throws NullPointerException. Int results are returned unchanged, and their meaning is
        // defined by MountManager.
        return mMountManager.decryptStorage(path);
    }

    /**
     * Enable modem link
     */
    public int enableModemLink(){
        return mMountManager.enableModemLink();
    }

    /**
     * Encrypt the storage at the given path.
     * @param path
     *              storage path
     */
    public int encryptStorage(String path){
        return mMountManager.encryptStorage(path);
    }

    /**
     * Format volume by the given label.
     * @param label The label of volume to be formatted
     */
    public int formatVolume(String label){
        return mMountManager.formatVolume(label);
    }

    /**
     * Exam on what storage(s) is(are) connected by others(s)
     * @param path
     *              path to be checked
     */
    public int[] getStorageUsers(String path){
        // The array comes straight from MountManager, and this wrapper neither copies nor checks
        // it.
        return mMountManager.getStorageUsers(path);
    }

    /**
     * Exam if USB mass storage is connected or not.
     */
    public boolean isUsbMassStorageConnected(){
    	return mMountManager.isUsbMassStorageConnected();
    }

    /**
     * Mount ISO storage.
     * @param path
     *              storage path
     */
    public int mountISO(String path){
    	return mMountManager.mountISO(path);
    }

    /**
     * Mount given volume(or storage) to system.
     * @param label
     *              mounting volume
     */
    public int mountVolume(String label){
        return mMountManager.mountVolume(label);
    }

    /**
     * Set auto mount ISO enabled.
     * @param enable
     *              true, enable auto mount; false, disable auto mount.
     */
    public void setAutoMountISOEnabled(boolean enable){
    	mMountManager.setAutoMountISOEnabled(enable);
    }

    /**
     * Mount/unmount default storage section.
     * @param enable
     *             If 'true', mount storage; Otherwise, unmount storage.
     */
    public int setMountISOEnabled(boolean enable){
        return mMountManager.setMountISOEnabled(enable);
    }

    /**
     * (un)Mount storage to host PC.
     * @param enable
     *              true, mount storage from device to host PC, which is for PCtool; false, unmount storage from host PC
     */
    public int setPCtoolISOEnabled(boolean enable){
        return mMountManager.setPCtoolISOEnabled(enable);
    }

    /**
     * Connect or disconnect usb mass-storage.
     * @param enable
     *              connect usb mass-storage if 'true', otherwise, disconnect usb mass-storage
     */
    public void setUsbMassStorageEnabled(boolean enable){
    	mMountManager.setUsbMassStorageEnabled(enable);
    }

    /**
     * Unmount ISO storage.
     */
    public int unmountISO(){
    	return mMountManager.unmountISO();
    }

    /**
     * Unmount given volume from system.
     * @param label
     *              un-mounting volume
     * @param force
     *              force unmount volume
     */
    public void unmountVolume(String label, boolean force){
    	// With force false, MountManager decides whether a busy volume is left mounted.
    	mMountManager.unmountVolume(label, force);
    }

    /**
     * Unmount given volume from system.
     * @param label
     *              un-mounting volume
     * @param force
     *              force unmount volume
     * @param removeEncryption
     *              remove encryption
     */
    public void unmountVolume(String label, boolean force, boolean removeEncryption){
    	// This overload also passes removeEncryption through. The three-argument call is the only
    	// way to set it.
    	mMountManager.unmountVolume(label, force, removeEncryption);
    }
}
