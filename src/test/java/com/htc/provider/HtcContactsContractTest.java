package com.htc.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Contract helpers: SIM account types, default group order and names, thumbnail file names. */
public class HtcContactsContractTest {

    @Test
    public void accountTypesGroupsAndThumbnails() {
        assertEquals(2, HtcContactsContract.getSIMPhoneTypeByContactAccountType(HtcContactsContract.ACCOUNT_TYPE_RUIM));
        assertTrue(HtcContactsContract.isSIMContactAccountType(HtcContactsContract.ACCOUNT_TYPE_RUIM));
        assertFalse(HtcContactsContract.isUIMContactAccountType(HtcContactsContract.ACCOUNT_TYPE_SIM));
        assertFalse(HtcContactsContract.isSIMContactAccountType(null));

        assertEquals(HtcContactsContract.Groups.ORDER_GROUP_FAMILY, HtcContactsContract.Groups.getDefaultGroupOrder("Family"));
        assertEquals(0, HtcContactsContract.Groups.getDefaultGroupOrder("Climbing"));
        assertTrue(HtcContactsContract.Groups.isDefaultGroupName("Family"));
        assertFalse(HtcContactsContract.Groups.isDefaultGroupName(null));

        assertTrue(HtcContactsContract.ThumbnailsSequence.getThumbnailName(42).endsWith("42.png"));
    }
}
