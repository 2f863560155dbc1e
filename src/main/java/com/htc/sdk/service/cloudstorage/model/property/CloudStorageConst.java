/*
 * Groups cloud storage constants: a sign-in wait time and an enum of service plugins, each
 * carrying a lowercase string name through which a constant can be looked up from text.
 */
package com.htc.sdk.service.cloudstorage.model.property;

import java.io.Serializable;

public final class CloudStorageConst {

    /**
     * 3 * 60 * 1000 evaluates to 180000.
     */
    public static final int SIGNIN_WAIT_TIME = 3 * 60 * 1000;


    public  enum ServicePluginName implements Serializable{
        DROPBOX("dropbox"),
        SKYDRIVE("skydrive"),
        AUCLOUD("aucloud"),
        VDISK("vdisk"),
        GOOGLEDRIVE("googledrive");

        private  String service = null;

        ServicePluginName(String service){
            this.service = service;
        }

        /**
         * Compares the argument against each constant's name with equalsIgnoreCase, so "DropBox"
         * returns DROPBOX. A null or unmatched argument makes every comparison false and yields
         * null, which callers must handle.
         */
        public static ServicePluginName getServicePluginName(String serviceName){
            if(DROPBOX.getServiceName().equalsIgnoreCase(serviceName))
                return DROPBOX;
            else if(SKYDRIVE.getServiceName().equalsIgnoreCase(serviceName)){
                return SKYDRIVE;
            }else if(GOOGLEDRIVE.getServiceName().equalsIgnoreCase(serviceName)) {
                return GOOGLEDRIVE;
            }else if(VDISK.getServiceName().equalsIgnoreCase(serviceName)){
                return VDISK;
            }else if(AUCLOUD.getServiceName().equalsIgnoreCase(serviceName))
                return AUCLOUD;
            else
                return null;
        }
        public String getServiceName(){
            return this.service;
        }
    }


}
