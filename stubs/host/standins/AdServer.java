/*
 * Stand-in for the ad network's server, which cannot be had here: a small HTTP server on a loopback
 * port. It answers a zone's ad request (GET /ads/ZONE) from the JSON file zones/ZONE.json under its
 * folder (no file: no ads; a file that is not valid JSON: 500), serves the files of media/, and
 * accepts every other request (the SDK's reports, tracker hits) with 204. In what it serves, it
 * writes its own base URL in place of {{server}}. It records every request it gets.
 */
package standins;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdServer {
    public static final String PLACEHOLDER = "{{server}}";

    private final Path folder;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Serves the zones/ and media/ of the folder on the loopback port; 0 picks a free one.
     */
    public AdServer(Path folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String getBaseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * Each request as "METHOD /path?query", in the order they came.
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String request = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
        requests.add(request);
        System.out.println("ad server <- " + request);
        try {
            if (path.startsWith("/ads/"))
                answerAds(exchange, path.substring("/ads/".length()));
            else if (path.startsWith("/media/"))
                answerFile(exchange, folder.resolve("media").resolve(path.substring("/media/".length())));
            else
                exchange.sendResponseHeaders(204, -1);
        } finally {
            exchange.close();
        }
    }

    private void answerAds(HttpExchange exchange, String zoneId) throws IOException {
        Path file = folder.resolve("zones").resolve(zoneId + ".json");
        String json = Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "{\"ads\": []}";
        try {
            JsonParser.parseString(json);
        } catch (JsonParseException e) {
            exchange.sendResponseHeaders(500, -1);
            return;
        }
        send(exchange, json.replace(PLACEHOLDER, getBaseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private void answerFile(HttpExchange exchange, Path file) throws IOException {
        if (Files.isRegularFile(file))
            send(exchange, Files.readAllBytes(file));
        else
            exchange.sendResponseHeaders(404, -1);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
