/*
 * Robolectric test that sets sku_id in the Phone_Contacts customization reader and checks that
 * SyncConfig's module flags follow. tearDown puts null back so later tests start with sku_id
 * unset.
 */
package android.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Module flags: the address-book backup module follows the device's SKU. */
@RunWith(RobolectricTestRunner.class)
public class SyncConfigTest {
    private final HtcCustomizationReader mContacts =
            HtcCustomizationManager.getInstance().getCustomizationReader("Phone_Contacts", 1, false);

    @After
    public void tearDown() {
        mContacts.put("sku_id", null);
    }

    @Test
    public void addressBookBackupOnlyOnSku7() {
        // Unset sku_id must leave address-book backup off; after setting 7 it is on, while EAS is
        // on and MyPhoneBook off.
        assertFalse(SyncConfig.isAABEnabled());
        mContacts.put("sku_id", 7);
        assertTrue(SyncConfig.isAABEnabled());
        assertTrue(SyncConfig.isEASEnabled());
        assertFalse(SyncConfig.isMyPhoneBookEnabled());
    }
}
