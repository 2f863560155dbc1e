/*
 * Checks that storage paths are only answered once the kernel customization flag
 * "support_extension_api" is set. The test reads both storage classes with the flag unset, then
 * sets it through the customization reader. It then checks the emulated public directory against
 * the primary external storage directory. Finally it registers a mounted removable volume with the
 * storage manager shadow and checks that the removable directory and state follow it.
 */
package com.evdaro.internal.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Emulated and removable storage paths, offered when the device supports the extension API. */
@RunWith(RobolectricTestRunner.class)
public class ExternalStorageTest {
    /**
     * The storage classes consult this reader's "support_extension_api" entry, so the test writes
     * to it directly to switch them on.
     */
    private final HtcCustomizationReader mKernel =
            HtcCustomizationManager.getInstance().getCustomizationReader("Android_Kernel", 1, false);

    @After
    public void tearDown() {
        // Clearing the entry after each test keeps the flag from carrying into other tests that
        // read the same reader.
        mKernel.put("support_extension_api", null);
    }

    @Test
    public void answersStoragePathsOnlyWithTheExtensionApi() {
        // With the flag still unset, both classes answer null rather than a path or a state.
        assertNull(EmulatedExternalStorage.getDirectory());
        assertNull(RemovableExternalStorage.getState());
        mKernel.put("support_extension_api", true);

        ShadowEnvironment.setIsExternalStorageEmulated(true);
        File primary = Environment.getExternalStorageDirectory();
        assertEquals(new File(primary, Environment.DIRECTORY_MUSIC), EmulatedExternalStorage.getPublicDirectory(Environment.DIRECTORY_MUSIC));
        // No removable volume is registered yet, so the removable state reads as removed even
        // though the flag is on.
        assertEquals(Environment.MEDIA_REMOVED, RemovableExternalStorage.getState());

        File card = new File("/storage/1234-5678");
        // A mounted volume rooted at the card path; its directory is what RemovableExternalStorage
        // is expected to return.
        StorageVolume volume = new StorageVolume("public:179,1", card, card, "SD card", false, true, false, false,
                false, 0L, UserHandle.of(0), null, "1234-5678", Environment.MEDIA_MOUNTED);
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        // Once the shadow storage manager lists this volume, the removable directory becomes the
        // card path and the state becomes mounted.
        shadowOf(storage).addStorageVolume(volume);
        assertEquals(card, RemovableExternalStorage.getDirectory());
        assertEquals(Environment.MEDIA_MOUNTED, RemovableExternalStorage.getState());
    }
}
