package tracking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the ad network's tracking server (it can't be reached from here). It listens on
 * this machine; the app reaches it through the JVM's http.proxyHost/http.proxyPort settings, so
 * the URL in VservAgent stays as written. Every hit to /market/analytic/track.php is printed and
 * answered 200; a start hit (it carries ua) with an empty uId gets a new id of this server's own
 * in the X-VSER-ANALYTIC-ID header.
 */
public class TrackingServer implements HttpHandler {

    /**
     * The query of every hit, in the order they came.
     */
    public final List<String> hits = new Vector<String>();
    public HttpServer server;
    private int lastId;

    /**
     * Port 0 takes a free one: see server.getAddress().
     */
    public static TrackingServer start(int port) throws IOException {
        TrackingServer tracking = new TrackingServer();
        tracking.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        tracking.server.createContext("/market/analytic/track.php", tracking);
        tracking.server.start();
        return tracking;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        System.out.println("track.php?" + query);
        hits.add(query);
        if (query != null && query.contains("&ua=") && (query.contains("&uId=&") || query.endsWith("&uId="))) {
            exchange.getResponseHeaders().add("X-VSER-ANALYTIC-ID", String.valueOf(++lastId));
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("tracking stand-in listening on 127.0.0.1:" + port);
    }
}
