/*
 * Runs the app with all HTTP traffic sent to a local server that refuses every request, then
 * checks that the exit hit carries an empty uId.
 */
package com.drareto.core;

import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * A start hit that isn't answered 200 leaves the id at "0", even with an id header.
 */
public class AnalyticsFailureTest extends AppTestCase {

    /**
     * A Vector, so adds from the server's handler thread are synchronized against the test's
     * reads.
     */
    static final List<String> hits = new Vector<String>();

    @BeforeClass
    public static void startApp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getRawQuery());
            exchange.getResponseHeaders().add("X-VSER-ANALYTIC-ID", "7");
            // A 404 with length -1 sends no body, so the id header added above comes only on a
            // refused answer.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        start(server.getAddress().getPort());
    }

    @Test
    public void refusedStartLeavesTheIdUnset() throws Exception {
        waitFor(() -> hits.size() == 1);
        // Gives the app time to handle the refused start answer before Exit is pressed.
        Thread.sleep(300);
        key(-7);
        waitFor(() -> hits.size() == 2);
        assertTrue(hits.get(1), hits.get(1).matches("propId=1001&uId=&st=[0-9]+"));
    }
}
