/*
 * Checks in-memory model classes without touching the Android runtime: Composite keeps its
 * children, ULPolicy's builder keeps set values while wifi, never set, reads true, and a
 * mixed-case service name resolves to the same constant instance.
 */
package com.htc.sdk.service.cloudstorage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.htc.sdk.service.cloudstorage.model.property.CloudStorageConst;

import org.junit.Test;

/** The cloud storage model: a folder's children, upload policies and service names. */
public class CloudModelTest {

    @Test
    public void folderKeepsItsChildrenAndPolicyItsNetworks() {
        Composite folder = new Composite() { };
        folder.addChild("a");
        folder.addChild("b");
        // removeChild answers true for a present child, after which only "b" remains.
        assertTrue(folder.removeChild("a"));
        assertFalse(folder.hasChild("a"));
        assertEquals(1, folder.getChildren().size());

        ULPolicy policy = new ULPolicy.Builder().mobile(false).battery(30).build();
        assertFalse(policy.isMobile());
        assertTrue(policy.isWifi());
        assertEquals(30, policy.getBattery());
        assertSame(CloudStorageConst.ServicePluginName.DROPBOX, CloudStorageConst.ServicePluginName.getServicePluginName("DropBox"));
    }
}
