/*
 * Checks CarrierPartitionCtl, the zip extractor, the encrypted subscriber record and the carrier
 * property overlay against a real /carrier folder. setUp creates the folder only when it is absent
 * and must be able to write to it. tearDown deletes the files these tests leave, and removes the
 * folder only if setUp made it. A TemporaryFolder supplies paths outside the partition, used to
 * check that writes, mkdirs and zip entries cannot land outside their target.
 */
package com.evdaro.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdaro.CarrierProject;
import com.evdaro.internal.CarrierPartition.CarrierPartitionCtl;
import com.evdaro.internal.CarrierPartition.Utility;
import com.evdaro.internal.Customization.SystemPropertyCtl;
import com.evdaro.internal.Subscriber.SubscriberCtl;
import com.evdaro.internal.dm.DMAgentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files on the carrier partition, whose mount point /carrier the code names: the test makes the
 * folder when the machine has none, and removes what it made.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierPartitionTest {
    private static final File CARRIER = new File("/carrier");

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    private DMAgentServer mAgent;
    private Context mContext;
    /**
     * True only when setUp created /carrier. A folder that already existed is kept after the
     * tests.
     */
    private boolean mMadeCarrier;
    private CarrierPartitionCtl mPartition;

    @Before
    public void setUp() throws Exception {
        mAgent = CarrierProject.agent();
        mContext = RuntimeEnvironment.getApplication();
        // mkdir returns false when the folder already exists, which is the case the flag records.
        mMadeCarrier = CARRIER.mkdir();
        // Without write access every file test below would fail for an unrelated reason, so this
        // stops setUp early with a clear message.
        assertTrue("/carrier must be writable", CARRIER.canWrite());
        mPartition = CarrierPartitionCtl.getInstance(mContext);
    }

    @After
    public void tearDown() {
        // Every file or folder these tests create under /carrier, deleted one by one so nothing
        // else in the partition is touched.
        for (String name : new String[] { "dm.dat", "CarrierID", "carrier.prop", "intermedia_carrier.prop", "Customization" }) {
            mPartition.DeleteFolderOrFile(new File(CARRIER, name).getPath());
        }
        if (mMadeCarrier) {
            mPartition.DeleteFolderOrFile(CARRIER.getPath());
        }
    }

    @Test
    public void keepsTreeNodeFilesInsideThePartition() {
        // The leading "." of the tree node becomes the mount point, and the rest of the node path
        // is kept as it is.
        String path = mPartition.TransferTreeNodeToFilePath("./Customization/Browser/Home");
        assertEquals("/carrier/Customization/Browser/Home", path);
        // Makes the folders along the path, so the write below has a place to go.
        assertTrue(mPartition.CustomizationFolderCreate(path));
        mPartition.WriteDataToCarrierPartition(path, "http://example.net/");
        assertEquals("http://example.net/", mPartition.ReadDataToCarrierPartition(path));
        // The leaf is the last path segment, here "Home".
        assertEquals("Home", mPartition.GetLeafnode(path));

        // Starts with /carrier but climbs out with "..", so the write must be refused and no file
        // may appear in the temporary folder.
        String outside = "/carrier/../" + mTemp.getRoot().getPath() + "/escaped";
        mPartition.WriteDataToCarrierPartition(outside, "x");
        assertFalse(new File(mTemp.getRoot(), "escaped").exists());
        // A directory outside the partition is refused, and the method returns false.
        assertFalse(mPartition.CarrierPartitionMkdir(mTemp.getRoot().getPath() + "/dir"));
    }

    @Test
    public void extractsZipEntriesAndRefusesEntriesOutsideTheTarget() throws Exception {
        File zip = mTemp.newFile("update.zip");
        // Two entries: one lands inside the target, and "../escaped.prop" would resolve to the
        // target's parent, the temporary folder root.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("carrier.prop"));
            out.write("a=1".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("../escaped.prop"));
            out.write("b=2".getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(mTemp.getRoot(), "out");
        String[] names = Utility.ExtractZipFile(zip.getPath(), target.getPath(), false);
        // Only the entry kept inside the target is extracted and named in the result.
        assertArrayEquals(new String[] { "carrier.prop" }, names);
        assertEquals("a=1", new String(Files.readAllBytes(new File(target, "carrier.prop").toPath()), StandardCharsets.UTF_8));
        // The escaping entry would have landed here, in the parent of "out".
        assertFalse(new File(mTemp.getRoot(), "escaped.prop").exists());
    }

    @Test
    public void storesSubscriberRecordEncrypted() throws Exception {
        SubscriberCtl subscriber = SubscriberCtl.getInstance(mContext);
        // Starts from an empty record, so CarrierID reads as its default value.
        subscriber.ClearSubscriberStructure();
        assertEquals(SubscriberCtl.CarrierID_DEFAULT, subscriber.GetSubscriberData(SubscriberCtl.CarrierID));
        subscriber.SetSubscriberData(SubscriberCtl.BAN, "987654321");
        subscriber.SetSubscriberData(SubscriberCtl.ZIPCode, "66251");
        // The values survive a second clear and read back from what was stored.
        subscriber.ClearSubscriberStructure();
        assertEquals("987654321", subscriber.GetSubscriberData(SubscriberCtl.BAN));
        assertEquals("66251", subscriber.GetSubscriberData(SubscriberCtl.ZIPCode));
        // dm.dat holds the stored record, and the account number never appears in it as plain
        // text.
        String file = new String(Files.readAllBytes(new File(CARRIER, "dm.dat").toPath()), StandardCharsets.UTF_8);
        assertFalse(file.contains("987654321"));
    }

    @Test
    public void overlaysCarrierPropertiesAndTellsTheAgent() throws Exception {
        // CRLF line ends, which the written file below must keep.
        Files.write(new File(CARRIER, "carrier.prop").toPath(), "ro.a=1\r\nro.b=2\r\n".getBytes(StandardCharsets.UTF_8));
        SystemPropertyCtl properties = SystemPropertyCtl.getInstance(mContext);
        // Clears earlier content, then InitContent reads carrier.prop fresh.
        properties.ClearFileContent();
        properties.InitContent();
        assertEquals("2", properties.GetPropertyContent("ro.b"));
        // Setting the value a key already has reports false. Only a real change reports true.
        assertFalse(properties.SetPropertyContent("ro.b", "2"));
        assertTrue(properties.SetPropertyContent("ro.b", "3"));
        // Writes the whole overlay, in its original order, to intermedia_carrier.prop and sets the
        // agent's CARRIERPROP flag to "1".
        properties.ApplyFile();
        assertEquals("ro.a=1\r\nro.b=3\r\n",
                new String(Files.readAllBytes(new File(CARRIER, "intermedia_carrier.prop").toPath()), StandardCharsets.UTF_8));
        assertEquals("1", mAgent.getFlag("CARRIERPROP"));
    }

    @Test
    public void propertyWhoseKeyPrefixesAnotherKeepsTheOtherLine() throws Exception {
        // ro.ab comes first and begins with "ro.a". A lookup that matched on the prefix alone
        // would hit the wrong line.
        Files.write(new File(CARRIER, "carrier.prop").toPath(), "ro.ab=1\r\nro.a=2\r\n".getBytes(StandardCharsets.UTF_8));
        SystemPropertyCtl properties = SystemPropertyCtl.getInstance(mContext);
        properties.ClearFileContent();
        properties.InitContent();
        assertEquals("2", properties.GetPropertyContent("ro.a"));
        assertTrue(properties.SetPropertyContent("ro.a", "3"));
        properties.ApplyFile();
        assertEquals("ro.ab=1\r\nro.a=3\r\n",
                new String(Files.readAllBytes(new File(CARRIER, "intermedia_carrier.prop").toPath()), StandardCharsets.UTF_8));
    }
}
