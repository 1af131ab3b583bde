/*
 * Checks the session hits and the record store: the start hit's query, the id stored from its
 * answer, and on exit the end hit and the stored end time.
 */
package com.drareto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit and session analytics: the session is reported to the tracking stand-in, the id it gives
 * is stored, and exit records the session end.
 */
public class AnalyticsTest extends AppTestCase {

    @BeforeClass
    public static void startApp() throws Exception {
        // The locale and SMSC properties are set before start so that their encoded forms can be
        // checked in the start hit.
        System.setProperty("microedition.locale", "hi-IN");
        System.setProperty("wireless.messaging.sms.smsc", "<+91 98>:0");
        startWithTracking();
    }

    static String record(int id) throws Exception {
        // Opened without create, so this throws until the app has made the store, and the waitFor
        // below counts that as not yet; record 1 holds the id and record 2 the session end time.
        RecordStore store = RecordStore.openRecordStore("1001_SHMidlet", false);
        try {
            assertEquals(2, store.getNumRecords());
            return new String(store.getRecord(id));
        } finally {
            store.closeRecordStore();
        }
    }

    @Test
    public void startStoresTheGivenIdAndExitSendsTheSessionEnd() throws Exception {
        waitFor(() -> tracking.hits.size() == 1);
        String start = tracking.hits.get(0);
        assertTrue(start, start.startsWith("propId=1001&ua=") && start.contains("%20Profile%2F")
                && start.contains("&lc=hi%2DIN&smsc=%3C+91%2098%3E%3A0&mn=SHMidlet&mv=Drareto&vr=0.0.8&uId=")
                && start.endsWith("&uId="));
        waitFor(() -> {
            try {
                return record(1).equals("1");
            } catch (Exception e) {
                return false;
            }
        });
        // Before exit the end-time record still holds "0".
        assertEquals("0", record(2));

        key(-7);
        assertTrue(CoreMidlet.isExitApp);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != CoreMidlet.midlet);
        waitFor(() -> tracking.hits.size() == 2);
        String end = tracking.hits.get(1);
        assertTrue(end, end.matches("propId=1001&uId=1&st=[0-9]+"));
        // The stored end time must be the same number that was sent as st.
        assertEquals(end.substring(end.indexOf("&st=") + 4), record(2));
    }
}
