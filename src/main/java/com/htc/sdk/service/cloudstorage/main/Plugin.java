/*
 * Immutable holder for one installed-plugin row read by PluginUtil: every field is set once by the
 * constructor and only exposed through getters. The description is compared with a service name
 * and the version with a requested version. The package name and class name are used to load the
 * plugin's code.
 */
package com.htc.sdk.service.cloudstorage.main;

final class Plugin {
    private int plugin_id = 0;
    private int feature_id = 0;    
    private int version = 0;        
    private String description = null;
    private String package_name = null;
    private String plugin_class = null;
    
    public Plugin (int plugin_id, int feature_id, int version, 
                    String description, String package_name, String plugin_class) {
        this.plugin_id = plugin_id;
        this.feature_id = feature_id;
        this.version = version;
        this.description = description;
        this.package_name = package_name;
        this.plugin_class = plugin_class;
    }
    
    public int getPlugin_id() {
        return plugin_id;
    }
    
    public int getFeature_id() {
        return feature_id;
    }
    
    public int getVersion() {
        return version;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getPackage_name() {
        return package_name;
    }
            
    public String getPlugin_class() {
        return plugin_class;
    }
}
