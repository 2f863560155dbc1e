/*
 * Checks the device-management agent connector and its codecs against the agent server that
 * CarrierProject supplies before each test. Items are written and read through a connection that
 * has to be opened first and closed afterwards. Text commands go through the Dmdcmd singleton, and
 * the tests compare its replies with the items and flags the server has stored. The codec tests
 * cover IP-to-hex, BCD with digits stored minus one, byte-pair reversal and an encrypt/decrypt
 * round trip.
 */
package com.evdaro.internal.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdaro.CarrierProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

/** The DM agent protocol and its codecs, against the agent stand-in on the loopback interface. */
@RunWith(RobolectricTestRunner.class)
public class DMAgentTest {
    private DMAgentServer mAgent;

    @Before
    public void setUp() throws Exception {
        // The server is kept so assertions can read what the agent actually stored, not only what
        // the connector answered.
        mAgent = CarrierProject.agent();
    }

    @Test
    public void writesAndReadsItemsThroughTheAgent() {
        DMAgentConnector connector = new DMAgentConnector(DMAgentConnector.cmdXCMD);
        assertTrue(connector.openConnection());
        assertTrue(connector.sendWriteCommand("C016", DMAgentConnector.transIPtoHexString("10.1.2.3")));
        assertEquals("0302010A", mAgent.getItem("C016"));
        assertEquals("10.1.2.3", DMAgentConnector.transHexStringtoIP(connector.sendReadCommand("C016")));
        // An item that was never written reads back as null, not as an empty string.
        assertNull(connector.sendReadCommand("C099"));
        assertTrue(connector.closeConnection());
    }

    @Test
    public void answersNothingWhenTheAgentIsUnreachable() throws Exception {
        // Binding to port 0 takes a free loopback port. The agent port property is then pointed at
        // it and the socket is closed, so nothing listens there and every connection attempt is
        // refused.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        android.os.SystemProperties.set("ro.omadm.agentport", String.valueOf(gone.getLocalPort()));
        gone.close();
        DMAgentConnector connector = new DMAgentConnector(DMAgentConnector.cmdXCMD);
        // After a failed open, every later call answers false or null instead of throwing.
        assertFalse(connector.openConnection());
        assertNull(connector.sendReadCommand("C016"));
        assertFalse(connector.sendWriteCommand("C016", "0302010A"));
        assertFalse(connector.closeConnection());
    }

    @Test
    public void sendsEncryptedCommandsToTheAgent() {
        String reply = Dmdcmd.getInstance().SendCommandToDmagent(":DMD:PROVISION:SET_LTE_FORCE_FLAG:1");
        assertEquals("1", reply);
        assertEquals("1", mAgent.getFlag("LTE_FORCE_FLAG"));
        assertEquals("1", Dmdcmd.getInstance().SendCommandToDmagent(":DMD:PROVISION:GET_LTE_FORCE_FLAG"));
    }

    @Test
    public void aReplyLongerThanOneBufferIsReadWhole() {
        // The value is 300 characters long; 300 is 0x12C, which the read reply below carries as
        // the four-digit length field 012C in front of the value.
        String value = new String(new char[300]).replace('\0', 'v');
        assertEquals(":OK", Dmdcmd.getInstance().SendCommandToDmagent(":W:LONG:" + value));
        assertEquals(":OK:012C:" + value, Dmdcmd.getInstance().SendCommandToDmagent(":R:LONG"));
    }

    @Test
    public void agentEncryptionRoundTrips() {
        Encrypt encrypt = Encrypt.getInstance();
        String cipherText = encrypt.DmEncrypt(Encrypt.PrivateKey, "./Subscriber/BAN");
        // The cipher text is uppercase hex in whole groups of 32 digits, that is, 16-byte blocks.
        assertTrue(cipherText.matches("([0-9A-F]{32})+"));
        assertEquals("./Subscriber/BAN", encrypt.DmDecrypt(Encrypt.PrivateKey, cipherText));
    }

    @Test
    public void minIsCodedAsBcdDigitsMinusOne() {
        // digit d is stored as d - 1, with 0 stored as 9
        assertEquals(Long.valueOf(980L), DMAgentConnector.EncodeBCD(91L, 3L));
        // Decoding works digit by digit: 9 becomes 0, 8 becomes 9 and 0 becomes 1, giving 091,
        // which is 91. Encoding 91 over 3 digits runs the same steps in reverse.
        assertEquals(Long.valueOf(91L), DMAgentConnector.decodeBCD(980L, 3L));
        long min1 = DMAgentConnector.EncodeBCD_Min1("5551234".toCharArray());
        assertEquals("5551234", DMAgentConnector.decodeBCDMin1(min1));
        // Two-character pairs are swapped end to end: 12 34 56 78 becomes 78 56 34 12.
        assertEquals("78563412", DMAgentConnector.ReverseByte("12345678"));
    }
}
