/*
 * Builds a jar whose manifest has a named section "com.htc.sdk.media", then reads it both directly
 * through JarManifestParser and through HtcExtensionCustomization keys. Unknown sections and a
 * missing jar give null. A malformed key throws IllegalArgumentException, and a well-formed key
 * whose item is absent throws CustomizationValueNotFoundException naming the key.
 */
package com.htc.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.htc.customization.CustomizationValueNotFoundException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/** Extension-jar manifest queries, by entry and item or by a "HtcExtension.<entry>.<item>" key. */
public class HtcExtensionCustomizationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String jar;

    /**
     * A new jar is built in the temporary folder for every test, holding only the manifest, with
     * one named section of two attributes.
     */
    @Before
    public void makeJar() throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes sdk = new Attributes();
        sdk.putValue("Implementation-Version", "2.1");
        sdk.putValue("Implementation-Vendor", "Vendor");
        manifest.getEntries().put("com.htc.sdk.media", sdk);
        jar = new File(folder.getRoot(), "extension.jar").getPath();
        // Closing the stream without adding any entry writes a jar that holds only the manifest.
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
    }

    @Test
    public void readsEntryItemsByKey() throws Exception {
        JarManifestParser parser = new JarManifestParser(jar);
        assertEquals("Vendor", parser.getEntryValue("com.htc.sdk.media", "Implementation-Vendor"));
        // A section the manifest lacks yields null rather than an exception.
        assertNull(parser.getEntryValue("com.htc.sdk.other", "Implementation-Vendor"));

        HtcExtensionCustomization customization = new HtcExtensionCustomization(parser);
        // The entry name itself contains dots, so the item is split off at the final dot, which
        // leaves com.htc.sdk.media as the entry.
        assertEquals("2.1", customization.getStringValue("HtcExtension.com.htc.sdk.media.Implementation-Version"));
    }

    @Test
    public void badKeysAndMissingValuesAreRefused() throws Exception {
        HtcExtensionCustomization customization = new HtcExtensionCustomization(new JarManifestParser(jar));
        // The first key lacks the HtcExtension prefix, and the second has nothing after its final
        // dot.
        for (String key : new String[] {"Extension.com.htc.sdk.media.Implementation-Version", "HtcExtension.media."}) {
            try {
                customization.getStringValue(key);
                fail(key);
            } catch (IllegalArgumentException e) {
                // a key needs the prefix, an entry name and an item
            }
        }
        try {
            customization.getStringValue("HtcExtension.com.htc.sdk.media.Implementation-Title");
            fail("missing item");
        } catch (CustomizationValueNotFoundException e) {
            assertEquals("Could not find value by HtcExtension.com.htc.sdk.media.Implementation-Title", e.getMessage());
        }
        // A jar that does not exist also gives null instead of throwing.
        assertNull(new JarManifestParser(new File(folder.getRoot(), "missing.jar").getPath())
                .getEntryValue("com.htc.sdk.media", "Implementation-Version"));
    }
}
