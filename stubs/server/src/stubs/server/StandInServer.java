/*
 * Stand-in server (not part of the app): answers, on this machine, the requests that the app makes
 * to outside IPTV services, portals, playlist and EPG hosts. The app's fixed host names stay in
 * its code; runs and tests reach this server through the JVM's proxy settings
 * (http.proxyHost/http.proxyPort), so a request keeps its Host and its absolute URL.
 * Each area's hosts live in a Handler of their own, listed in HANDLERS; answers are computed from
 * the request and from the data files under stubs/server/data.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    /** One group of hosts: answers the request and returns true, or returns false to pass it on. */
    public interface Handler {
        boolean serve(Exchange ex) throws IOException;
    }

    /** The handlers, asked in order. */
    static final List<Handler> HANDLERS = List.of(
            new EpgHosts(),
            new PlaylistHosts(),
            new ApiHosts(),
            new PortalHost(),
            new TemplateHost());

    /** Where the data files are: stubs/server/data, or the folder named by -Dstubs.data. */
    public static Path dataDir() {
        return Paths.get(System.getProperty("stubs.data", "stubs/server/data"));
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one; see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", http -> {
            Exchange ex = new Exchange(http);
            try {
                for (Handler h : HANDLERS) {
                    if (h.serve(ex)) return;
                }
                ex.send(404, "text/plain", "no stand-in for " + ex.host + ex.path);
            } catch (Exception e) {
                ex.send(500, "text/plain", String.valueOf(e));
            } finally {
                http.close();
            }
        });
        server.start();
        return server;
    }

    /** Sets this JVM's proxy settings so that plain-HTTP requests to any host reach the server. */
    public static void routeHttpTo(HttpServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = start(port);
        System.out.println("stand-in server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** One request: host, path, query and form parameters, headers; and the answer. */
    public static final class Exchange {
        public final HttpExchange http;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Exchange(HttpExchange http) throws IOException {
            this.http = http;
            String h = http.getRequestHeaders().getFirst("Host");
            if (h == null || h.isEmpty()) h = http.getRequestURI().getHost();
            this.host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            this.path = http.getRequestURI().getPath();
            parse(http.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            http.getRequestBody().transferTo(buf);
            this.body = buf.toByteArray();
            String type = http.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        /** A data file's text, from stubs/server/data. */
        public static String data(String name) throws IOException {
            return Files.readString(dataDir().resolve(name), StandardCharsets.UTF_8);
        }

        public void send(int code, String type, String text) throws IOException {
            send(code, type, text.getBytes(StandardCharsets.UTF_8));
        }

        public void send(int code, String type, byte[] bytes) throws IOException {
            http.getResponseHeaders().set("Content-Type", type);
            http.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = http.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }
}
