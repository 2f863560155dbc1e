package com.htc.extension;

import java.io.IOException;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads entry attributes from the manifest of a jar file.
 */
@Deprecated
public class JarManifestParser {
    private String mPath;
    private Manifest mManifest;

    public JarManifestParser(String path) {
        // The path must be set before loading, because getManifest reads it.
        setPath(path);
        setManifest();
    }
    
    private String getDefaultPath() {
        return "/system/framework/HTCExtension.jar";
    }
    
    /**
     * Returns null on IOException. getEntryValue then returns null for every query.
     */
    private Manifest getManifest() {
        try {
            JarFile sdkJar = new JarFile(getPath());
            return sdkJar.getManifest();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private String getPath() {
        return this.mPath;
    }
    
    private void setManifest() {
        mManifest = getManifest();
    }
    
    /**
     * if path == {@code null}, use default path returned from {@link #getDefaultPath}.
     * @param path
     */
    private void setPath(String path) {
        // A null path falls back to the framework jar.
        if(path == null) {
            mPath = getDefaultPath();
        } else {
            mPath = path;
        }
    }
    /**
     * @param entryName
     * @param item
     * @return the value corresponding to entryName and item. If not found, return null.
     */
    public String getEntryValue(String entryName, String item) {
        // Each missing level yields null instead of throwing.
        if(mManifest != null) {
            Map<String, Attributes> entries = mManifest.getEntries();
            if(entries != null) {
                Attributes attributes = entries.get(entryName);
                if(attributes != null) {
                    return attributes.getValue(item);
                }
            }
        }
        return null;
    }
}
