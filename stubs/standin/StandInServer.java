package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in, for the tests and the start, for the servers that can't be reached here: the suggest
 * service and the three torrent sites (they share one markup). It listens on 127.0.0.1 and becomes
 * the JVM's http proxy, so the app's own http:// addresses reach it unchanged. Every answer is
 * computed from catalogue.tsv (name, size, seeds, leechers).
 */
public class StandInServer {

    private final List<String[]> catalogue = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StandInServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/standin/catalogue.tsv"))) {
            catalogue.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/complete/search", this::suggest);
        server.createContext("/search/", this::search);
        server.createContext("/torrent/", this::torrent);
        server.setExecutor(executor);
    }

    /** Starts a server on a free port and points http.proxyHost and http.proxyPort at it. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.server.getAddress().getPort()));
        return standIn;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The magnet hash of a name: the SHA-1 of it, in hex. */
    public static String hash(String name) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(name.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET /complete/search?client=firefox&q=Q: [Q, [names starting with Q, ignoring case]]. */
    private void suggest(HttpExchange exchange) throws IOException {
        String q = "";
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith("q=")) {
                q = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        StringBuilder json = new StringBuilder("[" + quote(q) + ",[");
        for (String[] row : catalogue) {
            if (row[0].toLowerCase(Locale.ROOT).startsWith(q.toLowerCase(Locale.ROOT))) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(quote(row[0]));
            }
        }
        send(exchange, "application/json", json.append("]]").toString());
    }

    /** /search/WORDS/1/: a row for each name that holds every word of WORDS, ignoring case. */
    private void search(HttpExchange exchange) throws IOException {
        // Only the words segment is read here. The page number after it is ignored and every match
        // comes on one page, whereas the real sites split results into numbered pages.
        String words = exchange.getRequestURI().getPath().split("/")[2].toLowerCase(Locale.ROOT);
        StringBuilder html = new StringBuilder("<html><body><table class=\"table-list\"><tbody>");
        for (int i = 0; i < catalogue.size(); i++) {
            String[] row = catalogue.get(i);
            List<String> nameWords = List.of(row[0].toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
            boolean match = true;
            for (String word : words.split("[^\\p{L}\\p{N}]+")) {
                match &= word.isEmpty() || nameWords.contains(word);
            }
            if (match) {
                html.append("<tr><td class=\"name\"><a href=\"/torrent/").append(i).append("/")
                        .append(row[0].replaceAll("[^\\p{L}\\p{N}]+", "-")).append("/\">").append(row[0])
                        .append("</a></td><td class=\"seeds\">").append(row[2])
                        .append("</td><td class=\"leeches\">").append(row[3])
                        .append("</td><td class=\"size\">").append(row[1]).append("</td></tr>");
            }
        }
        send(exchange, "text/html", html.append("</tbody></table></body></html>").toString());
    }

    /** /torrent/INDEX/SLUG/: the page with the info hash of catalogue row INDEX. */
    private void torrent(HttpExchange exchange) throws IOException {
        String name = catalogue.get(Integer.parseInt(exchange.getRequestURI().getPath().split("/")[2]))[0];
        send(exchange, "text/html", "<html><body><h1>" + name + "</h1><div class=\"infohash-box\"><p>Infohash : "
                + hash(name) + "</p></div></body></html>");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
