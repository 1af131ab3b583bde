/*
 * Reports usage sessions over HTTP from a background thread, keeping an id in record 1 and the
 * last session length in record 2 of a record store. The first showAtStart in the process composes
 * a start URL with device properties and any stored id. showAtEnd saves the session length and
 * composes an end URL. sendTracking only builds trackUrl and raises trackPending. run polls about
 * every 80 ms, performs the request, and follows redirects. On a 200 start reply it stores the id
 * header, and every 30 s after the first request it saves the duration. Static fields carry the
 * id, store name and session start across instances.
 */
package com.drareto.core;

import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * @noinspection deprecation
 */
public class VservAgent implements Runnable {

    /**
     * Holds "propId" only when the descriptor defines it.
     */
    private Hashtable params = new Hashtable();
    private Thread thread;
    /**
     * Timing of one worker pass, used to pace the loop at 80 ms.
     */
    private long loopStart, loopEnd, loopElapsed;
    private boolean running = false;
    private String trackEvent = "";
    /**
     * "0" means no id yet. It is parsed as an int, and only a value above 0 is sent as uId.
     */
    private static String analyticId = "0";
    private RecordStore recordStore = null;
    /**
     * Set during the start event from propId and the app name, and used by every later
     * openRecordStore.
     */
    private static String recordStoreName = "";
    public MIDlet midlet;
    /**
     * Once true, the constructor returns early (midlet stays null, running stays false) and
     * showAtEnd does nothing.
     */
    public static boolean sessionEnded;
    private static long sessionStart = 0;
    private long sessionDuration = 0;
    private String trackUrl = "";
    /**
     * Written by the caller's thread in sendTracking, then read and cleared by the worker thread
     * in run.
     */
    private volatile boolean trackPending = false;
    /**
     * Set after the first request completes, enabling the periodic save in run. showAtEnd clears
     * it to stop those saves.
     */
    private static boolean sessionReady = false;
    private long lastFlush;

    public VservAgent(MIDlet mid) {

        if (sessionEnded == true) {
            return;
        }

        try {
            this.midlet = mid;

            // Initialize Arguments
            if (this.midlet.getAppProperty("propId") != null) {
                params.put("propId", this.midlet.getAppProperty("propId"));
            }
            running = true;
        } catch (Exception exc) {
        }
    }

    /**
     * Later calls only reset sessionStart, so the saved duration counts from the most recent call.
     */
    public void showAtStart() {

        if (sessionStart == 0) {
            sessionStart = System.currentTimeMillis();
            trackEvent = "start";

            try {
                sendTracking();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            sessionStart = System.currentTimeMillis();
        }
    }

    public void showAtEnd() {

        if (sessionEnded == true) {
            return;
        }

        // Order matters: clearing sessionReady stops run from saving concurrently, and saveSession
        // must run first because it sets sessionDuration, which sendTracking sends as st.
        trackEvent = "end";
        sessionReady = false;
        saveSession();
        sessionEnded = true;
        try {
            sendTracking();

        } catch (Exception e) {
        }

    }

    private void saveSession() {

        // Example: start at 10000 ms, now 70000 ms gives 60000, stored as "60000" in record 2. If
        // record 2 is missing, updateRecord swallows the failure and nothing is stored.
        sessionDuration = System.currentTimeMillis() - sessionStart;

        try {
            openRecordStore();

            updateRecord(sessionDuration + "", 2);

            closeRecordStore();
        } catch (Exception ex) {
        }
    }

    private void openRecordStore() {
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
        } catch (Exception e) {
        }
    }

    private void closeRecordStore() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    /**
     * Appends a new record to the open store, using the platform default encoding. Any failure is
     * ignored.
     */
    public void writeRecord(String record) {
        byte[] recData = record.getBytes();
        try {
            recordStore.addRecord(recData, 0, recData.length);
        } catch (Exception ex) {
        }
    }

    public void updateRecord(String record, int recNum) {

        byte[] recData = record.getBytes();

        try {
            recordStore.setRecord(recNum, recData, 0, recData.length);
        } catch (Exception ex) {
        }
    }

    /**
     * The loop runs exactly once, for recId. The 5-byte buffer is replaced when the record is
     * larger. Any failure, such as a missing record or closed store, yields "".
     */
    public String getRecordFromRMS(int recId) {
        String returnData = "";

        try {

            byte[] recData = new byte[5];
            int len;

            String record = "";

            for (int i = recId; i < recId + 1; i++) {
                if (recordStore.getRecordSize(i) > recData.length) {
                    recData = new byte[recordStore.getRecordSize(i)];
                }
                len = recordStore.getRecord(i, recData, 0);
                record = new String(recData, 0, len);
            }
            returnData = record;
        } catch (Exception ex) {
        }

        return returnData;
    }

    private void sendTracking() {

        // The worker thread is started once per instance, on its first sendTracking.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }

        String url = "http://www.vserv.mobi/market/analytic/track.php?propId=" + params.get("propId");

        // Event Tracking
        if (trackEvent.equals("start")) {

            String ua = "";
            String profile = "";
            String configuration = "";
            String platform = "";

            if (System.getProperty("microedition.profiles") != null) {
                profile = System.getProperty("microedition.profiles");
            }

            if (System.getProperty("microedition.configuration") != null) {
                configuration = System.getProperty("microedition.configuration");
            }

            if (System.getProperty("microedition.platform") != null) {
                platform = System.getProperty("microedition.platform");
            }
            // Example: platform "X", profile "MIDP-2.0", configuration "CLDC-1.1" gives "X
            // Profile/MIDP-2.0 Configuration/CLDC-1.1". After encodeUrl this becomes
            // "X%20Profile%2FMIDP%2D2.0%20Configuration%2FCLDC%2D1.1".
            ua += platform + " Profile/" + profile + " Configuration/" + configuration;

            url += "&ua=" + encodeUrl(ua);

            if (System.getProperty("microedition.locale") != null) {
                url += "&lc=" + encodeUrl(System.getProperty("microedition.locale"));
            }

            if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                url += "&smsc=" + encodeUrl(System.getProperty("wireless.messaging.sms.smsc"));
            }

            // analyticsName takes priority over MIDlet-Name, both for the mn parameter and for the
            // record store name.
            if (midlet.getAppProperty("analyticsName") != null) {
                url += "&mn=" + encodeUrl(midlet.getAppProperty("analyticsName"));
                recordStoreName = params.get("propId").toString() + "_" + midlet.getAppProperty("analyticsName");
            } else if (midlet.getAppProperty("MIDlet-Name") != null) {
                url += "&mn=" + encodeUrl(midlet.getAppProperty("MIDlet-Name"));
                recordStoreName = params.get("propId").toString() + "_" + midlet.getAppProperty("MIDlet-Name");
            }

            if (midlet.getAppProperty("MIDlet-Vendor") != null) {
                url += "&mv=" + encodeUrl(midlet.getAppProperty("MIDlet-Vendor"));
            }

            url += "&vr=" + encodeUrl("0.0.8");

        }

        if (trackEvent.equals("end")) {

            // A non-numeric analyticId makes parseInt throw. The exception leaves sendTracking
            // before trackPending is set, and showAtEnd's catch absorbs it.
            if (Integer.parseInt(analyticId) > 0) {
                url += "&uId=" + encodeUrl(analyticId);
            } else {
                url += "&uId=";
            }

            url += "&st=" + encodeUrl(sessionDuration + "");
        }


        // For a start event, uId and st are appended below from the record store, after this base
        // is stored.
        trackUrl = url;

        if (trackEvent.equals("start")) {

            try {
                openRecordStore();

                // A fresh store gets record 1 (id "0") and record 2 (this instance's
                // sessionDuration, still 0). This gives later setRecord calls on ids 1 and 2 a
                // target.
                if (recordStore.getNumRecords() == 0 && recordStore.getNextRecordID() == 1) {

                    writeRecord(analyticId);
                    writeRecord(sessionDuration + "");

                    trackUrl += "&uId=";

                } else {

                    // An existing store supplies the saved id and the previous session's length.
                    // The id is cached in the static analyticId for the end event.
                    String recId = getRecordFromRMS(1);

                    if (Integer.parseInt(recId) > 0) {
                        trackUrl += "&uId=" + encodeUrl(recId);
                    } else {
                        trackUrl += "&uId=";
                    }

                    String lastDuration = getRecordFromRMS(2);
                    trackUrl += "&st=" + encodeUrl(lastDuration);
                    analyticId = recId;
                }
                closeRecordStore();
            } catch (Exception ex) {
            }
        }

        // Raised only after trackUrl is complete; the worker reads trackUrl once it sees this
        // flag.
        trackPending = true;
    }

    /**
     * Escapes only these six characters and copies all others unchanged; null input returns null.
     * Example: "en-US" becomes "en%2DUS".
     */
    private static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            switch (c) {
                case '<':
                    buf.append("%3C");
                    break;
                case '>':
                    buf.append("%3E");
                    break;
                case ' ':
                    buf.append("%20");
                    break;
                case ':':
                    buf.append("%3A");
                    break;
                case '/':
                    buf.append("%2F");
                    break;
                case '-':
                    buf.append("%2D");
                    break;
                default:
                    buf.append(c);
                    break;
            }

        }
        return buf.toString();
    }

    /**
     * Loops while running, which only a fully built instance has set. Any exception ends the
     * thread silently.
     */
    public void run() {
        try {
            while (running) {

                if (sessionReady) {
                    // Saves at most once per 30000 ms. Example: lastFlush at 5000 and now 36000
                    // means 31000 has passed, so it saves.
                    if (System.currentTimeMillis() - lastFlush >= 30 * 1000) {
                        saveSession();
                        lastFlush = System.currentTimeMillis();
                    }
                }

                loopStart = System.currentTimeMillis();

                if (trackPending) {
                    HttpConnection con = null;
                    int status = 0;
                    String base = trackUrl;
                    try {

                        // follow redirects until a final response arrives
                        while (true) {
                            con = (HttpConnection) Connector.open(base,
                                    Connector.READ_WRITE);
                            status = con.getResponseCode();

                            if (status == 307 || status == 302 || status == 301) {
                                base = con.getHeaderField("location");
                                con.close();
                            } else {
                                break;
                            }

                        }
                        switch (status) {
                            case 200:

                                // Only a start event's reply may set the id, which is cached and
                                // written to record 1.
                                if (con.getHeaderField("X-VSER-ANALYTIC-ID") != null && trackEvent.equals("start")) {
                                    analyticId = con.getHeaderField("X-VSER-ANALYTIC-ID");

                                    openRecordStore();

                                    updateRecord(analyticId, 1);
                                    closeRecordStore();

                                }

                                break;
                        }

                    } catch (Exception e) {

                    } finally {

                        try {
                            if (con != null) {
                                con.close();
                            }
                            System.gc();
                        } catch (Exception e) {
                        }
                    }

                    // Runs whatever the outcome, so a failed request is not retried and periodic
                    // saving starts anyway.
                    lastFlush = System.currentTimeMillis();
                    sessionReady = true;
                    trackPending = false;
                }

                loopEnd = System.currentTimeMillis();
                loopElapsed = loopEnd - loopStart;
                // Example: a pass taking 30 ms sleeps 50 ms; one taking 80 ms or more only yields.
                if (loopElapsed < 80) {
                    Thread.sleep(80 - loopElapsed);
                } else {
                    Thread.yield();
                }

            }
        } catch (Exception e) {
        }
    }
}
