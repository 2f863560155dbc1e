/*
 * Checks that the logging wrappers do nothing observable: obtain hands back the same reusable
 * record each time, and log accepts a filled record or all nulls without throwing. The utility
 * flags report false and encrypt returns an empty string. The reader returns false without
 * consuming any bytes or calling the chain creator.
 */
package com.htc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.htc.report.ulog.WrapReusableULogData;
import com.htc.report.ulog.WrapSerializableUtil;
import com.htc.report.ulog.WrapStringHelper;
import com.htc.report.ulog.WrapULog;
import com.htc.report.ulog.WrapUtil;

import org.junit.Test;

import java.io.ByteArrayInputStream;

/** Usage and error logging is switched off: calls are accepted and nothing is recorded or read. */
public class ULogTest {

    @Test
    public void loggingAcceptsCallsAndRecordsNothing() throws Exception {
        WrapReusableULogData data = WrapReusableULogData.obtain().setAppId("app").setCategory("crash")
                .addData("k", "v").setTimestamp(1L);
        // A second obtain before recycle returns the same instance, so callers share one record.
        assertSame(WrapReusableULogData.obtain(), data);
        WrapULog.log(data);
        WrapULog.log(null, null, null);
        data.recycle();

        assertFalse(WrapUtil.isFactoryRom());
        assertFalse(WrapUtil.supportUserPolicy());
        assertEquals("", WrapStringHelper.encrypt("secret"));

        ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {1, 2, 3});
        assertFalse(WrapSerializableUtil.Reader.readEx(in, new WrapSerializableUtil.WrapPayloadChainCreator() {
            @Override
            public void add(String tagCategory, String tagTime, long timeMillis, String message) {
                fail();
            }
        }));
        // All three bytes are still available, so readEx consumed nothing from the stream.
        assertEquals(3, in.available());
    }
}
